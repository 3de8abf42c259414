/*
 * Binds CarGoods entries to item_food rows through a ButterKnife holder kept in the row tag. The
 * add and reduce buttons both use this adapter as listener and carry their row position as tag.
 * onClick tells them apart by view id, and for add it first compares the current count with stock,
 * so the host only gets add requests that stock still allows. This class never changes a count
 * itself; the row changes only when the list data changes and is redrawn.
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
import com.fendalor.mmhcustomer.model.entity.CarGoods;
import com.fendalor.mmhcustomer.model.utils.ImageUtils;

import java.util.List;

/**
 * Menu rows of a shop: dish image, name, sales and stock, price and the -/count/+ controls.
 * The buttons call back to the host with the row position; the host sends the cart request.
 */
public class ShopFoodAdapter extends MyBaseAdapter<CarGoods> {
    private AdapterClickListener adapterClickListener;

    public ShopFoodAdapter(Context context, List<CarGoods> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_food, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CarGoods goods = dataList.get(position);
        // goodsImg may hold several paths joined by commas; the row shows the first.
        String img = goods.getGoodsImg();
        // A null image string passes null to the loader; otherwise split(",")[0] takes the first
        // path, so "a.jpg,b.jpg" gives "a.jpg" and a string with no comma is used whole.
        ImageUtils.displayRoundedImage(img == null ? null : img.split(",")[0], holder.imgFood);
        holder.tvName.setText(goods.getGoodsName());
        holder.tvSale.setText("销量：" + goods.getSaleAmont() + "  库存：" + goods.getStock());
        holder.tvPrice.setText("￥" + goods.getPrice());
        // Joining with the empty string makes the count text, so it never reaches the setText(int)
        // overload, which takes a resource id.
        holder.tvNum.setText("" + goods.getNum());
        // The minus and the count show only while the dish is in the cart.
        int shown = goods.getNum() > 0 ? View.VISIBLE : View.INVISIBLE;
        holder.reduce.setVisibility(shown);
        holder.tvNum.setVisibility(shown);
        // Both buttons carry the row position because one listener serves all rows; the tags are
        // reset on each bind so a recycled row points to its new position.
        holder.add.setTag(position);
        holder.reduce.setTag(position);
        holder.add.setOnClickListener(this);
        holder.reduce.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        // reduce goes straight to the host with no check here, and any other view id is treated as
        // add.
        if (v.getId() == R.id.reduce) {
            adapterClickListener.reduce(position);
        } else if (dataList.get(position).getNum() >= dataList.get(position).getStock()) {
            // Adding is refused once the count has reached stock: count 5 with stock 5 shows 库存不足
            // and the host is not called, while count 4 with stock 5 goes through.
            showInfo("库存不足");
        } else {
            adapterClickListener.add(position);
        }
    }

    /**
     * Must be set before any button is tapped, because onClick calls it without a check.
     */
    public void setAdapterClickListener(AdapterClickListener adapterClickListener) {
        this.adapterClickListener = adapterClickListener;
    }

    public interface AdapterClickListener {
        void add(int position);

        void reduce(int position);
    }

    /**
     * Holds the seven views of one food row.
     */
    class ViewHolder {
        @BindView(R.id.img_food)
        ImageView imgFood;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_sale)
        TextView tvSale;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.reduce)
        TextView reduce;
        @BindView(R.id.tv_num)
        TextView tvNum;
        @BindView(R.id.add)
        TextView add;

        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
