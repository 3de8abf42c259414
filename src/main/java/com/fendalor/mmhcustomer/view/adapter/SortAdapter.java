/*
 * Writes each SortType label into an item_choose TextView row and sets its colour on every bind,
 * so a recycled row never keeps the colour of the entry it showed before.
 */
package com.fendalor.mmhcustomer.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fendalor.mmhcustomer.R;
import com.fendalor.mmhcustomer.model.entity.SortType;

import java.util.List;

/**
 * Flavour or sort entries of the sort popup; the chosen one (choose 1) is drawn in the main
 * colour.
 */
public class SortAdapter extends MyBaseAdapter<SortType> {

    public SortAdapter(Context context, List<SortType> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_choose, null);
        }
        TextView text = (TextView) convertView;
        text.setText(dataList.get(position).getLabel());
        // Only a choose value of exactly 1 gets main_color, and 0 or any other value is drawn
        // black; to move the selection, change choose on the entries and refresh the list.
        text.setTextColor(ContextCompat.getColor(getContext(),
                dataList.get(position).getChoose() == 1 ? R.color.main_color : R.color.black));
        return convertView;
    }
}
