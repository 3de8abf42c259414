/*
 * Searches shops by keyword near the location held in MyApplication and shows them in a vertical
 * RecyclerView. The search button checks the keyword, hides the keyboard and sends request 1.
 * getOnSuccess then replaces the shared list from the JSON array and tells the user when nothing
 * matched.
 */
package com.fendalor.mmhcustomer.view.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.fendalor.mmhcustomer.MyApplication;
import com.fendalor.mmhcustomer.R;
import com.fendalor.mmhcustomer.model.entity.Shop;
import com.fendalor.mmhcustomer.model.utils.Tools;
import com.fendalor.mmhcustomer.presenter.net.HttpCent;
import com.fendalor.mmhcustomer.view.adapter.Main2Adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索: shops whose name matches the typed keyword, shown with the home list's adapter.
 */
public class SearchActivity extends BaseActivity {
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private List<Shop> shopList = new ArrayList<>();
    private Main2Adapter adapter;

    @Override
    protected int getLayout() {
        return R.layout.activity_search;
    }

    @Override
    public void initView() {
        setTitle("搜索");
        adapter = new Main2Adapter(this, shopList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
    }

    @OnClick(R.id.tv_search)
    public void onViewClicked(View view) {
        // Trimmed so that a keyword of only spaces is rejected instead of sent.
        String keyword = etSearch.getText().toString().trim();
        if (stringIsEmpty(keyword)) {
            showInfo("请输入搜索内容");
            return;
        }
        // The keyboard is closed before the request; the call then passes longitude before
        // latitude to searchShop, and that order must be kept.
        Tools.hideSoftInput(this);
        get(HttpCent.searchShop(this, keyword, MyApplication.Longitude, MyApplication.Latitude), true, 1);
    }

    @Override
    public void getOnSuccess(String data, int order) {
        // Clearing first makes each search replace the previous results. An empty array still
        // clears the list, so old shops vanish along with the notice.
        shopList.clear();
        shopList.addAll(JSONObject.parseArray(data, Shop.class));
        if (shopList.size() == 0) {
            showInfo("没有找到相关店铺");
        }
        adapter.notifyDataSetChanged();
        super.getOnSuccess(data, order);
    }
}
