/*
 * Completed-order list adapter whose row action is labelled 删除; a click on that button becomes a
 * row position handed to the listener from setAdapterClickListener, which must be set before the
 * first click.
 */
package com.fendalor.mmhcustomer.view.adapter;

import android.content.Context;
import android.view.View;

import com.fendalor.mmhcustomer.model.entity.JXZOrder;

import java.util.List;

/**
 * Completed orders: the order rows with a "删除" button that calls the host's delete(position).
 */
public class YWCAdapter extends JZXAdapter {
    private AdapterClickListener adapterClickListener;

    public YWCAdapter(Context context, List<JXZOrder> dataList) {
        super(context, dataList);
    }

    @Override
    protected String action() {
        return "删除";
    }

    @Override
    public void onClick(View v) {
        // The clicked view's tag must hold an Integer position, since it is cast straight to
        // Integer here.
        adapterClickListener.delete((Integer) v.getTag());
    }

    public void setAdapterClickListener(AdapterClickListener adapterClickListener) {
        this.adapterClickListener = adapterClickListener;
    }

    public interface AdapterClickListener {
        void delete(int pos);
    }
}
