/*
 * Hands the item_main_shop layout to RecyclerViewAdapter and fills it in onConvert through the
 * holder's chained setters, one call per shop, with the row click set in the same chain.
 */
package com.fendalor.mmhcustomer.view.adapter;

import android.content.Context;
import android.content.Intent;

import com.fendalor.mmhcustomer.R;
import com.fendalor.mmhcustomer.model.entity.Shop;
import com.fendalor.mmhcustomer.view.activity.ShopInfoActivity;

import java.util.List;

/**
 * Home list of shops on the RecyclerView, with the rows of MainHAdapter. Tapping a row opens
 * ShopInfoActivity with the shop id as "data".
 */
public class Main2Adapter extends RecyclerViewAdapter<Shop> {

    public Main2Adapter(Context context, List<Shop> datas) {
        super(context, datas, R.layout.item_main_shop);
    }

    @Override
    public void onConvert(BaseRecyclerViewHolder holder, final Shop shop, int position) {
        // The image goes through the holder's setImageByUrl, not through
        // ImageUtils.displayRoundedImage as in MainHAdapter. A chef named X with score 4.5 gives
        // 厨师：X  4.5分.
        holder.setImageByUrl(R.id.img_shop, shop.getHeadImg())
                .setText(R.id.tv_name, shop.getShopName())
                .setText(R.id.tv_chef, "厨师：" + shop.getChefName() + "  " + shop.getStarNum() + "分")
                .setText(R.id.tv_address, shop.getAddress())
                .setText(R.id.tv_fee, "配送费 ￥" + shop.getDistributionFee())
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick() {
                        // shop is final so the anonymous listener can capture it, and its id goes
                        // out as the data extra.
                        mContext.startActivity(new Intent(mContext, ShopInfoActivity.class).putExtra("data", shop.getId()));
                    }
                });
    }
}
