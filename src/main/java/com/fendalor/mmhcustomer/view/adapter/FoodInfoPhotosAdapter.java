package com.fendalor.mmhcustomer.view.adapter;

import android.content.Context;

import java.util.List;

/**
 * Grid of the photos of a dish's first evaluation; cells as AllWishImageAdapter.
 */
public class FoodInfoPhotosAdapter extends AllWishImageAdapter {

    /**
     * Every cell comes from AllWishImageAdapter; this class adds nothing.
     */
    public FoodInfoPhotosAdapter(Context context, List<String> dataList) {
        super(context, dataList);
    }
}
