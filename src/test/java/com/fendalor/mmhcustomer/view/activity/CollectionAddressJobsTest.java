/*
 * Drives the collected-shops, address list, map picker and order-address screens end to end under
 * Robolectric. Before each test the backend starts and the first test user signs in, so screens
 * and direct HttpCent calls see the same account. filled() waits for an async list load to reach
 * the expected row count. row() and tap() then act on fresh adapter views. Results between
 * activities are handed over by hand with receiveResult where the flow uses one. Backend state is
 * checked again through AppDriver.call after each UI step.
 */
package com.fendalor.mmhcustomer.view.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.fendalor.mmhcustomer.AppDriver;
import com.fendalor.mmhcustomer.MyApplication;
import com.fendalor.mmhcustomer.R;
import com.fendalor.mmhcustomer.model.entity.Address;
import com.fendalor.mmhcustomer.model.entity.Shop;
import com.fendalor.mmhcustomer.model.utils.MyGsonUtils;
import com.fendalor.mmhcustomer.presenter.net.HttpCent;
import com.fendalor.mmhcustomer.server.BackendServer;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Collected shops and delivery addresses (with the map picker), from the my page and from an order.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionAddressJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        AppDriver.signIn("13800000001", "123456");
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    private static ListView filled(Activity screen, int id, int rows) {
        ListView list = screen.findViewById(id);
        // The adapter can be null until the first load finishes, so both conditions are polled.
        AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return list;
    }

    private static View row(ListView list, int position) {
        // A null convertView makes the adapter inflate a new row with its listeners bound. Clicks
        // on it reach the same handlers as on-screen rows.
        return list.getAdapter().getView(position, null, list);
    }

    private static void tap(ListView list, int position) {
        // The row view, its position and an id equal to the position go to the item click
        // listener.
        list.performItemClick(row(list, position), position, position);
    }

    private List<Address> addresses() {
        return MyGsonUtils.getBeanListData(AppDriver.call(HttpCent.getAddress(app), false).get("data").toString(),
                new TypeToken<List<Address>>() {
                });
    }

    @Test
    public void collectedShopsOpenOneRemoveOne() {
        // Collecting shop "3" first gives two rows: the account's existing shop at 0 and shop 3 at
        // 1.
        AppDriver.call(HttpCent.collect(app, "3"), false);
        MainActivity main = AppDriver.open(MainActivity.class, new Intent());
        main.findViewById(R.id.wdsc).performClick();
        CollectionListActivity screen = AppDriver.next(CollectionListActivity.class);
        ListView list = filled(screen, R.id.listView, 2);
        assertEquals("张师傅私房菜", ((TextView) row(list, 1).findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.zwxx).getVisibility());

        row(list, 1).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ShopInfoActivity.class.getName(), opened.getComponent().getClassName());
        // The shop id is passed as the "data" string extra.
        assertEquals("3", opened.getStringExtra("data"));

        // Un-collecting row 0 reloads the list to one row. The server then reports shop "1" as not
        // collected (0).
        row(list, 0).findViewById(R.id.more).performClick();
        filled(screen, R.id.listView, 1);
        assertEquals("张师傅私房菜", ((TextView) row(list, 0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals(0, AppDriver.call(HttpCent.isCollect(app, "1"), false).get("data").getAsInt());

        row(list, 0).findViewById(R.id.more).performClick();
        // Removing the last row shows the empty-state view and leaves the adapter with 0 rows.
        AppDriver.waitFor(() -> screen.findViewById(R.id.zwxx).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void addAnAddressPickedOnTheMap() {
        MainActivity main = AppDriver.open(MainActivity.class, new Intent());
        main.findViewById(R.id.sh).performClick();
        AddressListActivity screen = AppDriver.next(AddressListActivity.class);
        ListView list = filled(screen, R.id.listView, 1);

        ((EditText) screen.findViewById(R.id.et_phone)).setText("13800000009");
        screen.findViewById(R.id.bt_add).performClick();
        // With only the phone filled in, adding is refused with a toast and no request is made.
        assertEquals("请填写完整", ShadowToast.getTextOfLatestToast());

        AppDriver.pass(100);
        // the home page's location permission request is not part of this job
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        screen.findViewById(R.id.tv_address).performClick();
        MapActivity map = AppDriver.next(MapActivity.class);
        AppDriver.pass(100);
        map.findViewById(R.id.ll_search_address).performClick();
        assertEquals(View.VISIBLE, map.findViewById(R.id.pop_search).getVisibility());
        ((EditText) map.findViewById(R.id.search_map)).setText("春熙路");
        // Typing the keyword makes the search fill three suggestions.
        ListView suggestions = filled(map, R.id.lv_address, 3);
        assertEquals("春熙路1号", ((TextView) row(suggestions, 1)).getText().toString());
        // Picking suggestion 1 hides the search popup and moves the pin. The label is the city
        // plus latitude and longitude to five places, so 30.659 shows as 30.65900.
        tap(suggestions, 1);
        assertEquals(View.GONE, map.findViewById(R.id.pop_search).getVisibility());
        TextView picked = map.findViewById(R.id.addressContent);
        AppDriver.waitFor(() -> picked.getText().toString().equals("成都市(30.65900,104.06780)"));

        ((MapView) map.findViewById(R.id.chooseMap_mv)).getMap()
                .setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(30.6612, 104.0801), 17f));
        AppDriver.waitFor(() -> picked.getText().toString().equals("成都市(30.66120,104.08010)"));
        map.findViewById(R.id.tv_right).performClick();
        ShadowActivity shadowMap = shadowOf(map);
        assertEquals(Activity.RESULT_OK, shadowMap.getResultCode());
        // Robolectric does not route results between activities, so the map's result is handed to
        // the list screen here.
        shadowOf(screen).receiveResult(new Intent(screen, MapActivity.class), shadowMap.getResultCode(), shadowMap.getResultIntent());
        assertEquals("成都市(30.66120,104.08010)", ((TextView) screen.findViewById(R.id.tv_address)).getText().toString());

        ((EditText) screen.findViewById(R.id.et_name)).setText("小美同事");
        screen.findViewById(R.id.bt_add).performClick();
        filled(screen, R.id.listView, 2);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        Address added = addresses().get(1);
        assertEquals("小美同事", added.getName());
        assertEquals("成都市(30.66120,104.08010)", added.getAddress());
        // The coordinates the server stored must match the picked point to 1e-9.
        assertEquals(30.6612, added.getLatitude(), 1e-9);
        assertEquals(104.0801, added.getLongitude(), 1e-9);
    }

    @Test
    public void theMapRefusesToSaveWithoutAnAddress() {
        // With an empty global address, confirming shows a toast and the map stays open.
        MyApplication.address = "";
        MapActivity map = AppDriver.open(MapActivity.class, new Intent());
        map.findViewById(R.id.tv_right).performClick();
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
        assertFalse(map.isFinishing());
    }

    @Test
    public void leavingTheMapStopsLocatingAndASuggestionWithoutAPointIsNotTaken() throws Exception {
        // left before the first fix arrives (nothing has run the looper yet)
        ActivityController<MapActivity> left = Robolectric.buildActivity(MapActivity.class).create().start().resume();
        Field client = MapActivity.class.getDeclaredField("mLocationClient");
        client.setAccessible(true);
        left.pause().stop().destroy();
        // mLocationClient is private, so reflection reads it to check that destroy stopped it.
        assertFalse(((LocationClient) client.get(left.get())).isStarted());

        MyApplication.address = "锦江区红星路二段 10 号";
        MapActivity map = AppDriver.open(MapActivity.class, new Intent());
        ListView suggestions = filled(map, R.id.lv_address, 3);
        // Suggestion 1 loses its point. Tapping it must not change the label, so the returned
        // "address" equals whatever the label already shows.
        map.poiInfoList.get(1).pt = null;
        tap(suggestions, 1);
        map.findViewById(R.id.tv_right).performClick();
        assertEquals(((TextView) map.findViewById(R.id.addressContent)).getText().toString(),
                shadowOf(map).getResultIntent().getStringExtra("address"));
    }

    @Test
    public void chooseAnAddressForAnOrder() {
        // A second address is added and the cart gets goods so the order screen can open. The shop
        // goes in as the "shopName" extra.
        AppDriver.call(HttpCent.addAddress(app, "小美同事", "13800000009", "锦江区春熙路 8 号", 30.659, 104.0678), true);
        AppDriver.call(HttpCent.shoppingCartAdd(app, "1", 101, 1), true);
        Shop shop = MyGsonUtils.getBeanByJson(AppDriver.call(HttpCent.shopInfo(app, "1"), false).get("data").toString(), Shop.class);
        ConfirmOrderActivity order = AppDriver.open(ConfirmOrderActivity.class, new Intent().putExtra("shopName", shop));
        TextView shown = order.findViewById(R.id.tv_address);
        // The order screen starts with the account's existing address.
        AppDriver.waitFor(() -> shown.getText().toString().equals("收货地址：锦江区红星路二段 10 号 3 单元"));

        order.findViewById(R.id.add_relative).performClick();
        AddressListActivity screen = AppDriver.next(AddressListActivity.class);
        // Tapping the new address (row 1) closes the list. The test delivers no activity result,
        // yet the order's address and receiver texts change.
        tap(filled(screen, R.id.listView, 2), 1);
        assertTrue(screen.isFinishing());
        assertEquals("收货地址：锦江区春熙路 8 号", shown.getText().toString());
        assertEquals("收货人：小美同事", ((TextView) order.findViewById(R.id.tv_name)).getText().toString());
    }
}
