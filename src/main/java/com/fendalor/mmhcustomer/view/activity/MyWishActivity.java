/*
 * Shows the user's own wishes through MyWishAdapter. Loading sits in onResume instead of initData,
 * so the first open and every later return both fetch the list. getOnSuccess then replaces the
 * shared list and refreshes.
 */
package com.fendalor.mmhcustomer.view.activity;

import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.fendalor.mmhcustomer.R;
import com.fendalor.mmhcustomer.model.entity.AllWish;
import com.fendalor.mmhcustomer.model.utils.MyGsonUtils;
import com.fendalor.mmhcustomer.presenter.net.HttpCent;
import com.fendalor.mmhcustomer.view.adapter.MyWishAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的心愿: the user's own wishes; a row opens WishInfoActivity. Reloaded on every return, since
 * a wish may have been deleted there.
 */
public class MyWishActivity extends BaseActivity {
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    private List<AllWish> list = new ArrayList<>();
    private MyWishAdapter adapter;

    @Override
    protected int getLayout() {
        return R.layout.activity_my_wish;
    }

    @Override
    public void initView() {
        setTitle("我的心愿");
        adapter = new MyWishAdapter(this, list);
        listView.setAdapter(adapter);
        listView.setEmptyView(tvEmpty);
    }

    /**
     * Nothing loads here; onResume also covers the first load.
     */
    @Override
    public void initData() {
    }

    @Override
    protected void onResume() {
        // super.onResume runs before the request so the activity is fully resumed when the fetch
        // is issued.
        super.onResume();
        get(HttpCent.myWish(this), true, 1);
    }

    @Override
    public void getOnSuccess(String data, int order) {
        // Clearing before adding keeps repeated onResume loads from stacking copies of the same
        // wishes.
        list.clear();
        list.addAll(MyGsonUtils.<AllWish>getBeanListData(data, new TypeToken<List<AllWish>>() {
        }));
        adapter.notifyDataSetChanged();
        super.getOnSuccess(data, order);
    }
}
