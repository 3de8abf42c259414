/*
 * Fills item_all_wish for each AllWish in onConvert: user head and name, time, text, like and
 * reply counts, the like icon chosen by isLick, and a photo grid with a new AllWishImageAdapter.
 * Three listeners are set on each bind, each capturing the final wish and position. The like area
 * and the comment area report to the host's listener, and the whole item opens WishInfoActivity
 * with the wish.
 */
package com.fendalor.mmhcustomer.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.fendalor.mmhcustomer.R;
import com.fendalor.mmhcustomer.model.entity.AllWish;
import com.fendalor.mmhcustomer.model.utils.ImageUtils;
import com.fendalor.mmhcustomer.view.activity.WishInfoActivity;

import java.util.List;

/**
 * The wish rows of AllWishAdapter on the RecyclerView of the "发现" tab, with the same like,
 * comment and row callbacks.
 */
public class WishAdapter extends RecyclerViewAdapter<AllWish> {
    private AdapterClickListener adapterClickListener;

    public WishAdapter(Context context, List<AllWish> datas) {
        super(context, datas, R.layout.item_all_wish);
    }

    @Override
    public void onConvert(BaseRecyclerViewHolder holder, final AllWish wish, final int position) {
        ImageUtils.displayHead(wish.getUserInfo().getHeadImg(), (ImageView) holder.getView(R.id.user_image));
        String name = wish.getUserInfo().getNickName();
        // An empty nickname falls back to 饭友; the reply count is joined with the empty string to
        // become text, while getCountLick is passed as it is.
        holder.setText(R.id.user_name, TextUtils.isEmpty(name) ? "饭友" : name)
                .setText(R.id.user_time, wish.getPublishTime())
                .setText(R.id.user_content, wish.getContent())
                .setText(R.id.dz_num, wish.getCountLick())
                .setText(R.id.pl_num, "" + wish.getCountReply());
        ((ImageView) holder.getView(R.id.dz)).setImageResource("0".equals(wish.getIsLick()) ? R.mipmap.zhan_hui : R.mipmap.zhan_black);
        ((GridView) holder.getView(R.id.gridView)).setAdapter(new AllWishImageAdapter(mContext, AllWishImageAdapter.paths(wish.getPhoto())));
        // Only a wish whose isLick is "0" reports a like, which is also the case that draws
        // zhan_hui; with any other value, such as "1", the icon is zhan_black and the tap is
        // ignored.
        holder.setOnClickListener(R.id.lin_z, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("0".equals(wish.getIsLick())) {
                    adapterClickListener.dianZhan(position);
                }
            }
        }).setOnClickListener(R.id.lin_p, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A comment tap always reaches the host whatever the like state, so the listener
                // must be set before the list is shown.
                adapterClickListener.comment(position);
            }
        }).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick() {
                // Sends type "0" together with the whole wish object, so AllWish has to be a type
                // an Intent can carry.
                mContext.startActivity(new Intent(mContext, WishInfoActivity.class)
                        .putExtra("type", "0").putExtra("wish", wish));
            }
        });
    }

    public void setAdapterClickListener(AdapterClickListener adapterClickListener) {
        this.adapterClickListener = adapterClickListener;
    }

    public interface AdapterClickListener {
        void dianZhan(int position);

        void comment(int position);
    }
}
