/*
 * Shows a grid of image paths for ShopInfoActivity. Each cell is sized to a fixed share of the
 * width that MyUtils.getWidth returns, with 10dp margins. The image is loaded with Glide from
 * BaseApi.IMAGE_URL plus the path, center-cropped, passed through ZQImageViewRoundOval, cached on
 * disk and faded in. Tapping an image opens SeeImageActivity with the tapped position and the
 * whole path list.
 */
package com.fendalor.mmhcustomer.view.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.fendalor.mmhcustomer.R;
import com.fendalor.mmhcustomer.model.utils.MyUtils;
import com.fendalor.mmhcustomer.presenter.api.BaseApi;
import com.fendalor.mmhcustomer.view.activity.SeeImageActivity;
import com.fendalor.mmhcustomer.view.activity.ShopInfoActivity;
import com.fendalor.mmhcustomer.view.defindview.ZQImageViewRoundOval;

import java.io.Serializable;
import java.util.List;

public class PJPhotosAdapter extends MyBaseAdapter<String> {

    /**
     * Held as ShopInfoActivity so only that screen can build this adapter.
     */
    private ShopInfoActivity activity;

    public PJPhotosAdapter(ShopInfoActivity context, List<String> dataList) {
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
        // RelativeLayout params assume the image's parent in item_grid_food_photo is a
        // RelativeLayout.
        RelativeLayout.LayoutParams lp =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
        // Multiplying before dividing keeps precision in integer math: a width of 1000 gives 5000
        // / 18 = 277, whereas 1000 / 18 * 5 would give 275. A width of 1080 gives a 300-pixel
        // square.
        lp.height = MyUtils.getWidth(getContext()) * 5 / 18;
        lp.width = MyUtils.getWidth(getContext()) * 5 / 18;
        // The 10dp margin is converted to pixels for the current density on all four sides.
        lp.setMargins(MyUtils.dip2px(getContext(), 10), MyUtils.dip2px(getContext(), 10), MyUtils.dip2px(getContext(), 10), MyUtils.dip2px(getContext(), 10));
        holder.imgPhoto.setLayoutParams(lp);
        // The URL is BaseApi.IMAGE_URL followed by the stored path. Transforms run in order, crop
        // then the rounding transformation, and DiskCacheStrategy.ALL caches both the source and
        // the transformed result.
        Glide.with(getActivity())
                .load(BaseApi.IMAGE_URL + dataList.get(position))
                .transform(new CenterCrop(getActivity()), new ZQImageViewRoundOval(getActivity()))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .crossFade().into(holder.imgPhoto);
        // Rebound on every call so a recycled cell reports its current position, sent as a string
        // such as "4". The list is cast to Serializable when tapped.
        holder.imgPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
