/*
 * Paged list of orders from HttpCent.pendingEvaluation, with pull-to-refresh for page 1 and
 * load-more for later pages. Both gestures set page and call getData, whose request is tagged 1,
 * and replies are handled by that tag in getOnSuccess and getOnError. getOnFinish stops both
 * indicators. Page 1 replaces the rows, later pages are appended, and a row's comment action opens
 * PJActivity with that order. While its view exists, the fragment listens on EventBus and reloads
 * from page 1 when an event with what 20003 arrives.
 */
package com.fendalor.mmhcustomer.view.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.fendalor.mmhcustomer.R;
import com.fendalor.mmhcustomer.model.entity.GoodsType;
import com.fendalor.mmhcustomer.model.entity.JXZOrder;
import com.fendalor.mmhcustomer.model.utils.CurrencyEvent;
import com.fendalor.mmhcustomer.model.utils.MyGsonUtils;
import com.fendalor.mmhcustomer.model.state.MyState;
import com.fendalor.mmhcustomer.presenter.net.HttpCent;
import com.fendalor.mmhcustomer.view.activity.PJActivity;
import com.fendalor.mmhcustomer.view.adapter.DPJAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DPJFragment extends BaseFragment implements DPJAdapter.AdapterClickListener {
    @BindView(R.id.zwxx)
    ImageView zwxx;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;

    private DPJAdapter dpjAdapter;
    private List<JXZOrder> list = new ArrayList<>();
    private int page = 1;

    @Override
    protected int getLayout() {
        return R.layout.fragment_jxz;
    }

    @Override
    protected void initView(View view) {
        // Registered here and unregistered in onDestroyView, so each created view pairs with one
        // registration.
        EventBus.getDefault().register(this);

        SinaRefreshView headerView = new SinaRefreshView(getActivity());
        headerView.setArrowResource(R.mipmap.arrow_down);
        headerView.setTextColor(0xff745D5C);
        refresh.setHeaderView(headerView);
        LoadingView loadingView = new LoadingView(getActivity());
        refresh.setBottomView(loadingView);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Pull-to-refresh always restarts at page 1. The old rows stay on screen until the
                // reply arrives.
                page = 1;
                getData();

            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // page is incremented before the request; getOnError takes it back if the request
                // fails, so a later load-more asks for that page again.
                page++;
                getData();
            }
        });
        dpjAdapter = new DPJAdapter(getActivity(), list);
        listView.setAdapter(dpjAdapter);
        dpjAdapter.setAdapterClickListener(this);
    }

    private void getData() {
        get(HttpCent.pendingEvaluation(getActivity(), page), true, 1);
    }

    @Override
    protected void initData() {
        // The first page is loaded by starting a refresh, which runs through onRefresh.
        refresh.startRefresh();
    }

    @Override
    public void getOnSuccess(String result, int what) {
        switch (what) {
            case 1:
                // Only a successful first page clears the list, so a failed refresh keeps the old
                // rows.
                if (page == 1)
                    list.clear();
                // The whole reply is parsed as a JSON array of JXZOrder.
                List<JXZOrder> orderList = MyGsonUtils.getBeanListData(result, new TypeToken<List<JXZOrder>>() {
                });
                list.addAll(orderList);
                dpjAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
        super.getOnSuccess(result, what);
    }

    @Override
    public void getOnError(String result, int what) {
        // A failed refresh leaves page at 1 instead of dropping it to 0.
        if (what == 1 && page > 1) {
            page--;
        }
    }

    @Override
    public void getOnFinish() {
        // Both indicators are stopped because the reply may belong to either gesture.
        refresh.finishRefreshing();
        refresh.finishLoadmore();
        super.getOnFinish();
    }

    @Override
    protected void onMyOnclick(View v) {

    }

    @Override
    public void comment(int pos) {
        // pos is a row index into list, passed from the adapter. The whole order goes into the
        // intent as the extra "order".
        startActivity(new Intent(getActivity(), PJActivity.class)
                .putExtra("order", list.get(pos)));

    }

    @Subscribe
    public void Event(CurrencyEvent<GoodsType> event) {
        switch (event.getWhat()) {
            // Any other event value is ignored.
            case MyState.EVENtBUS_WHAT_20003:
                refresh.startRefresh();
                break;
            default:
                break;
        }
    }


    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
