/*
 * Reuses the parent's shop row binding, then shows the row's more button and routes its clicks to
 * the listener given through setAdapterClickListener, using the row position kept in the button's
 * tag.
 */
package com.fendalor.mmhcustomer.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fendalor.mmhcustomer.R;
import com.fendalor.mmhcustomer.model.entity.Shop;

import java.util.List;

/**
 * Favourite shops: the shop rows of MainHAdapter plus a "取消收藏" button that calls the host's
 * more(position), which toggles the favourite off and reloads.
 */
public class CollectionAdapter extends MainHAdapter {
    private AdapterClickListener adapterClickListener;

    public CollectionAdapter(Context context, List<Shop> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        View more = row.findViewById(R.id.more);
        more.setVisibility(View.VISIBLE);
        // The position goes on the button because this one adapter listens for every row, and
        // onClick reads the tag back to tell which shop was tapped.
        more.setTag(position);
        more.setOnClickListener(this);
        return row;
    }

    @Override
    public void onClick(View v) {
        // setAdapterClickListener must have been called before a tap; the Integer tag set in
        // getView is unboxed to the row index.
        adapterClickListener.more((Integer) v.getTag());
    }

    public void setAdapterClickListener(AdapterClickListener adapterClickListener) {
        this.adapterClickListener = adapterClickListener;
    }

    public interface AdapterClickListener {
        void more(int pos);
    }
}
