package com.fendalor.mmhcustomer.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fendalor.mmhcustomer.R;
import com.fendalor.mmhcustomer.model.entity.ChooseTime;

import java.util.List;

/**
 * Delivery time slots of today or tomorrow; the chosen slot (choose 1) is drawn in the main
 * colour. The rows look the same for both days (the dialog's tabs name the day), so isToday is
 * not kept.
 */
public class ChooseTimeAdapter extends MyBaseAdapter<ChooseTime> {

    public ChooseTimeAdapter(Context context, List<ChooseTime> dataList, boolean isToday) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // No holder is needed because the inflated root is the only view bound.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_choose, null);
        }
        TextView text = (TextView) convertView;
        text.setText(dataList.get(position).getTime());
        // The colour is set on every bind, not just for the chosen slot, because a recycled row
        // may still carry the main colour of an earlier choice.
        text.setTextColor(ContextCompat.getColor(getContext(),
                dataList.get(position).getChoose() == 1 ? R.color.main_color : R.color.black));
        return convertView;
    }
}
