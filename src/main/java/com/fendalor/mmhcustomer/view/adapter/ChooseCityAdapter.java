/*
 * Binds each Areas entry of the list kept by MyBaseAdapter to a one-TextView row from item_choose,
 * and hands a recycled row back after rewriting its text.
 */
package com.fendalor.mmhcustomer.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fendalor.mmhcustomer.R;
import com.fendalor.mmhcustomer.model.entity.Areas;

import java.util.List;

/**
 * Area names of the current city; the host posts the tapped area.
 */
public class ChooseCityAdapter extends MyBaseAdapter<Areas> {

    public ChooseCityAdapter(Context context, List<Areas> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row is inflated only when the list has none to recycle; the cast below works only
        // while item_choose has a TextView as its root.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_choose, null);
        }
        ((TextView) convertView).setText(dataList.get(position).getAreaName());
        return convertView;
    }
}
