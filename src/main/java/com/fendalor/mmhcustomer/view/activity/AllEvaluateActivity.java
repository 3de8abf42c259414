/*
 * Fetches one shop's evaluations and appends the parsed Evaluate list to the list the adapter
 * reads, then refreshes. tvEmpty stands in while that list is empty. For each row, the
 * comma-joined image string is split into its own list, and the row's grid gets its own adapter
 * built from that list.
 */
package com.fendalor.mmhcustomer.view.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.fendalor.mmhcustomer.R;
import com.fendalor.mmhcustomer.model.entity.Evaluate;
import com.fendalor.mmhcustomer.model.utils.MyGsonUtils;
import com.fendalor.mmhcustomer.presenter.net.HttpCent;
import com.fendalor.mmhcustomer.view.adapter.MyBaseAdapter;
import com.fendalor.mmhcustomer.view.adapter.PJAllAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * All evaluations of the shop in extra "data"; each row shows its photos through PJAllAdapter.
 */
public class AllEvaluateActivity extends BaseActivity {
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    private List<Evaluate> list = new ArrayList<>();
    private MyBaseAdapter<Evaluate> adapter;

    @Override
    protected int getLayout() {
        return R.layout.activity_all_evaluate;
    }

    @Override
    public void initView() {
        setTitle("全部评价");
        adapter = new MyBaseAdapter<Evaluate>(this, list) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                if (view == null) {
                    view = getLayoutInflater().inflate(R.layout.item_all_evaluate, parent, false);
                }
                Evaluate e = dataList.get(position);
                ((TextView) view.findViewById(R.id.tv_name)).setText(e.getUser().getNickName());
                ((TextView) view.findViewById(R.id.tv_time)).setText(e.getPublishTime());
                ((TextView) view.findViewById(R.id.tv_content)).setText(e.getContent());
                // A null or empty img gives no photos; otherwise "a.jpg,b.jpg" becomes two
                // entries. A new adapter is set on every bind because a recycled row may still
                // hold another evaluation's grid.
                List<String> photos = TextUtils.isEmpty(e.getImg()) ? new ArrayList<String>() : Arrays.asList(e.getImg().split(","));
                ((GridView) view.findViewById(R.id.gridView)).setAdapter(new PJAllAdapter(AllEvaluateActivity.this, photos));
                return view;
            }
        };
        listView.setAdapter(adapter);
        // tvEmpty shows whenever the adapter has no rows, including before the request returns.
        listView.setEmptyView(tvEmpty);
    }

    @Override
    public void initData() {
        get(HttpCent.evaluate(this, 1, getIntent().getStringExtra("data"), 0, -1), true, 1);
    }

    @Override
    public void getOnSuccess(String data, int order) {
        // Rows are appended without clearing, so this screen relies on initData's single request
        // being the only load.
        list.addAll(MyGsonUtils.<Evaluate>getBeanListData(data, new TypeToken<List<Evaluate>>() {
        }));
        adapter.notifyDataSetChanged();
        super.getOnSuccess(data, order);
    }
}
