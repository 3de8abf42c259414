/*
 * Binds Shop entries to item_main_shop rows through a ButterKnife holder cached in the row's tag,
 * and attaches a new click listener to the whole row on each bind. CollectionAdapter builds on
 * this getView, so the holder and the row click set here also apply to favourite rows. The scroll
 * listener can be set and stored, but nothing in this class calls it.
 */
package com.fendalor.mmhcustomer.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fendalor.mmhcustomer.R;
import com.fendalor.mmhcustomer.model.entity.Shop;
import com.fendalor.mmhcustomer.model.utils.ImageUtils;
import com.fendalor.mmhcustomer.view.activity.ShopInfoActivity;

import java.util.List;

/**
 * Shop rows: head image, name, chef and score, address and delivery fee. Tapping a row opens
 * ShopInfoActivity with the shop id as "data".
 */
public class MainHAdapter extends MyBaseAdapter<Shop> {
    /**
     * Stored for the host; the rows have no scrolling part that would report to it.
     */
    private AdapterClickListener adapterClickListener;

    public MainHAdapter(Context context, List<Shop> dataList) {
        super(context, dataList);
    }

    /**
     * position is final so the row's click listener can capture it.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_main_shop, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Shop shop = dataList.get(position);
        ImageUtils.displayRoundedImage(shop.getHeadImg(), holder.imgShop);
        holder.tvName.setText(shop.getShopName());
        holder.tvChef.setText("厨师：" + shop.getChefName() + "  " + shop.getStarNum() + "分");
        holder.tvAddress.setText(shop.getAddress());
        holder.tvFee.setText("配送费 ￥" + shop.getDistributionFee());
        // A new listener replaces the one from the row's earlier use, so a recycled row opens the
        // shop it shows now, not the one it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Looks the shop up again by the captured position at tap time and passes its id
                // with ShopInfoActivity to startNewActivity.
                startNewActivity(ShopInfoActivity.class, dataList.get(position).getId());
            }
        });
        return convertView;
    }

    public void setAdapterClickListener(AdapterClickListener adapterClickListener) {
        this.adapterClickListener = adapterClickListener;
    }

    public interface AdapterClickListener {
        void scrollStart();

        void scrollEnd();
    }

    /**
     * Holder for the five bound views, made once per inflated row.
     */
    class ViewHolder {
        @BindView(R.id.img_shop)
        ImageView imgShop;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_chef)
        TextView tvChef;
        @BindView(R.id.tv_address)
        TextView tvAddress;
        @BindView(R.id.tv_fee)
        TextView tvFee;

        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
