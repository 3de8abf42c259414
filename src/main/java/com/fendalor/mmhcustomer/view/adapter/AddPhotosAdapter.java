/*
 * Backs a photo grid whose data list holds file paths, with one extra add cell at the end while
 * the count is below maxCount. getCount and getView both rely on that add cell sitting at index
 * dataList.size(). Tapping it reports its position through OnClickAddListener. The host keeps its
 * own photo list and pushes it in with addAllData.
 */
package com.fendalor.mmhcustomer.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.fendalor.mmhcustomer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picked photos (local files) of an evaluation, followed by an add cell while fewer than
 * maxCount are shown. The add cell calls the host, which opens the photo picker.
 */
public class AddPhotosAdapter extends MyBaseAdapter<String> {
    private int maxCount;
    private OnClickAddListener onClickAddListener;

    public AddPhotosAdapter(Activity context, int maxCount, OnClickAddListener onClickAddListener) {
        super(context, new ArrayList<String>());
        this.maxCount = maxCount;
        this.onClickAddListener = onClickAddListener;
    }

    @Override
    public int getCount() {
        // With maxCount 9, 4 photos give 5 cells; 9 photos give 9, and the add cell disappears.
        return dataList.size() < maxCount ? dataList.size() + 1 : dataList.size();
    }

    public int getPhotoCount() {
        return dataList.size();
    }

    /**
     * Shows the host's photos, all picked so far.
     */
    public void addAllData(List<String> photos) {
        dataList.clear();
        dataList.addAll(photos);
        notifyDataSetChanged();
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
        // The add cell is the index one past the last photo, which exists only while getCount
        // added it.
        boolean isAdd = position == dataList.size();
        // Visibility is set both ways on each bind because a recycled view may have been the add
        // cell before, or a photo.
        holder.tvAdd.setVisibility(isAdd ? View.VISIBLE : View.GONE);
        holder.imgPhoto.setVisibility(isAdd ? View.GONE : View.VISIBLE);
        if (isAdd) {
            holder.tvAdd.setTag(position);
            // The adapter itself handles the click; onClick reads the position back from this tag
            // and passes it to the host.
            holder.tvAdd.setOnClickListener(this);
        } else {
            Glide.with(getActivity()).load(dataList.get(position)).centerCrop().into(holder.imgPhoto);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        onClickAddListener.onClickAdd((Integer) v.getTag());
    }

    public interface OnClickAddListener {
        void onClickAdd(int position);
    }

    class ViewHolder {
        @BindView(R.id.img_photo)
        ImageView imgPhoto;
        @BindView(R.id.tv_add)
        TextView tvAdd;

        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
