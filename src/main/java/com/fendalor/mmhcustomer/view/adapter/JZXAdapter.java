/*
 * Binds JXZOrder entries to item_order rows through a ButterKnife holder cached in each row's tag,
 * listing each dish as name and count and joining order number and send time into one block. The
 * action() hook decides the row button: when it returns text, the button gets that text, its
 * position tag and this adapter as click listener. A subclass therefore overrides only action()
 * and onClick.
 */
package com.fendalor.mmhcustomer.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fendalor.mmhcustomer.R;
import com.fendalor.mmhcustomer.model.entity.JXZOrder;
import com.fendalor.mmhcustomer.model.utils.ImageUtils;

import java.util.List;

/**
 * Order rows ("进行中"): shop head and name, each dish with its count, order number and delivery
 * time. Subclasses name a row button through action() and handle its click.
 */
public class JZXAdapter extends MyBaseAdapter<JXZOrder> {

    public JZXAdapter(Context context, List<JXZOrder> dataList) {
        super(context, dataList);
    }

    /**
     * Text of the row button; null leaves it hidden.
     */
    protected String action() {
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_order, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        JXZOrder order = dataList.get(position);
        ImageUtils.displayHead(order.getShop().getHeadImg(), holder.imgHead);
        holder.tvShop.setText(order.getShop().getShopName());
        StringBuilder goods = new StringBuilder();
        // Each dish becomes "name xN" followed by two spaces, and the trailing spaces are trimmed,
        // so rice x2 and soup x1 give "rice x2  soup x1".
        for (JXZOrder.GoodsListBean bean : order.getGoodsList()) {
            goods.append(bean.getShopGoods().getGoodsName()).append(" x").append(bean.getNum()).append("  ");
        }
        holder.tvGoods.setText(goods.toString().trim());
        // Two lines: the order number first, then the send time.
        holder.tvInfo.setText("订单编号：" + order.getOrderNum() + "\n送达时间：" + order.getSendTime());
        // action() is called twice per bind, so an override must give the same answer both times;
        // the Integer tag lets onClick find the row again.
        if (action() != null) {
            holder.tvAction.setVisibility(View.VISIBLE);
            holder.tvAction.setText(action());
            holder.tvAction.setTag(position);
            holder.tvAction.setOnClickListener(this);
        }
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.img_head)
        ImageView imgHead;
        @BindView(R.id.tv_shop)
        TextView tvShop;
        @BindView(R.id.tv_goods)
        TextView tvGoods;
        @BindView(R.id.tv_info)
        TextView tvInfo;
        @BindView(R.id.tv_action)
        TextView tvAction;

        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
