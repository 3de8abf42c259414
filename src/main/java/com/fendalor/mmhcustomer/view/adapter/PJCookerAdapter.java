/*
 * Shows a grid of image paths for any BaseActivity, sizing each cell through that activity's
 * sizeUtils and drawing it with rounded corners via ImageUtils. Tapping a cell opens
 * SeeImageActivity with the tapped position and the full path list.
 */
package com.fendalor.mmhcustomer.view.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fendalor.mmhcustomer.R;
import com.fendalor.mmhcustomer.model.utils.ImageUtils;
import com.fendalor.mmhcustomer.view.activity.BaseActivity;
import com.fendalor.mmhcustomer.view.activity.SeeImageActivity;

import java.io.Serializable;
import java.util.List;

public class PJCookerAdapter extends MyBaseAdapter<String> {

    /**
     * Typed as BaseActivity to reach its sizeUtils field.
     */
    private BaseActivity activity;

    public PJCookerAdapter(BaseActivity context, List<String> dataList) {
        super(context, dataList);
        activity = context;
    }

    public void setCount(int count) {
        super.setCount(count);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_grid_food_photo, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Runs on every bind so recycled cells also get the activity's size.
        activity.sizeUtils.setWidhtHeight(holder.imgPhoto);
        ImageUtils.displayRoundedImage(dataList.get(position), holder.imgPhoto);
        // Set on the whole cell, not just the image, so a tap anywhere in the cell opens the
        // viewer.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position goes as a string, e.g. "0". The list must be Serializable, or the
                // cast throws ClassCastException when tapped.
                getActivity().startActivity(new Intent(getActivity(), SeeImageActivity.class)
                        .putExtra("position", position + "")
                        .putExtra("list", (Serializable) dataList)
                );
            }
        });
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.img_photo)
        ImageView imgPhoto;

        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }

}
