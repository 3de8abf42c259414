/*
 * Shows the user's favourite shops, with pull-to-refresh. initData starts the refresh animation,
 * and the refresh listener then calls getData, which issues request 1; its result replaces the
 * list. The adapter calls more(pos) to send a collect request with that shop's id as request 2.
 * Success of request 2 triggers a new refresh, so the list is reloaded from the server.
 * getOnFinish stops both refresh indicators.
 */
package com.fendalor.mmhcustomer.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.fendalor.mmhcustomer.R;
import com.fendalor.mmhcustomer.model.entity.Shop;
import com.fendalor.mmhcustomer.presenter.net.HttpCent;
import com.fendalor.mmhcustomer.view.adapter.CollectionAdapter;

import java.util.ArrayList;
import java.util.List;

public class CollectionListActivity extends BaseActivity implements CollectionAdapter.AdapterClickListener {
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.zwxx)
    ImageView zwxx;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    private List<Shop> list = new ArrayList<>();
    private CollectionAdapter adapter;

    @Override
    protected int getLayout() {
        return R.layout.activity_collection;
    }

    @Override
    public void initView() {
        setTitle("我的收藏");
        adapter = new CollectionAdapter(this, list);
        listView.setAdapter(adapter);
        adapter.setAdapterClickListener(this);
        SinaRefreshView headerView = new SinaRefreshView(getActivity());
        headerView.setArrowResource(R.mipmap.arrow_down);
        // This is an opaque ARGB value, so the header text is drawn fully opaque.
        headerView.setTextColor(0xff745d5c);
        refresh.setHeaderView(headerView);
        LoadingView loadingView = new LoadingView(getActivity());
        refresh.setBottomView(loadingView);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Load-more is switched off on every refresh, and onLoadMore does nothing, so only
                // the pull-down gesture fetches data.
                refresh.setEnableLoadmore(false);
                getData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {

            }
        });
    }

    @Override
    public void initData() {
        // Starting the refresh rather than calling getData directly shows the header animation,
        // and onRefresh then performs the load.
        refresh.startRefresh();
    }

    private void getData() {
        get(HttpCent.collect(this), true, 1);
    }

    @Override
    public void more(int pos) {
        get(HttpCent.collect(this, "" + list.get(pos).getId()), true, 2);
    }

    @Override
    public void getOnSuccess(String data, int order) {
        switch (order) {
            case 1:
                // Clearing before adding makes each refresh show exactly what the server returned,
                // so an entry removed on the server disappears here.
                list.clear();
                List<Shop> shops = JSONObject.parseArray(data, Shop.class);
                list.addAll(shops);
                if (list.size() > 0) {
                    zwxx.setVisibility(View.GONE);
                } else {
                    zwxx.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
                break;
            case 2:
                // Instead of editing the local list, the whole list is fetched again through the
                // refresh path.
                refresh.startRefresh();
                break;
            default:
                break;
        }
        super.getOnSuccess(data, order);
    }

    @Override
    public void getOnFinish() {
        // Both indicators are stopped whichever request finished, so neither the header nor the
        // footer stays spinning.
        refresh.finishLoadmore();
        refresh.finishRefreshing();
        super.getOnFinish();
    }
}
