/*
 * Shows the completed-order list with paging. The page field is shared by the refresh listener,
 * getData, getOnSuccess and getOnError. Pull-down resets page to 1 and pull-up increments it. A
 * tag-1 success clears the list on page 1, then appends the rows and notifies the adapter. The
 * adapter's delete callback sends an orderDel request tagged 2, and its success restarts the
 * refresh, reloading from page 1.
 */
package com.fendalor.mmhcustomer.view.fragment;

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
import com.fendalor.mmhcustomer.model.entity.JXZOrder;
import com.fendalor.mmhcustomer.model.utils.MyGsonUtils;
import com.fendalor.mmhcustomer.presenter.net.HttpCent;
import com.fendalor.mmhcustomer.view.adapter.YWCAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 已完成
 */

public class YWCFragment extends BaseFragment implements YWCAdapter.AdapterClickListener {
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;

    /**
     * This instance is handed to the adapter once in initView, so it is cleared and appended in
     * place and never reassigned.
     */
    private List<JXZOrder> list = new ArrayList<>();
    private YWCAdapter ywcAdapter;
    /**
     * Page numbers start at 1, and 1 also tells getOnSuccess to replace the list instead of
     * appending to it.
     */
    private int page = 1;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.zwxx)
    ImageView zwxx;

    @Override
    protected int getLayout() {
        return R.layout.fragment_jxz;
    }

    @Override
    protected void initView(View view) {
        SinaRefreshView headerView = new SinaRefreshView(getActivity());
        headerView.setArrowResource(R.mipmap.arrow_down);
        headerView.setTextColor(0XFF745D5C);
        refresh.setHeaderView(headerView);
        LoadingView loadingView = new LoadingView(getActivity());
        refresh.setBottomView(loadingView);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Resetting to 1 makes getOnSuccess clear old rows, so a refresh replaces the
                // list.
                page = 1;
                getData();
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // Incremented before the response arrives; getOnError takes it back if the request
                // fails, so the next load-more asks for that page again.
                page++;
                getData();
            }
        });
        ywcAdapter = new YWCAdapter(getActivity(),list);
        listView.setAdapter(ywcAdapter);
        ywcAdapter.setAdapterClickListener(this);
    }

    private void getData() {
        get(HttpCent.completed(getActivity(),page),true,1);
    }

    @Override
    protected void initData() {
        refresh.startRefresh();
    }


    @Override
    public void getOnSuccess(String data, int order) {
        switch (order) {
            case 1:
                // With page 1 the old rows are dropped. With page 2, its rows are added after the
                // page 1 rows already shown.
                if (page==1){
                    list.clear();
                }
                List<JXZOrder> dataList=MyGsonUtils.getBeanListData(data,new TypeToken<List<JXZOrder>>(){});
                list.addAll(dataList);
                ywcAdapter.notifyDataSetChanged();
                break;
            case 2:
                // After a successful delete, the whole list reloads from page 1 instead of
                // removing the row locally.
                refresh.startRefresh();
                break;
        }
        super.getOnSuccess(data, order);
    }

    @Override
    public void getOnError(String data, int order) {
        // Only a failed list request past page 1 is rolled back. A failed refresh keeps page at 1,
        // and a failed delete (tag 2) leaves paging alone.
        if (order == 1 && page > 1) {
            page--;
        }
    }

    @Override
    public void getOnFinish() {
        // Both animations are stopped because one callback ends either a refresh or a load-more.
        refresh.finishRefreshing();
        refresh.finishLoadmore();
        super.getOnFinish();
    }

    @Override
    protected void onMyOnclick(View view) {

    }

    @Override
    public void delete(int pos) {
        get(HttpCent.orderDel(getActivity(),list.get(pos).getId()),true,2);
    }
}
