/*
 * Shows a grid of image paths for AllEvaluateActivity, sizing each cell through that activity's
 * sizeUtils and drawing it with rounded corners via ImageUtils. Tapping an image opens
 * SeeImageActivity with the tapped position and the whole path list, so the viewer can page
 * through all of them.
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
import com.fendalor.mmhcustomer.view.activity.AllEvaluateActivity;
import com.fendalor.mmhcustomer.view.activity.SeeImageActivity;

import java.io.Serializable;
import java.util.List;

public class PJAllAdapter extends MyBaseAdapter<String> {

    /**
     * Typed as AllEvaluateActivity to reach its sizeUtils field. The base class only keeps a plain
     * Activity.
     */
    private AllEvaluateActivity activity;

    public PJAllAdapter(AllEvaluateActivity context, List<String> dataList) {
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
        // Applied on every bind, recycled cells included, so each cell gets the size the activity
        // computes.
        activity.sizeUtils.setWidhtHeight(holder.imgPhoto);
        ImageUtils.displayRoundedImage(dataList.get(position), holder.imgPhoto);
        holder.imgPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position travels as a string, e.g. "2". The Serializable cast throws
                // ClassCastException at click time if the list implementation is not Serializable
                // (ArrayList is).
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
