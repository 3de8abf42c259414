/*
 * Shows a paged list of in-progress orders inside a TwinklingRefreshLayout, using the haveInHand
 * request under request code 1. A pull down sets page to 1 and a pull up raises it, and both then
 * call getData. A page 1 reply replaces the list and later pages are appended. A failed load-more
 * lowers page again, and getOnFinish stops both indicators once a request ends.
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
import com.fendalor.mmhcustomer.view.adapter.JZXAdapter;

import java.util.ArrayList;
import java.util.List;

public class JXZFragment extends BaseFragment {


    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.zwxx)
    ImageView zwxx;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;

    private List<JXZOrder> list = new ArrayList<>();
    private JZXAdapter jzxAdapter;
    /**
     * Starts at 1 and stays at 1 or higher, because getOnError only lowers it when it is above 1.
     */
    private int page=1;

    @Override
    protected int getLayout() {
        return R.layout.fragment_jxz;
    }

    @Override
    protected void initView(View view) {

        SinaRefreshView headerView = new SinaRefreshView(getActivity());
        headerView.setArrowResource(R.mipmap.arrow_down);
        headerView.setTextColor(0xff745d5c);
        refresh.setHeaderView(headerView);
        LoadingView loadingView = new LoadingView(getActivity());
        refresh.setBottomView(loadingView);

        refresh.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {

                // Reset before the request so the reply clears the old rows.
                page=1;
                getData();

            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Incremented before the request; getOnError takes it back on failure, so a failed
                // load is asked for again.
                page++;
                getData();
            }
        });


        jzxAdapter = new JZXAdapter(getActivity(), list);
        listView.setAdapter(jzxAdapter);
    }

    /**
     * Builds the request from the current page, so callers must set page first.
     */
    private void getData() {
        get(HttpCent.haveInHand(getActivity(), page), true, 1);
    }

    @Override
    protected void initData() {
        // Starting a refresh runs the listener's onRefresh, and that is what loads the first page.
        refresh.startRefresh();
    }

    @Override
    public void getOnSuccess(String data, int order) {
        switch (order) {
            case 1:
                // For example, a pull-down with 30 rows shown replaces them with the fresh page 1,
                // while a page 2 reply adds to the existing rows.
                if (page == 1) {
                    list.clear();
                }
                List<JXZOrder> dataList = MyGsonUtils.getBeanListData(data, new TypeToken<List<JXZOrder>>() {
                });
                list.addAll(dataList);
                jzxAdapter.notifyDataSetChanged();
                break;
        }
        super.getOnSuccess(data, order);
    }

    @Override
    public void getOnError(String data, int order) {
        // The page > 1 guard keeps a failed first-page load from pushing page down to 0.
        if (order == 1 && page > 1) {
            page--;
        }
    }

    @Override
    public void getOnFinish() {

        // Runs after any reply, so whichever of the two indicators was started gets stopped.
        refresh.finishRefreshing();
        refresh.finishLoadmore();

        super.getOnFinish();
    }

    @Override
    protected void onMyOnclick(View view) {

    }

}
