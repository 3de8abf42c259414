/*
 * Binds Goods lines to item_confirm_goods rows through a ButterKnife holder cached in each row's
 * tag. Each row reads the nested goods for its name and unit price, shows the count with an x in
 * front, and shows a line total worked out from the count and the unit price.
 */
package com.fendalor.mmhcustomer.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fendalor.mmhcustomer.R;
import com.fendalor.mmhcustomer.model.entity.Goods;
import com.fendalor.mmhcustomer.model.utils.MathUtils;

import java.util.List;

/**
 * Lines of the order being confirmed (cart rows plus the box fee line): name, count and line
 * price.
 */
public class ConfirmOrderAdapter extends MyBaseAdapter<Goods> {

    public ConfirmOrderAdapter(Context context, List<Goods> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_confirm_goods, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Goods goods = dataList.get(position);
        holder.tvName.setText(goods.getGoods().getGoodsName());
        // The count is shown as, for example, x3.
        holder.tvNum.setText("x" + goods.getNum());
        // The line total is count times unit price through MathUtils.mul2, with 2 as its last
        // argument, shown after the yuan sign; for example, 3 of a dish priced 12.5 gives a
        // product of 37.5.
        holder.tvPrice.setText("￥" + MathUtils.mul2(goods.getNum(), goods.getGoods().getGoodsPrice(), 2));
        return convertView;
    }

    /**
     * Holds the row's three text views once they are bound.
     */
    class ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_num)
        TextView tvNum;
        @BindView(R.id.tv_price)
        TextView tvPrice;

        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
