/*
 * Lists a shop's coupons in a pull-to-refresh list and lets the user claim one. Both request types
 * share one callback pair and are told apart by an order code: 1 loads a page of coupons and 2
 * claims a coupon. Pull-down restarts at page 1 and pull-up fetches the next page. Page 1 replaces
 * the list, while later pages append to it. A claim arrives as a CouponEventBus event, and when it
 * succeeds the list reloads from page 1 so it reflects the claim.
 */
package com.fendalor.mmhcustomer.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.fendalor.mmhcustomer.R;
import com.fendalor.mmhcustomer.model.entity.Coupon;
import com.fendalor.mmhcustomer.model.entity.CouponResponse;
import com.fendalor.mmhcustomer.model.event.CouponEventBus;
import com.fendalor.mmhcustomer.model.utils.MyGsonUtils;
import com.fendalor.mmhcustomer.presenter.net.HttpCent;
import com.fendalor.mmhcustomer.view.adapter.CouponShopAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商家优惠券
 */

public class ShopCouponActivity extends BaseActivity {
    @BindView(R.id.listView)
    ListView listView;

    /**
     * The adapter holds the same list instance that getOnSuccess clears and fills, so
     * notifyDataSetChanged is enough to redraw it.
     */
    private CouponShopAdapter adapter;
    /**
     * Page number starting at 1, sent with each list request; it is reset to 1 on pull-down
     * refresh or after a successful claim.
     */
    private int page=1;
    private List<Coupon> list=new ArrayList<>();
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @BindView(R.id.zwxx)
    ImageView zwxx;
    @BindView(R.id.tv_visable)
    TextView tv_visable;
    @Override
    protected int getLayout() {
        return R.layout.activity_shop_coupon;
    }

    @Override
    public void initView() {
        setTitle("优惠券");
        // Registered for CouponEventBus so onEvent can claim a coupon on the main thread;
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);

        adapter=new CouponShopAdapter(this,list);
        listView.setAdapter(adapter);

        SinaRefreshView headerView = new SinaRefreshView(getActivity());
        headerView.setArrowResource(R.mipmap.arrow_down);
        headerView.setTextColor(0xff745D5C);
        refresh.setHeaderView(headerView);

        LoadingView loadingView = new LoadingView(getActivity());
        refresh.setBottomView(loadingView);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                page = 1;
                getData();
            }
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // The page is advanced before the request; a failed load-more gives it back.
                page++;
                getData();
            }
        });

    }

    @Override
    public void initData() {
        getData();
    }

    private void getData() {
        get(HttpCent.getShopCoupon(this,page,getIntent().getStringExtra("data")),true,1);
    }


    @Override
    public void getOnSuccess(String data, int order) {
        super.getOnSuccess(data, order);

        switch (order){

            case  1:
                // For example, a refresh sets page to 1 and the old rows are dropped, while a load
                // more with page 3 keeps the rows from pages 1 and 2 and adds the new ones after
                // them.
                if (page==1){
                    list.clear();
                }
                CouponResponse response = MyGsonUtils.getBeanByJson(data, CouponResponse.class);

                list.addAll(response.getRecords());

                // The empty-state image and text are shown only when no rows remain after the
                // merge, so an empty later page does not hide rows already loaded.
                if (list.size() > 0) {
                    zwxx.setVisibility(View.GONE);
                    tv_visable.setVisibility(View.GONE);
                } else {
                    zwxx.setVisibility(View.VISIBLE);
                    tv_visable.setVisibility(View.VISIBLE);
                }

                adapter.notifyDataSetChanged();

                break;
            // After a successful claim the list is fetched again from page 1, replacing it.
            case  2:
                showInfo("领取成功");
                page = 1;
                getData();
                break;
        }

    }

    @Override
    public void getOnFinish() {
        super.getOnFinish();

        // Both animations are ended on every finished request, whichever gesture started it,
        // including the claim request.
        refresh.finishLoadmore();
        refresh.finishRefreshing();
    }

    @Override
    public void getOnError(String data, int order) {
        // A failed claim, order 2, leaves page unchanged.
        if (order == 1 && page > 1) {
            page--;
        }
        super.getOnError(data, order);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CouponEventBus eventBus){
        get(HttpCent.getCoupon(this,eventBus.getId()),false,2);
    }
}
