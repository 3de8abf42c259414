package com.fendalor.mmhcustomer.view.adapter;

import android.content.Context;

import com.fendalor.mmhcustomer.model.entity.CarGoods;

import java.util.List;

/**
 * Cart sheet rows: the same row and -/+ callbacks as the shop menu. Hosts implement the inherited
 * CartAdapter.AdapterClickListener (add, reduce).
 */
public class CartAdapter extends ShopFoodAdapter {

    /**
     * Rows, -/+ callbacks and the stock check all come unchanged from ShopFoodAdapter.
     */
    public CartAdapter(Context context, List<CarGoods> dataList) {
        super(context, dataList);
    }
}
