/*
 * Turns on JZXAdapter's row button by returning non-null text from action(), and handles its
 * clicks by passing the Integer position tag set in the parent's getView to the host's comment
 * callback.
 */
package com.fendalor.mmhcustomer.view.adapter;

import android.content.Context;
import android.view.View;

import com.fendalor.mmhcustomer.model.entity.JXZOrder;

import java.util.List;

/**
 * Orders awaiting review: the order rows with a "去评价" button that calls the host's
 * comment(position).
 */
public class DPJAdapter extends JZXAdapter {
    private AdapterClickListener adapterClickListener;

    public DPJAdapter(Context context, List<JXZOrder> dataList) {
        super(context, dataList);
    }

    @Override
    protected String action() {
        return "去评价";
    }

    @Override
    public void onClick(View v) {
        // The listener must be set before any button is tapped; the tag is the row position stored
        // by JZXAdapter.
        adapterClickListener.comment((Integer) v.getTag());
    }

    public void setAdapterClickListener(AdapterClickListener adapterClickListener) {
        this.adapterClickListener = adapterClickListener;
    }

    public interface AdapterClickListener {
        void comment(int pos);
    }
}
