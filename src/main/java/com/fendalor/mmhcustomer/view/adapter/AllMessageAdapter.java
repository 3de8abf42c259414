/*
 * Binds a list of Message objects to list rows; every row layout carries four sections, and the
 * message type picks which one shows. getView reuses a row's ViewHolder from its tag, then
 * branches on getMsgType. Type 0 fills m1 from the system message, types 1 and 4 fill m2 from the
 * order with a completed or refunded title, type 2 fills m3 from a user wish, and type 3 fills m4
 * from a wish message. It then sets click listeners that open WebViewActivity or
 * ReleaseStartActivity through startNewActivity. All binding runs inside one try block, so a
 * failure stops filling that row but still returns it.
 */
package com.fendalor.mmhcustomer.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.fendalor.mmhcustomer.R;
import com.fendalor.mmhcustomer.model.entity.Message;
import com.fendalor.mmhcustomer.model.utils.ImageUtils;
import com.fendalor.mmhcustomer.view.activity.ReleaseStartActivity;
import com.fendalor.mmhcustomer.view.activity.WebViewActivity;

import java.util.List;

/**
 * 描述：我的消息
 */

public class AllMessageAdapter extends MyBaseAdapter<Message> {
    private AdapterClickListener adapterClickListener;
    private Context activity;

    /**
     * dataList, read throughout getView, comes from the MyBaseAdapter superclass. The same context
     * is also kept in activity.
     */
    public AllMessageAdapter(Context context, List<Message> listBeans) {
        super(context, listBeans);
        activity = context;
    }

    /**
     * Returns the recycled or new row for position. Only the visibility and the fields of the
     * branch taken are written. A section whose nested object is null therefore keeps the text and
     * images of whichever message last used this recycled row.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // On first use of a row view, it is inflated without a parent, so the root's layout_
        // attributes are not applied. A fresh holder is bound and kept in the tag for reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.item_all_message, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            // Each branch first sets all four section visibilities. A msgType outside 0 to 4
            // matches no branch and leaves the row's sections as they were.
            if (dataList.get(position).getMsgType() == 0) {
                holder.m1.setVisibility(View.VISIBLE);
                holder.m2.setVisibility(View.GONE);
                holder.m3.setVisibility(View.GONE);
                holder.m4.setVisibility(View.GONE);
                if (dataList.get(position).getSysMessage() != null) {
                    holder.m1Title.setText(dataList.get(position).getSysMessage().getTitle());
                    // Only the text before the first space is shown, so a value like "day time"
                    // becomes "day"; with no space the whole string stays. A null publish time
                    // throws and jumps to the catch below.
                    holder.m1Time.setText(dataList.get(position).getSysMessage().getPublishTime().split(" ")[0]);
                    holder.m1From.setText("来自 " + dataList.get(position).getSysMessage().getSource());
                }
            } else if (dataList.get(position).getMsgType() == 1) {
                holder.m1.setVisibility(View.GONE);
                holder.m2.setVisibility(View.VISIBLE);
                holder.m3.setVisibility(View.GONE);
                holder.m4.setVisibility(View.GONE);
                // This is the completed-order message; type 4 below reuses the same section for
                // refunds.
                if (dataList.get(position).getOrder() != null) {
                    if (dataList.get(position).getOrder().getStatus() == 5) {
                        holder.m2Title.setText("订单已完成");
                    } else {
                        holder.m2Title.setText("订单已完成");
                    }
                    holder.m2Time.setText(dataList.get(position).getOrder().getSendTime().split(" ")[0]);
                    holder.m2Name.setText(dataList.get(position).getOrder().getShop().getShopName());
                    // Only the first goods entry is read: a goods name Tea with num 3 shows as
                    // "Tea 等3件商品". An empty goods list throws here, so m2Order and m2Image keep
                    // the recycled row's values.
                    holder.m2Num.setText(dataList.get(position).getOrder().getGoodsList().get(0).getShopGoods().getGoodsName() + " 等" + dataList.get(position).getOrder().getGoodsList().get(0).getNum() + "件商品");//商品名称
                    holder.m2Order.setText("订单编号：" + dataList.get(position).getOrder().getOrderNum());
                    ImageUtils.displayHead(dataList.get(position).getOrder().getShop().getHeadImg(), holder.m2Image);
                }
            } else if (dataList.get(position).getMsgType() == 2) {
                holder.m1.setVisibility(View.GONE);
                holder.m2.setVisibility(View.GONE);
                holder.m3.setVisibility(View.VISIBLE);
                holder.m4.setVisibility(View.GONE);
                // Wish section: m3Image1 shows the wish user's head image and m3Image2 the wish's
                // first photo.
                if (dataList.get(position).getUserWish() != null) {
                    ImageUtils.displayHead(dataList.get(position).getUserWish().getUser().getHeadImg(), holder.m3Image1);
                    // Photo can hold several URLs separated by commas. Only the first is shown.
                    // When photo is null or empty, m3Image2 is cleared of a recycled row's image.
                    if (dataList.get(position).getUserWish().getPhoto() != null && !"".equals(dataList.get(position).getUserWish().getPhoto())) {
                        if (dataList.get(position).getUserWish().getPhoto().contains(",")) {
                            ImageUtils.displayHead(dataList.get(position).getUserWish().getPhoto().split(",")[0], holder.m3Image2);
                        } else {
                            ImageUtils.displayHead(dataList.get(position).getUserWish().getPhoto(), holder.m3Image2);
                        }
                    } else {
                        Glide.clear(holder.m3Image2);
                        holder.m3Image2.setImageDrawable(null);
                    }
                    // m3Time shows only the date part of the message's own publish time, while
                    // m3Time1 below shows the wish's publish time unsplit.
                    holder.m3Time.setText(dataList.get(position).getPublishTime().split(" ")[0]);
                    holder.m3Time1.setText(dataList.get(position).getUserWish().getPublishTime());
                    // An empty or null nickname falls back to the fixed name 饭友.
                    if (!TextUtils.isEmpty(dataList.get(position).getUserWish().getUser().getNickName())) {
                        holder.m3TvName1.setText(dataList.get(position).getUserWish().getUser().getNickName());
                    } else {
                        holder.m3TvName1.setText("饭友");
                    }
                    holder.m3Name.setText(dataList.get(position).getUserWish().getContent());
                }
            } else if (dataList.get(position).getMsgType() == 3) {
                holder.m1.setVisibility(View.GONE);
                holder.m2.setVisibility(View.GONE);
                holder.m3.setVisibility(View.GONE);
                holder.m4.setVisibility(View.VISIBLE);
                // m4Image1 takes the wish message user's head image. m4Image2 takes the first
                // comma-separated photo of its wish, handled the same way as in type 2.
                if (dataList.get(position).getWishMessage() != null) {
                    ImageUtils.displayHead(dataList.get(position).getWishMessage().getUser().getHeadImg(), holder.m4Image1);
                    if (dataList.get(position).getWishMessage().getWish().getPhoto() != null && !"".equals(dataList.get(position).getWishMessage().getWish().getPhoto())) {
                        if (dataList.get(position).getWishMessage().getWish().getPhoto().contains(",")) {
                            ImageUtils.displayHead(dataList.get(position).getWishMessage().getWish().getPhoto().split(",")[0], holder.m4Image2);
                        } else {
                            ImageUtils.displayHead(dataList.get(position).getWishMessage().getWish().getPhoto(), holder.m4Image2);
                        }
                    } else {
                        Glide.clear(holder.m4Image2);
                        holder.m4Image2.setImageDrawable(null);
                    }
                }
                // m4Name1 gets the user's nickname, or 饭友 when the user or the nickname is
                // missing.
                if (dataList.get(position).getWishMessage() != null) {
                    if (dataList.get(position).getWishMessage().getUser() != null) {
                        if (!TextUtils.isEmpty(dataList.get(position).getWishMessage().getUser().getNickName())) {
                            holder.m4Name1.setText(dataList.get(position).getWishMessage().getUser().getNickName());
                        } else {
                            holder.m4Name1.setText("饭友");
                        }
                    } else {
                        holder.m4Name1.setText("饭友");
                    }
                    holder.m4Name2.setText(dataList.get(position).getWishMessage().getWish().getContent());
                    holder.m4Content.setText(dataList.get(position).getWishMessage().getContent());
                    // m4Time1 is cut to the date part of the wish message's own time, while
                    // m4Time2 shows the wish's time unsplit.
                    holder.m4Time1.setText(dataList.get(position).getWishMessage().getPublishTime().split(" ")[0]);
                    holder.m4Time2.setText(dataList.get(position).getWishMessage().getWish().getPublishTime());
                }
            } else if (dataList.get(position).getMsgType() == 4) {
                // Refund message: it uses the same m2 section and fields as type 1, and only the
                // title text differs.
                holder.m1.setVisibility(View.GONE);
                holder.m2.setVisibility(View.VISIBLE);
                holder.m3.setVisibility(View.GONE);
                holder.m4.setVisibility(View.GONE);
                if (dataList.get(position).getOrder() != null) {
                    if (dataList.get(position).getOrder().getStatus() == 5) {
                        holder.m2Title.setText("订单已退款");
                    } else {
                        holder.m2Title.setText("订单已退款");
                    }
                    holder.m2Time.setText(dataList.get(position).getOrder().getSendTime().split(" ")[0]);
                    holder.m2Name.setText(dataList.get(position).getOrder().getShop().getShopName());
                    holder.m2Num.setText(dataList.get(position).getOrder().getGoodsList().get(0).getShopGoods().getGoodsName() + " 等" + dataList.get(position).getOrder().getGoodsList().get(0).getNum() + "件商品");//商品名称
                    holder.m2Order.setText("订单编号：" + dataList.get(position).getOrder().getOrderNum());
                    ImageUtils.displayHead(dataList.get(position).getOrder().getShop().getHeadImg(), holder.m2Image);
                }
            }
            // This listener is attached for every row type. It reads getWishMessage() when tapped,
            // and a tap on a row without one does nothing.
            holder.m4Hf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position was captured when the row was bound, but dataList is read at click
                    // time, so the tap acts on whatever item sits at that index then.
                    if (dataList.get(position).getWishMessage() != null) {
                        // The wish id and the message id are turned into strings by appending an
                        // empty string.
                        startNewActivity(ReleaseStartActivity.class,
                                dataList.get(position).getWishMessage().getWishId() + "",
                                dataList.get(position).getWishMessage().getId() + "");
                    }
                }
            });

            // This listener is attached on every bind. Only type-0 rows show m1, since GONE views
            // take no clicks, and the handler rechecks the type at click time.
            holder.m1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dataList.get(position).getMsgType() == 0) {
                        // Opens the web view with a fixed title and the system message's content
                        // as the second string.
                        startNewActivity(WebViewActivity.class, "系统消息", dataList.get(position).getSysMessage().getContent());
                    }
                }
            });

        } catch (Exception e) {
            // The stack trace is only printed. The row is still returned with whatever was set
            // before the failure.
            e.printStackTrace();
        }
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.m1_title)
        TextView m1Title;
        @BindView(R.id.m1_time)
        TextView m1Time;
        @BindView(R.id.m1_content)
        TextView m1Content;
        @BindView(R.id.m1_from)
        TextView m1From;
        @BindView(R.id.m1)
        LinearLayout m1;
        @BindView(R.id.m2_title)
        TextView m2Title;
        @BindView(R.id.m2_time)
        TextView m2Time;
        @BindView(R.id.m2_image)
        ImageView m2Image;
        @BindView(R.id.m2_name)
        TextView m2Name;
        @BindView(R.id.m2_num)
        TextView m2Num;
        @BindView(R.id.m2_order)
        TextView m2Order;
        @BindView(R.id.m2)
        LinearLayout m2;
        @BindView(R.id.m3_Image1)
        ImageView m3Image1;
        @BindView(R.id.m3_tvName1)
        TextView m3TvName1;
        @BindView(R.id.m3_time)
        TextView m3Time;
        @BindView(R.id.m3_Image2)
        ImageView m3Image2;
        @BindView(R.id.m3_name)
        TextView m3Name;
        @BindView(R.id.m3_time1)
        TextView m3Time1;
        @BindView(R.id.m3)
        LinearLayout m3;
        @BindView(R.id.m4_Image1)
        ImageView m4Image1;
        @BindView(R.id.m4_name1)
        TextView m4Name1;
        @BindView(R.id.m4_hf)
        TextView m4Hf;
        @BindView(R.id.m4_time1)
        TextView m4Time1;
        @BindView(R.id.m4_content)
        TextView m4Content;
        @BindView(R.id.m4_Image2)
        ImageView m4Image2;
        @BindView(R.id.m4_name2)
        TextView m4Name2;
        @BindView(R.id.m4_time2)
        TextView m4Time2;
        @BindView(R.id.m4)
        LinearLayout m4;

        public ViewHolder(View view) {
            // Binding happens once per inflated row; later getView calls reuse the holder from the
            // view tag.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Stores the listener. Nothing in this class calls it.
     */
    public void setAdapterClickListener(AdapterClickListener adapterClickListener) {
        this.adapterClickListener = adapterClickListener;
    }

    /**
     * Implementers receive a row position for an add or a reduce action.
     */
    public interface AdapterClickListener {
        void add(int position);

        void reduce(int position);
    }
}
