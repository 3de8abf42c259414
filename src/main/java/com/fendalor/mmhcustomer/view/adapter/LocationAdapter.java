/*
 * Adapts Baidu map search SuggestionInfo items to item_choose rows by reading the public key field
 * of each suggestion, and reuses the row's TextView root when the list recycles it.
 */
package com.fendalor.mmhcustomer.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.fendalor.mmhcustomer.R;

import java.util.List;

/**
 * Address suggestions of the map search; each row shows the suggestion's key.
 */
public class LocationAdapter extends MyBaseAdapter<SuggestionResult.SuggestionInfo> {

    public LocationAdapter(Context context, List<SuggestionResult.SuggestionInfo> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row is inflated only when there is none to recycle; the cast below relies on
        // item_choose having a TextView root.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_choose, null);
        }
        ((TextView) convertView).setText(dataList.get(position).key);
        return convertView;
    }
}
