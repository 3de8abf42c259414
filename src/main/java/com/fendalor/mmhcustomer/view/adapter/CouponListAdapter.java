/*
 * Uses the item_coupon layout for CouponList entries but looks up its two text views on every bind
 * instead of caching a holder. The name line carries a 点击领取 prompt because this class sets no
 * click code, so taps are left to the host's list.
 */
package com.fendalor.mmhcustomer.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fendalor.mmhcustomer.R;
import com.fendalor.mmhcustomer.model.entity.CouponList;

import java.util.List;

/**
 * Coupons on offer: discount, name, minimum order and expiry; tapping a row claims it (the host
 * does).
 */
public class CouponListAdapter extends MyBaseAdapter<CouponList> {

    public CouponListAdapter(Context context, List<CouponList> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a missing row is inflated; a recycled row is found again with findViewById and
        // overwritten.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_coupon, null);
        }
        CouponList coupon = dataList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_discount)).setText("￥" + coupon.getDiscount());
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(coupon.getName() + "  点击领取\n满"
                + coupon.getFullAmount() + "元可用  有效期至 " + coupon.getEndTime());
        return convertView;
    }
}
