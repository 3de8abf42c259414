/*
 * Binds each wish row from its AllWish entry. The like and comment rows carry their position as a
 * tag and share the adapter's onClick, which forwards to the AdapterClickListener set through
 * setAdapterClickListener. A tap elsewhere on the row gets its own listener and passes the wish
 * itself as an extra.
 */
package com.fendalor.mmhcustomer.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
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

import java.util.List;

/**
 * Everyone's wishes: author, time, text, like and comment counts and photos. The like row calls
 * the host's dianZhan(position) while the wish is not liked yet, the comment row its
 * comment(position); tapping the row opens WishInfoActivity (type "0": not the author's view).
 */
public class AllWishAdapter extends MyBaseAdapter<AllWish> {
    /**
     * Null until setAdapterClickListener is called; onClick dereferences it, so the host must set
     * it before any like or comment row is tapped.
     */
    private AdapterClickListener adapterClickListener;

    public AllWishAdapter(Context context, List<AllWish> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_all_wish, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AllWish wish = dataList.get(position);
        ImageUtils.displayHead(wish.getUserInfo().getHeadImg(), holder.userImage);
        String name = wish.getUserInfo().getNickName();
        // A null or empty nickname shows "饭友" instead.
        holder.userName.setText(TextUtils.isEmpty(name) ? "饭友" : name);
        holder.userTime.setText(wish.getPublishTime());
        holder.userContent.setText(wish.getContent());
        holder.dzNum.setText(wish.getCountLick());
        // Concatenating with "" turns the reply count into a string before it reaches setText.
        holder.plNum.setText("" + wish.getCountReply());
        // An isLick of "0" picks zhan_hui; any other value picks zhan_black, matching the "0"
        // check in onClick.
        holder.dz.setImageResource("0".equals(wish.getIsLick()) ? R.mipmap.zhan_hui : R.mipmap.zhan_black);
        // paths splits the photo field on commas, so a null or empty field leaves the grid with no
        // cells.
        holder.gridView.setAdapter(new AllWishImageAdapter(getContext(), AllWishImageAdapter.paths(wish.getPhoto())));
        // Tags are reset on every bind because a recycled view would otherwise report the position
        // of the row it last showed.
        holder.linZ.setTag(position);
        holder.linP.setTag(position);
        holder.linZ.setOnClickListener(this);
        holder.linP.setOnClickListener(this);
        // A new listener on each bind captures this row's final position. Passing the wish through
        // putExtra requires AllWish to be Serializable or Parcelable.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().startActivity(new Intent(getActivity(), WishInfoActivity.class)
                        .putExtra("type", "0").putExtra("wish", dataList.get(position)));
            }
        });
        return convertView;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        // lin_p always goes to comment. The like row goes to dianZhan only while isLick is "0", so
        // tapping like on an already liked wish does nothing.
        if (v.getId() == R.id.lin_p) {
            adapterClickListener.comment(position);
        } else if ("0".equals(dataList.get(position).getIsLick())) {
            adapterClickListener.dianZhan(position);
        }
    }

    public void setAdapterClickListener(AdapterClickListener adapterClickListener) {
        this.adapterClickListener = adapterClickListener;
    }

    public interface AdapterClickListener {
        void dianZhan(int position);

        void comment(int position);
    }

    class ViewHolder {
        @BindView(R.id.user_image)
        ImageView userImage;
        @BindView(R.id.user_name)
        TextView userName;
        @BindView(R.id.user_time)
        TextView userTime;
        @BindView(R.id.user_content)
        TextView userContent;
        @BindView(R.id.dz)
        ImageView dz;
        @BindView(R.id.dz_num)
        TextView dzNum;
        @BindView(R.id.pl_num)
        TextView plNum;
        @BindView(R.id.lin_z)
        LinearLayout linZ;
        @BindView(R.id.lin_p)
        LinearLayout linP;
        @BindView(R.id.gridView)
        ShowAllGridView gridView;

        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
