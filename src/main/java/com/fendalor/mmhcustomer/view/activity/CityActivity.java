/*
 * Lets the user pick an area within the current city. It starts location through MapService and
 * shows the city name from MyApplication, falling back to a fixed default city when none is set.
 * It fetches the areas for MyApplication.cityId once, and tapping an area posts that Areas object
 * on EventBus before closing. Pull-to-refresh and load-more are both turned off, so the list is
 * filled only by the first load.
 */
package com.fendalor.mmhcustomer.view.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.fendalor.mmhcustomer.MyApplication;
import com.fendalor.mmhcustomer.R;
import com.fendalor.mmhcustomer.model.entity.Areas;
import com.fendalor.mmhcustomer.model.utils.MyGsonUtils;
import com.fendalor.mmhcustomer.presenter.net.HttpCent;
import com.fendalor.mmhcustomer.view.adapter.ChooseCityAdapter;
import com.fendalor.mmhcustomer.view.defindview.ShowAllListView;
import com.fendalor.mmhcustomer.view.service.MapService;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CityActivity extends BaseActivity {
    @BindView(R.id.listView)
    ShowAllListView listView;
    @BindView(R.id.city)
    TextView city;
    @BindView(R.id.zwxx)
    ImageView zwxx;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    private List<Areas> areasList = new ArrayList<>();
    private ChooseCityAdapter adapter;

    @Override
    protected int getLayout() {
        return R.layout.activity_address_list;
    }

    @Override
    public void initView() {
        setTitle("区域");
        MapService service = new MapService(this);
        service.initLocation();
        // The label is read once here, so it reflects whatever cityName holds when the view is
        // built.
        if (!TextUtils.isEmpty(MyApplication.cityName)) {
            city.setText("当前城市: " + MyApplication.cityName);
        } else {
            city.setText("当前城市: 成都市");
        }
        adapter = new ChooseCityAdapter(this, areasList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The Areas object is posted bare, not wrapped in CurrencyEvent, so subscribers
                // receive it by its own type.
                EventBus.getDefault().post(areasList.get(position));
                finish();
            }
        });
        city.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        // Both gestures are disabled before loading, so getData runs only from here and the list
        // cannot be reloaded from this screen.
        refresh.setEnableLoadmore(false);
        refresh.setEnableRefresh(false);
        getData();
    }


    public void getData() {
        get(HttpCent.getAreas(MyApplication.cityId), true, 1);
    }

    @Override
    public void getOnSuccess(String data, int order) {
        switch (order) {
            case 1:
                List<Areas> areas = MyGsonUtils.getBeanListData(data, new TypeToken<List<Areas>>() {
                });
                // Results are appended without clearing, which is correct only because this
                // request runs a single time.
                areasList.addAll(areas);
                // The zwxx image is the empty-state placeholder: it is hidden when at least one
                // area arrived and shown when the response is empty.
                if (areasList.size() > 0) {
                    zwxx.setVisibility(View.GONE);
                } else {
                    zwxx.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
        super.getOnSuccess(data, order);
    }


}
