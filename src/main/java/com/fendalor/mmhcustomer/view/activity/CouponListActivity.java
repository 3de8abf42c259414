/*
 * Lists the user's coupons in one of two modes chosen by the "data" intent extra. In "确认订单" mode
 * the coupons come from the "list" extra, refreshing is turned off, and tapping a coupon that may
 * be used posts it on the EventBus and closes the screen. In any other mode initData starts a pull
 * refresh that requests the coupons from the server with order 1. getOnSuccess fills the list and
 * shows the empty-state image when nothing comes back. getOnFinish then turns off both refresh and
 * load more.
 */
package com.fendalor.mmhcustomer.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.fendalor.mmhcustomer.R;
import com.fendalor.mmhcustomer.model.entity.Coupon;
import com.fendalor.mmhcustomer.model.utils.CurrencyEvent;
import com.fendalor.mmhcustomer.model.utils.MyGsonUtils;
import com.fendalor.mmhcustomer.model.state.MyState;
import com.fendalor.mmhcustomer.presenter.net.HttpCent;
import com.fendalor.mmhcustomer.view.adapter.CouponAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CouponListActivity extends BaseActivity {

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.zwxx)
    ImageView zwxx;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    private List<Coupon> list = new ArrayList<>();
    private CouponAdapter adapter;
    private Intent intent;
    /**
     * The mode string from the "data" extra; only "确认订单" turns on coupon selection.
     */
    private String type;
    /**
     * The area id of the order being confirmed, from the "proxyId" extra; it may be null.
     */
    private String proxyId;

    @Override
    protected int getLayout() {
        return R.layout.activity_coupon_list;
    }

    @Override
    public void initView() {
        setTitle("优惠券");
        intent = getIntent();
        proxyId = intent.getStringExtra("proxyId");
        type = intent.getStringExtra("data");
        adapter = new CouponAdapter(this, list);
        listView.setAdapter(adapter);
        SinaRefreshView headerView = new SinaRefreshView(getActivity());
        headerView.setArrowResource(R.mipmap.arrow_down);
        headerView.setTextColor(0xff745D5C);
        refresh.setHeaderView(headerView);
        LoadingView loadingView = new LoadingView(getActivity());
        refresh.setBottomView(loadingView);
        // startRefresh in initData triggers onRefresh and therefore the request; load more does
        // nothing and is turned off after the first load.
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                getData();
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Taps do nothing outside the order confirmation mode.
                if ("确认订单".equals(type)) {
                    Coupon coupon = list.get(position);
                    // A coupon without an area id can be used anywhere and is posted with event
                    // code 20009 straight away.
                    if (TextUtils.isEmpty(coupon.getProxyId())) {
                        //通用优惠券
                        EventBus.getDefault().post(new CurrencyEvent<>(coupon, MyState.EVENtBUS_WHAT_20009));
                        finish();
                    } else {
                        // An area-limited coupon is only posted when its area id equals the one
                        // from the intent; a missing or different id shows a message and keeps the
                        // screen open.
                        if (TextUtils.isEmpty(proxyId)) {
                            showInfo("该优惠券限区域使用，您暂时无法使用");
                        } else {
                            if (!coupon.getProxyId().equals(proxyId)) {
                                showInfo("该优惠券限区域使用，您暂时无法使用");
                            } else {
                                EventBus.getDefault().post(new CurrencyEvent<>(coupon, MyState.EVENtBUS_WHAT_20009));
                                finish();
                            }
                        }
                    }
                }
            }
        });

    }

    @Override
    public void initData() {
        if ("确认订单".equals(type)) {
            // The list comes in through the intent in this mode, so pulling to refresh or loading
            // more is turned off and no request is sent.
            refresh.setEnableRefresh(false);
            refresh.setEnableLoadmore(false);
            // The "list" extra is cast to a coupon list; in this mode the empty-state image is
            // never toggled.
            list.addAll((List<Coupon>) intent.getSerializableExtra("list"));
            adapter.notifyDataSetChanged();
        } else {
            refresh.startRefresh();
        }
    }

    public void getData() {
        get(HttpCent.listByUserId(this), true, 1);
    }

    @Override
    public void getOnSuccess(String data, int order) {
        switch (order) {
            case 1:
                // Clearing before adding makes each response replace the list rather than add to
                // it.
                list.clear();
                List<Coupon> dataList = MyGsonUtils.getBeanListData(data, new TypeToken<List<Coupon>>() {
                });
                list.addAll(dataList);
                // An empty result shows the zwxx image and a non-empty one hides it.
                if (list.size() > 0) {
                    zwxx.setVisibility(View.GONE);
                } else {
                    zwxx.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
                break;
        }
        super.getOnSuccess(data, order);
    }

    @Override
    public void getOnFinish() {
        // Both indicators are stopped, and then refresh is turned off, so after the first request
        // finishes the user cannot pull again on this screen.
        refresh.finishLoadmore();
        refresh.finishRefreshing();
        refresh.setEnableRefresh(false);
        refresh.setEnableLoadmore(false);
        super.getOnFinish();
    }
}
