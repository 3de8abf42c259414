/*
 * Binds Coupon entries to item_coupon rows through a ButterKnife holder kept in each row's tag. It
 * puts the discount in one field and a two-line description in the other. CouponShopAdapter calls
 * this getView first and then changes the row it returns.
 */
package com.fendalor.mmhcustomer.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fendalor.mmhcustomer.R;
import com.fendalor.mmhcustomer.model.entity.Coupon;

import java.util.List;

/**
 * The user's coupons: discount, name, minimum order, expiry, and whether the coupon is general or
 * bound to one region (a proxyId).
 */
public class CouponAdapter extends MyBaseAdapter<Coupon> {

    public CouponAdapter(Context context, List<Coupon> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_coupon, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Coupon coupon = dataList.get(position);
        holder.tvDiscount.setText("￥" + coupon.getDiscount());
        // A null or empty proxyId marks the coupon as usable anywhere (通用), and any other value
        // marks it as limited to a region. The second line gives the minimum amount and the end
        // time, so full amount 50 and end time T read "满50元可用  有效期至 T".
        holder.tvName.setText(coupon.getName() + (TextUtils.isEmpty(coupon.getProxyId()) ? "（通用）" : "（限区域使用）")
                + "\n满" + coupon.getFullAmount() + "元可用  有效期至 " + coupon.getEndTime());
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.tv_discount)
        TextView tvDiscount;
        @BindView(R.id.tv_name)
        TextView tvName;

        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
