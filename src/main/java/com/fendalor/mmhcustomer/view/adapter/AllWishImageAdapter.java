package com.fendalor.mmhcustomer.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fendalor.mmhcustomer.R;
import com.fendalor.mmhcustomer.model.utils.ImageUtils;
import com.fendalor.mmhcustomer.view.activity.SeeImageActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Photo cells of server image paths. Tapping one opens SeeImageActivity with the whole list and
 * the tapped index.
 */
public class AllWishImageAdapter extends MyBaseAdapter<String> {

    public AllWishImageAdapter(Context context, List<String> dataList) {
        super(context, dataList);
    }

    /**
     * Image paths joined by commas as a list; null or "" gives an empty list.
     */
    public static List<String> paths(String joined) {
        return joined == null || joined.isEmpty() ? new ArrayList<String>() : Arrays.asList(joined.split(","));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_photo, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImageUtils.displayRoundedImage(dataList.get(position), holder.imgPhoto);
        // Kept under its own key: Glide holds the view's plain tag for its request.
        holder.imgPhoto.setTag(R.id.img_photo, position);
        holder.imgPhoto.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        getActivity().startActivity(new Intent(getActivity(), SeeImageActivity.class)
                .putExtra("position", v.getTag(R.id.img_photo) + "")
                .putExtra("list", (Serializable) dataList));
    }

    class ViewHolder {
        @BindView(R.id.img_photo)
        ImageView imgPhoto;

        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
