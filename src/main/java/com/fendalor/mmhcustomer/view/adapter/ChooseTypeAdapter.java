/*
 * Writes the label of each GoodsType into a plain item_choose text row; no click code is set here,
 * so taps are handled by the host's list by position.
 */
package com.fendalor.mmhcustomer.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fendalor.mmhcustomer.R;
import com.fendalor.mmhcustomer.model.entity.GoodsType;

import java.util.List;

/**
 * Flavour labels; the host posts the tapped one.
 */
public class ChooseTypeAdapter extends MyBaseAdapter<GoodsType> {

    public ChooseTypeAdapter(Context context, List<GoodsType> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row is inflated only when no recycled row is passed in; the root view itself is the
        // TextView that gets the label.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_choose, null);
        }
        ((TextView) convertView).setText(dataList.get(position).getLabel());
        return convertView;
    }
}
