/*
 * Builds evaluation rows from Evaluate entries with a cached ButterKnife holder, filling user
 * head, name, time, score, text, a joined list of dish names, and a photo grid whose adapter comes
 * from the overridable photosAdapter hook. Every row's 查看回复 button has this adapter as its click
 * listener, and the row position in its tag picks the evaluation to send on. The see flag is read
 * on each bind, so rows already drawn keep their old button state until the list redraws them.
 */
package com.fendalor.mmhcustomer.view.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fendalor.mmhcustomer.R;
import com.fendalor.mmhcustomer.model.entity.Evaluate;
import com.fendalor.mmhcustomer.model.entity.JXZOrder;
import com.fendalor.mmhcustomer.model.utils.ImageUtils;
import com.fendalor.mmhcustomer.view.activity.BaseActivity;
import com.fendalor.mmhcustomer.view.activity.EvaluteActivity;
import com.fendalor.mmhcustomer.view.defindview.ShowAllGridView;

import java.util.List;

/**
 * Evaluation rows: user, time, score, text, the dishes and the photo grid. "查看回复" opens
 * EvaluteActivity with the evaluation as "order"; setSee(false) hides it (on that screen itself).
 */
public class CookerPJAdapter extends MyBaseAdapter<Evaluate> {
    /**
     * Kept as BaseActivity to build photo grid adapters; the constructor passes the same activity
     * up as the adapter's context.
     */
    private BaseActivity activity;
    /**
     * Read on each bind to show or hide the reply button; it is true unless setSee changes it.
     */
    private boolean see = true;

    public CookerPJAdapter(BaseActivity context, List<Evaluate> dataList) {
        super(context, dataList);
        activity = context;
    }

    public void setSee(boolean see) {
        this.see = see;
    }

    /**
     * Adapter for one evaluation's photo grid.
     */
    protected ListAdapter photosAdapter(List<String> photos) {
        // Subclasses override this to change the grid cells; the default builds PJCookerAdapter
        // from the stored activity and the photo paths.
        return new PJCookerAdapter(activity, photos);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_pj, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Evaluate evaluate = dataList.get(position);
        ImageUtils.displayHead(evaluate.getUser().getHeadImg(), holder.userImage);
        holder.userName.setText(evaluate.getUser().getNickName());
        holder.userTime.setText(evaluate.getPublishTime());
        // The score is followed by 分, so a star value of 4 shows as 4分.
        holder.tvStar.setText(evaluate.getShopStarNum() + "分");
        holder.userContent.setText(evaluate.getContent());
        // Each dish name is followed by two spaces and the trailing pair is trimmed, so dishes A
        // and B give "A  B"; an empty goods list gives an empty line.
        StringBuilder goods = new StringBuilder();
        for (JXZOrder.GoodsListBean bean : evaluate.getGoodsList()) {
            goods.append(bean.getShopGoods().getGoodsName()).append("  ");
        }
        holder.tvGoods.setText(goods.toString().trim());
        // The grid adapter is replaced on every bind because a recycled row still holds the
        // previous evaluation's photos; the paths come from AllWishImageAdapter.paths applied to
        // the image field.
        holder.gridView.setAdapter(photosAdapter(AllWishImageAdapter.paths(evaluate.getImg())));
        holder.tvSee.setVisibility(see ? View.VISIBLE : View.GONE);
        // The tag holds the position so that the single onClick can find the tapped evaluation.
        holder.tvSee.setTag(position);
        holder.tvSee.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Sends the whole Evaluate object as the order extra, so Evaluate has to be a type an
        // Intent can carry, such as Serializable or Parcelable.
        getActivity().startActivity(new Intent(getActivity(), EvaluteActivity.class)
                .putExtra("order", dataList.get((Integer) v.getTag())));
    }

    class ViewHolder {
        @BindView(R.id.user_image)
        ImageView userImage;
        @BindView(R.id.user_name)
        TextView userName;
        @BindView(R.id.user_time)
        TextView userTime;
        @BindView(R.id.tv_star)
        TextView tvStar;
        @BindView(R.id.user_content)
        TextView userContent;
        @BindView(R.id.tv_goods)
        TextView tvGoods;
        @BindView(R.id.gridView)
        ShowAllGridView gridView;
        @BindView(R.id.tv_see)
        TextView tvSee;

        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
