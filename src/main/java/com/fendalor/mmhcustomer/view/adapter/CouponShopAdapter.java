package com.fendalor.mmhcustomer.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fendalor.mmhcustomer.R;
import com.fendalor.mmhcustomer.model.entity.Coupon;
import com.fendalor.mmhcustomer.model.event.CouponEventBus;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * A shop's coupons: the coupon rows with a "领取" button that posts CouponEventBus with the
 * coupon id; the host claims it.
 */
public class CouponShopAdapter extends CouponAdapter {

    public CouponShopAdapter(Context context, List<Coupon> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        View get = row.findViewById(R.id.tv_get);
        // It is set visible on every bind; CouponAdapter never touches tv_get, so this subclass
        // alone controls it.
        get.setVisibility(View.VISIBLE);
        get.setTag(position);
        get.setOnClickListener(this);
        return row;
    }

    @Override
    public void onClick(View v) {
        // Only the coupon id is posted; CouponEventBus subscribers do the claim.
        EventBus.getDefault().post(new CouponEventBus(dataList.get((Integer) v.getTag()).getId()));
    }
}
