/*
 * Renders each AllWish as a row showing the author's avatar and nickname, publish time, text, like
 * and reply counts, and a grid of its photos. Tapping the row opens WishInfoActivity for that
 * wish. getView inflates item_all_wish only for fresh rows and caches a ViewHolder in the view
 * tag, then refills every field from dataList on each call. The comma-separated photo string is
 * split into a list and handed to a new AllWishImageAdapter per row.
 */
package com.fendalor.mmhcustomer.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fendalor.mmhcustomer.R;
import com.fendalor.mmhcustomer.model.entity.AllWish;
import com.fendalor.mmhcustomer.model.utils.ImageUtils;
import com.fendalor.mmhcustomer.view.activity.WishInfoActivity;
import com.fendalor.mmhcustomer.view.defindview.ShowAllGridView;

import java.util.ArrayList;
import java.util.List;

public class MyWishAdapter extends MyBaseAdapter<AllWish> {
    /**
     * The same context passed to super, used to build the nested photo adapter.
     */
    private Context activity;

    public MyWishAdapter(Context context, List<AllWish> dataList) {
        super(context, dataList);
        this.activity = context;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A non-null convertView is a recycled row that already carries its ViewHolder in the tag,
        // so only fresh rows are inflated and bound.
        if (convertView == null) {
            // With a null root, the layout_ attributes on the item's root element are not applied.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_all_wish, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each wish must have non-null user info, or this throws NullPointerException.
        ImageUtils.displayCircleImage(dataList.get(position).getUserInfo().getHeadImg(), holder.user_image);
        holder.user_name.setText(dataList.get(position).getUserInfo().getNickName());
        holder.user_time.setText(dataList.get(position).getPublishTime());
        holder.user_content.setText(dataList.get(position).getContent());
        // The empty-string prefix turns the count into text. Passing an int straight to setText
        // would select the resource-id overload.
        holder.dz_num.setText("" + dataList.get(position).getCountLick());
        holder.pl_num.setText("" + dataList.get(position).getCountReply());
        // Reset on every bind so a recycled row does not keep the icon state of an earlier row.
        holder.dz.setImageResource(R.mipmap.zhan_hui);
        List<String> photos = new ArrayList<>();
        // Example: "a.jpg,b.jpg" gives two entries, "a.jpg" gives one, and null or "" gives an
        // empty list and an empty grid. String.split drops trailing empty pieces, so "a.jpg," also
        // gives one entry.
        if (dataList.get(position).getPhoto() != null && !"".equals(dataList.get(position).getPhoto())) {
            String photo = dataList.get(position).getPhoto();
            if (photo.contains(",")) {
                for (int i = 0; i < photo.split(",").length; i++) {
                    photos.add(photo.split(",")[i]);
                }
            } else {
                photos.add(photo);
            }
        }
        holder.gridView.setAdapter(new AllWishImageAdapter(activity, photos));

        // The listener is replaced on each bind so a recycled row opens its current item. The wish
        // is read from dataList at click time.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The whole AllWish goes as the extra wish, with type "1".
                getActivity().startActivity(new Intent(getActivity(), WishInfoActivity.class).putExtra("type", "1").putExtra("wish", dataList.get(position)));
            }
        });
        return convertView;
    }

    public void setAdapterClickListener(AdapterClickListener adapterClickListener) {
        this.adapterClickListener = adapterClickListener;
    }

    /**
     * Stored but never called.
     */
    private AdapterClickListener adapterClickListener;

    /**
     * Callbacks keyed by row position for the like and comment actions.
     */
    public interface AdapterClickListener {
        public void dianZhan(int position);

        public void comment(int position);
    }

    /**
     * Fields are filled by ButterKnife.bind through MyWishAdapter$ViewHolder_ViewBinding, and
     * every one must exist in item_all_wish.
     */
    class ViewHolder {
        @BindView(R.id.user_image)
        ImageView user_image;
        @BindView(R.id.user_name)
        TextView user_name;
        @BindView(R.id.user_time)
        TextView user_time;
        @BindView(R.id.user_content)
        TextView user_content;
        @BindView(R.id.dz)
        ImageView dz;
        @BindView(R.id.dz_num)
        TextView dz_num;
        @BindView(R.id.pl_num)
        TextView pl_num;
        @BindView(R.id.lin_z)
        LinearLayout lin_z;
        @BindView(R.id.lin_p)
        LinearLayout lin_p;
        @BindView(R.id.gridView)
        ShowAllGridView gridView;

        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
