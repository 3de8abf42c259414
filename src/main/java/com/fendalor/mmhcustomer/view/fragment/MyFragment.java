/*
 * Runs the profile tab. A pull-to-refresh fires three requests, and the tag passed as get's third
 * argument picks the branch of getOnSuccess that fills the view. Tag 2 sets the favourites count,
 * tag 1 stores personal and fills the avatar, name and gender line, and tag 3 shows or hides the
 * red dot for in-progress orders. The fragment is an EventBus subscriber from initView until
 * onDestroy, and event 20001 restarts the refresh. Taps on the bound rows open other screens, and
 * the chat row reads the personal field that tag 1 leaves behind.
 */
package com.fendalor.mmhcustomer.view.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.fendalor.mmhcustomer.R;
import com.fendalor.mmhcustomer.model.entity.Coupon;
import com.fendalor.mmhcustomer.model.entity.GoodsType;
import com.fendalor.mmhcustomer.model.entity.JXZOrder;
import com.fendalor.mmhcustomer.model.entity.PersonalInfo;
import com.fendalor.mmhcustomer.model.entity.Shop;
import com.fendalor.mmhcustomer.model.utils.CurrencyEvent;
import com.fendalor.mmhcustomer.model.utils.ImageUtils;
import com.fendalor.mmhcustomer.model.utils.MyGsonUtils;
import com.fendalor.mmhcustomer.model.state.MyState;
import com.fendalor.mmhcustomer.presenter.api.BaseApi;
import com.fendalor.mmhcustomer.presenter.net.HttpCent;
import com.fendalor.mmhcustomer.view.activity.AboutUsActivity;
import com.fendalor.mmhcustomer.view.activity.AddressListActivity;
import com.fendalor.mmhcustomer.view.activity.AllOrderActivity;
import com.fendalor.mmhcustomer.view.activity.CollectionListActivity;
import com.fendalor.mmhcustomer.view.activity.CouponListActivity;
import com.fendalor.mmhcustomer.view.activity.OpinionFeedbackActivity;
import com.fendalor.mmhcustomer.view.activity.PersonalInfoActivity;
import com.fendalor.mmhcustomer.view.activity.SettingActivity;
import com.fendalor.mmhcustomer.view.activity.ZhangHuActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的
 */

public class MyFragment extends BaseFragment {
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @BindView(R.id.user_image)
    ImageView userImage;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.user_type)
    TextView userType;
    @BindView(R.id.red)
    TextView red;
    @BindView(R.id.c_num)
    TextView cNum;
    @BindView(R.id.ll_msg)
    LinearLayout ll_msg;
    @BindView(R.id.wdsc)
    RelativeLayout wdsc;
    @BindView(R.id.sh)
    RelativeLayout sh;
    @BindView(R.id.yh)
    RelativeLayout yh;
    @BindView(R.id.zh)
    RelativeLayout zh;
    @BindView(R.id.gy)
    RelativeLayout gy;
    @BindView(R.id.yj)
    RelativeLayout yj;
    /**
     * Sent as the "list" extra when yh is tapped; the Serializable cast in onViewClicked holds
     * only while this stays an ArrayList or another Serializable list.
     */
    private List<Coupon> couponList = new ArrayList<>();

    /**
     * Stays null until the order 1 response arrives; tapping rel0 before then opens the chat
     * without client details.
     */
    private PersonalInfo personal;
    @BindView(R.id.lin1)
    LinearLayout lin1;
    @BindView(R.id.lin2)
    LinearLayout lin2;
    @BindView(R.id.im)
    ImageView im;
    @BindView(R.id.im2)
    ImageView im2;
    @BindView(R.id.tv_wdsc)
    TextView tvWdsc;
    @BindView(R.id.im3)
    ImageView im3;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv_sh)
    TextView tvSh;
    @BindView(R.id.tv_yh)
    TextView tvYh;
    @BindView(R.id.tv_zh)
    TextView tvZh;
    @BindView(R.id.tv_gy)
    TextView tvGy;
    @BindView(R.id.tv_yj)
    TextView tvYj;

    @Override
    protected int getLayout() {
        return R.layout.fragment_my;
    }


    @Override
    public void onStart() {
        super.onStart();
        Log.i("aaa", "125onStart");
    }

    @Override
    protected void initView(View view) {


        // Paired with the unregister in onDestroy. EventBus throws if the same subscriber
        // registers twice, so this must run once per instance.
        EventBus.getDefault().register(this);
        SinaRefreshView headerView = new SinaRefreshView(getActivity());
        headerView.setArrowResource(R.mipmap.arrow_down);
        // ARGB literal with alpha FF, so the header text is fully opaque.
        headerView.setTextColor(0XFF745D5C);
        setLayoutSize();
        refresh.setHeaderView(headerView);
        LoadingView loadingView = new LoadingView(getActivity());
        refresh.setBottomView(loadingView);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Load-more is switched off on each refresh because this screen has no paging;
                // onLoadMore below does nothing.
                refresh.setEnableLoadmore(false);
                getData();
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
            }
        });

    }
    private void setLayoutSize() {
    }

    /**
     * Each call's last argument is the tag that getOnSuccess switches on, so a new request needs
     * its own unused tag and a matching case.
     */
    private void getData() {
        get(HttpCent.collect(getActivity()), true, 2);
        get(HttpCent.getInfo(getActivity()), true, 1);
        get(HttpCent.haveInHand(getActivity(), 1), true, 3);
    }

    @Subscribe
    public void Events(CurrencyEvent<Object> event) {
        event.getWhat();
    }

    @Override
    public void onDestroy() {
        // Unregistered before super so no event reaches a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // The first load goes through the refresh listener. startRefresh fires onRefresh, which
        // calls getData, so the header animation shows during the initial fetch too.
        refresh.startRefresh();
    }

    @Override
    public void getOnSuccess(String data, int order) {
        switch (order) {
            case 2:
                List<Shop> collections = MyGsonUtils.getBeanListData(data, new TypeToken<List<Shop>>() {
                });
                // Three shops give "3个收藏"; an empty list blanks the label rather than showing
                // zero.
                if (collections.size() > 0) {
                    cNum.setText(collections.size() + "个收藏");
                } else {
                    cNum.setText("");
                }
                break;
            case 1:
                personal = MyGsonUtils.getBeanByJson(data, PersonalInfo.class);
                ImageUtils.displayCircleImage(personal.getHeadImg(), userImage, R.mipmap.head_no_have);
                // An empty or null nickname leaves whatever the name view already shows.
                if (personal.getNickName() != null && !personal.getNickName().equals("")) {
                    userName.setText(personal.getNickName());
                }
                String sex = "男";
                // Only gender 1 reads as 男; 0 or any other value falls to 女, the same rule the
                // chat info uses below.
                if (personal.getGender() != 1) {
                    sex = "女";
                }
                // Builds "gender/hometown/口味label", e.g. "男/Beijing/口味辣"; with no label object
                // nothing follows "口味".
                userType.setText(sex + "/" + personal.getHometown() + "/口味" + (personal.getLabel() == null ? "" : personal.getLabel().getLabel()));
                break;
            case 3:
                List<JXZOrder> dataList = MyGsonUtils.getBeanListData(data, new TypeToken<List<JXZOrder>>() {
                });
                // Any non-empty first page of in-progress orders shows the dot. It marks presence,
                // not a count.
                if (dataList.size() > 0) {
                    red.setVisibility(View.VISIBLE);
                } else {
                    red.setVisibility(View.GONE);
                }
                break;
        }
        // Called after the switch so the base class sees the response only once the views are
        // updated.
        super.getOnSuccess(data, order);
    }

    @Override
    public void getOnFinish() {
        // Both are finished because the same callback ends either gesture, whichever started the
        // request.
        refresh.finishRefreshing();
        refresh.finishLoadmore();
        super.getOnFinish();
    }

    @Override
    protected void onMyOnclick(View view) {

    }

    /**
     * Only the ids listed here reach onViewClicked. A new clickable row needs its id added both
     * here and in the switch.
     */
    @OnClick({R.id.setting, R.id.user_image,R.id.gy,
             R.id.rel1, R.id.rel2, R.id.rel3, R.id.wdsc, R.id.sh, R.id.yh, R.id.zh, R.id.yj, R.id.rel0})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.gy:
                startNewActivity(AboutUsActivity.class);
                break;
            case R.id.rel0:
                // Stays empty when personal is null, so the chat still opens but without client
                // fields.
                HashMap<String, String> clientInfo = new HashMap<>();
                if (personal != null) {
                    clientInfo.put("name", personal.getNickName());
                    // The chat receives a full URL made by prefixing BaseApi.IMAGE_URL, while
                    // displayCircleImage above is given the raw path.
                    clientInfo.put("avatar", BaseApi.IMAGE_URL + personal.getHeadImg());
                    clientInfo.put("gender", personal.getGender() == 1 ? "男" : "女");
                    clientInfo.put("tel", personal.getPhone());
                }
                // Builds the chat SDK's intent with the client map attached, then launches it
                // directly rather than through startNewActivity.
                Intent intent = new MQIntentBuilder(getActivity()).setClientInfo(clientInfo).build();
                startActivity(intent);
                break;
            case R.id.setting:
                startNewActivity(SettingActivity.class);
                break;
            case R.id.user_image:
                startNewActivity(PersonalInfoActivity.class);
                break;
            case R.id.rel1:
                // The three order rows open the same activity and differ only in the string "0",
                // "1" or "2" passed along.
                startNewActivity(AllOrderActivity.class, "0");
                break;
            case R.id.rel2:
                startNewActivity(AllOrderActivity.class, "1");
                break;
            case R.id.rel3:
                startNewActivity(AllOrderActivity.class, "2");
                break;
            case R.id.wdsc:
                startNewActivity(CollectionListActivity.class);
                break;
            case R.id.sh:
                startNewActivity(AddressListActivity.class, "收货地址");
                break;
            case R.id.yj:
                startNewActivity(OpinionFeedbackActivity.class);
                break;
            case R.id.yh:
                // Built by hand instead of through startNewActivity because it carries two extras:
                // the title under "data" and couponList under "list".
                startActivity(new Intent(getActivity(), CouponListActivity.class).putExtra("data", "优惠券").putExtra("list", (Serializable) couponList));
                break;
            case R.id.zh:
                startNewActivity(ZhangHuActivity.class);
                break;
        }
    }

    /**
     * Generics are erased, so EventBus delivers every CurrencyEvent to both this method and Events
     * whatever its type argument. Only what 20001 acts here, restarting the refresh and so
     * rerunning getData.
     */
    @Subscribe
    public void Event(CurrencyEvent<GoodsType> event) {
        switch (event.getWhat()) {
            case MyState.EVENtBUS_WHAT_20001:
                refresh.startRefresh();
                break;

        }
    }

}
