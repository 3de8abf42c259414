package com.fendalor.mmhcustomer.view.adapter;

import android.content.Context;

import java.util.List;

/**
 * Horizontal strip of a dish's process photos or a shop's photos; cells as AllWishImageAdapter.
 */
public class FoodPhotosAdapter extends AllWishImageAdapter {

    /**
     * Every cell comes from AllWishImageAdapter; this class adds nothing.
     */
    public FoodPhotosAdapter(Context context, List<String> dataList) {
        super(context, dataList);
    }
}
