package com.fendalor.mmhcustomer.view.adapter;

import android.widget.ListAdapter;

import com.fendalor.mmhcustomer.model.entity.Evaluate;
import com.fendalor.mmhcustomer.view.activity.ShopInfoActivity;

import java.util.List;

/**
 * Evaluations on the shop page: the rows of CookerPJAdapter with the shop page's photo grid.
 */
public class ShopPJAdapter extends CookerPJAdapter {
    /**
     * Kept as ShopInfoActivity for PJPhotosAdapter, apart from the BaseActivity the superclass
     * keeps.
     */
    private ShopInfoActivity activity;

    public ShopPJAdapter(ShopInfoActivity context, List<Evaluate> dataList) {
        super(context, dataList);
        activity = context;
    }

    @Override
    protected ListAdapter photosAdapter(List<String> photos) {
        // Only the grid cells differ; row binding and the reply link come from CookerPJAdapter.
        return new PJPhotosAdapter(activity, photos);
    }
}
