/*
 * Lists the user's saved addresses and adds new ones. initData loads the list as request 1, and
 * getOnSuccess replaces the shared list and refreshes the adapter. Adding needs a name, a phone
 * and an address picked in MapActivity, whose result fills address and its coordinates. Once the
 * add request (2) succeeds, the list is fetched again with request 1.
 */
package com.fendalor.mmhcustomer.view.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.fendalor.mmhcustomer.R;
import com.fendalor.mmhcustomer.model.entity.Address;
import com.fendalor.mmhcustomer.model.utils.CurrencyEvent;
import com.fendalor.mmhcustomer.model.utils.MyGsonUtils;
import com.fendalor.mmhcustomer.model.state.MyState;
import com.fendalor.mmhcustomer.presenter.net.HttpCent;
import com.fendalor.mmhcustomer.view.adapter.MyBaseAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

// With "data" "确认订单" a tapped address goes back as event 20008.
public class AddressListActivity extends BaseActivity {
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    private List<Address> list = new ArrayList<>();
    private MyBaseAdapter<Address> adapter;
    /**
     * Stays null until MapActivity returns a result, and the add button refuses to send while it
     * is null; latitude and longitude fall back to 0 if the result lacks them.
     */
    private String address;
    private double latitude, longitude;

    @Override
    protected int getLayout() {
        return R.layout.activity_address;
    }

    @Override
    public void initView() {
        setTitle("收货地址");
        adapter = new MyBaseAdapter<Address>(this, list) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                // Reuses the recycled row when one is given; the first line shows "name phone" and
                // the second the address text.
                if (view == null) {
                    view = getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
                }
                Address a = dataList.get(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(a.getName() + " " + a.getPhone());
                ((TextView) view.findViewById(android.R.id.text2)).setText(a.getAddress());
                return view;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In any other mode a tap does nothing; list.get(position) matches the tapped row
                // because the adapter reads this same list.
                if ("确认订单".equals(getIntent().getStringExtra("data"))) {
                    EventBus.getDefault().post(new CurrencyEvent<>(list.get(position), MyState.EVENtBUS_WHAT_20008));
                    finish();
                }
            }
        });
    }

    @Override
    public void initData() {
        get(HttpCent.getAddress(this), true, 1);
    }

    @OnClick({R.id.tv_address, R.id.bt_add})
    public void onViewClicked(View view) {
        // Both clicks share one handler: the address field opens the map picker with request code
        // 1, and the other bound id is the add button.
        if (view.getId() == R.id.tv_address) {
            startActivityForResult(new Intent(this, MapActivity.class), 1);
            return;
        }
        String name = etName.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        if (name.isEmpty() || phone.isEmpty() || address == null) {
            showInfo("请填写完整");
            return;
        }
        post(HttpCent.addAddress(this, name, phone, address, latitude, longitude), true, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are used, so a cancelled pick leaves the earlier address and
        // coordinates in place.
        if (resultCode == RESULT_OK) {
            address = data.getStringExtra("address");
            latitude = data.getDoubleExtra("latitude", 0);
            longitude = data.getDoubleExtra("longitude", 0);
            tvAddress.setText(address);
        }
    }

    @Override
    public void getOnSuccess(String data, int order) {
        // Order 1 is the list load and anything else is the add. The add triggers a reload so the
        // new entry appears from the server's copy, and clearing first keeps that reload from
        // duplicating rows.
        if (order == 1) {
            list.clear();
            list.addAll(MyGsonUtils.<Address>getBeanListData(data, new TypeToken<List<Address>>() {
            }));
            adapter.notifyDataSetChanged();
        } else {
            showInfo("添加成功");
            get(HttpCent.getAddress(this), true, 1);
        }
        super.getOnSuccess(data, order);
    }
}
