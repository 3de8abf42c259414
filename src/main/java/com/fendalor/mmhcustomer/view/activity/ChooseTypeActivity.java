/*
 * Shows a pickable list of goods labels fetched from the server. Tapping a row sends the chosen
 * GoodsType to any EventBus subscriber and closes the screen. The label is wrapped in a
 * CurrencyEvent tagged with MyState.EVENtBUS_WHAT_20002, so a subscriber can tell this selection
 * apart from other CurrencyEvent posts. The list is loaded once, when initData runs.
 */
package com.fendalor.mmhcustomer.view.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.fendalor.mmhcustomer.R;
import com.fendalor.mmhcustomer.model.entity.GoodsType;
import com.fendalor.mmhcustomer.model.utils.CurrencyEvent;
import com.fendalor.mmhcustomer.model.utils.MyGsonUtils;
import com.fendalor.mmhcustomer.model.state.MyState;
import com.fendalor.mmhcustomer.presenter.net.HttpCent;
import com.fendalor.mmhcustomer.view.adapter.ChooseTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChooseTypeActivity extends BaseActivity {
    @BindView(R.id.listView)
    ListView listView;
    /**
     * The adapter keeps this same list instance, so it is only ever cleared and refilled, never
     * reassigned; otherwise notifyDataSetChanged would refresh a stale list.
     */
    private List<GoodsType> dishesTypeList = new ArrayList<>();
    private ChooseTypeAdapter adapter;

    @Override
    protected int getLayout() {
        return R.layout.activity_choose_type;
    }

    @Override
    public void initView() {
        setTitle("口味");
        adapter = new ChooseTypeAdapter(this, dishesTypeList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes dishesTypeList directly, which works because the
                // adapter is built on that list and nothing reorders it.
                EventBus.getDefault().post(new CurrencyEvent<>(dishesTypeList.get(position), MyState.EVENtBUS_WHAT_20002));
                finish();
            }
        });
    }

    @Override
    public void initData() {
        getData();
    }

    private void getData() {
        get(HttpCent.goodsLabel(this), true, 1);
    }

    @Override
    public void getOnSuccess(String data, int order) {
        switch (order) {
            case 1:
                // The list is cleared first so that a repeated load replaces the rows instead of
                // duplicating them.
                dishesTypeList.clear();
                List<GoodsType> list = MyGsonUtils.getBeanListData(data, new TypeToken<List<GoodsType>>() {
                });
                dishesTypeList.addAll(list);
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
        super.getOnSuccess(data, order);
    }
}
