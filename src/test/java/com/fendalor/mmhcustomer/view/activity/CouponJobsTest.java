/*
 * Covers taking coupons from the home entry and a shop page, the user's own coupon list, the
 * picker used by the order screen and its region check, all under Robolectric against
 * BackendServer. Before each test the backend starts and the first test user signs in. Screens
 * load lists asynchronously, so helpers wait for row counts and toasts instead of asserting at
 * once. The test class itself subscribes to EventBus only in the region test and records every
 * CurrencyEvent posted. tearDown unregisters it and stops the backend. Results are checked through
 * the UI and again through listByUserId.
 */
package com.fendalor.mmhcustomer.view.activity;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fendalor.mmhcustomer.AppDriver;
import com.fendalor.mmhcustomer.R;
import com.fendalor.mmhcustomer.model.entity.Coupon;
import com.fendalor.mmhcustomer.model.entity.Shop;
import com.fendalor.mmhcustomer.model.utils.CurrencyEvent;
import com.fendalor.mmhcustomer.model.utils.MyGsonUtils;
import com.fendalor.mmhcustomer.presenter.net.HttpCent;
import com.fendalor.mmhcustomer.server.BackendServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Coupons: taking them on the coupon page and on a shop's page, the user's own coupons, and
 * picking one for an order.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by onEvent in posting order, so index 0 is the first coupon picked.
     */
    private final List<CurrencyEvent<?>> events = new ArrayList<>();

    @Subscribe
    public void onEvent(CurrencyEvent<Object> event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        AppDriver.signIn("13800000001", "123456");
    }

    @After
    public void tearDown() {
        // Runs after every test, though only onlyCouponsOfTheShopsRegionArePicked registers this
        // object.
        EventBus.getDefault().unregister(this);
        BackendServer.stop();
    }

    private static void tap(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static ListView filled(android.app.Activity screen, int rows) {
        ListView list = screen.findViewById(R.id.listView);
        // The adapter must already be set when the screen opens; only its count is awaited.
        AppDriver.waitFor(() -> list.getAdapter().getCount() == rows);
        return list;
    }

    /**
     * Waits until the latest toast has this exact text, since each toast follows an async answer.
     */
    private static void toast(String text) {
        AppDriver.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private List<Coupon> myCoupons() {
        return MyGsonUtils.getBeanListData(AppDriver.call(HttpCent.listByUserId(app), false).get("data").toString(),
                new TypeToken<List<Coupon>>() {
                });
    }

    /**
     * Joins names with a trailing ';', e.g. "A;B;", so order and count are checked in one string.
     */
    private static String names(List<Coupon> coupons) {
        StringBuilder out = new StringBuilder();
        for (Coupon c : coupons) {
            out.append(c.getName()).append(';');
        }
        return out.toString();
    }

    @Test
    public void getCouponsFromTheHomeEntry() {
        MainActivity main = AppDriver.open(MainActivity.class, new Intent());
        main.findViewById(R.id.couponList).performClick();
        GetCouponActivity screen = AppDriver.next(GetCouponActivity.class);
        ListView list = filled(screen, 2);
        // The coupon label and its "take" text are run together in a single view's text.
        assertTrue(AppDriver.texts(screen).toString().contains("锦江区专享券  点击领取"));

        screen.findViewById(R.id.rul).performClick();
        // The rules dialog fills its content after a load, so the test waits for the dialog and
        // its content view.
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.content) != null);
        View rules = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("礼券规则", ((TextView) rules.findViewById(R.id.text_title)).getText().toString());
        assertTrue(((TextView) rules.findViewById(R.id.content)).getText().toString().startsWith("1. 每张礼券每人限领一次"));

        tap(list, 1);
        toast("领取成功");
        // Row 1 is added after the coupon the account already holds. A second take is refused and
        // the count stays at 2.
        assertEquals("新人礼券;锦江区专享券;", names(myCoupons()));
        tap(list, 1);
        toast("您已领取过该优惠券");
        assertEquals(2, myCoupons().size());

        screen.findViewById(R.id.iv_coupon).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lin2).performClick();
        toast("成功了");
    }

    @Test
    public void takeAShopCouponFromTheShopPage() {
        ShopInfoActivity shop = AppDriver.open(ShopInfoActivity.class, new Intent().putExtra("data", "1"));
        // The click is repeated until an activity start is queued, as the coupon entry only opens
        // once the shop has loaded. peekNextStartedActivity leaves the intent for next().
        AppDriver.waitFor(() -> {
            shop.findViewById(R.id.ll_coupon).performClick();
            return shadowOf(app).peekNextStartedActivity() != null;
        });
        ShopCouponActivity screen = AppDriver.next(ShopCouponActivity.class);
        ListView list = filled(screen, 2);
        assertEquals(View.GONE, screen.findViewById(R.id.tv_visable).getVisibility());

        list.getAdapter().getView(1, null, list).findViewById(R.id.tv_get).performClick();
        toast("领取成功");
        assertEquals("新人礼券;王妈妈家常菜满百券;", names(myCoupons()));
        // Taking a coupon reloads the list, and the test waits for it before the second take.
        filled(screen, 2);
        list.getAdapter().getView(1, null, list).findViewById(R.id.tv_get).performClick();
        toast("您已领取过该优惠券");
    }

    @Test
    public void aShopWithoutCouponsShowsTheEmptyState() {
        ActivityController<ShopCouponActivity> page = Robolectric.buildActivity(ShopCouponActivity.class,
                new Intent().putExtra("data", "3")).setup();
        ShopCouponActivity screen = page.get();
        AppDriver.waitFor(() -> screen.findViewById(R.id.tv_visable).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.zwxx).getVisibility());
        assertTrue(AppDriver.texts(screen).contains("暂无优惠券"));
        page.pause().stop().destroy();
    }

    @Test
    public void aClosedShopCouponPageNoLongerTakesCoupons() {
        ActivityController<ShopCouponActivity> page = Robolectric.buildActivity(ShopCouponActivity.class,
                new Intent().putExtra("data", "1")).setup();
        filled(page.get(), 2);
        // The page holds an EventBus registration while alive and must drop it on destroy.
        assertTrue(EventBus.getDefault().isRegistered(page.get()));
        page.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(page.get()));
    }

    @Test
    public void myCouponsFromTheMyPage() {
        // Takes coupon 3 first so the list has two rows.
        AppDriver.call(HttpCent.getCoupon(app, 3), false);
        MainActivity main = AppDriver.open(MainActivity.class, new Intent());
        main.findViewById(R.id.yh).performClick();
        CouponListActivity screen = AppDriver.next(CouponListActivity.class);
        ListView list = filled(screen, 2);
        assertEquals(View.GONE, screen.findViewById(R.id.zwxx).getVisibility());
        assertTrue(AppDriver.texts(screen).toString().contains("锦江区专享券（限区域使用）"));
        // Outside order mode a tapped row does nothing that finishes the screen.
        tap(list, 0);
        assertFalse(screen.isFinishing());

        // Opened without the mode extra it lists them too.
        CouponListActivity plain = AppDriver.open(CouponListActivity.class, new Intent());
        tap(filled(plain, 2), 0);
        assertFalse(plain.isFinishing());
    }

    @Test
    public void takingACouponAfterLoadingMoreShowsEachCouponOnce() throws Exception {
        // db is a private static JsonObject in BackendServer. It is changed in place before the
        // page loads.
        Field db = BackendServer.class.getDeclaredField("db");
        db.setAccessible(true);
        JsonArray coupons = ((JsonObject) db.get(null)).getAsJsonArray("coupons");
        // Ten copies of coupon 1 with ids 100–109 give 12 coupons. The first page shows 10 and
        // load-more adds the last 2.
        for (int id = 100; id < 110; id++) {
            JsonObject more = coupons.get(1).getAsJsonObject().deepCopy();
            more.addProperty("id", id);
            coupons.add(more);
        }
        ActivityController<ShopCouponActivity> page = Robolectric.buildActivity(ShopCouponActivity.class,
                new Intent().putExtra("data", "1")).setup();
        ListView list = filled(page.get(), 10);
        ((TwinklingRefreshLayout) page.get().findViewById(R.id.refresh)).startLoadMore();
        filled(page.get(), 12);
        list.getAdapter().getView(11, null, list).findViewById(R.id.tv_get).performClick();
        toast("领取成功");
        // After taking the coupon at index 11, the list reloads from the first page and shows 10
        // rows, not 12 plus a repeated page.
        filled(page.get(), 10);
        page.pause().stop().destroy();
    }

    @Test
    public void withoutCouponsMyCouponsShowTheEmptyState() {
        // The second test user holds no coupons.
        AppDriver.signIn("13800000002", "654321");
        CouponListActivity screen = AppDriver.open(CouponListActivity.class, new Intent().putExtra("data", "优惠券"));
        AppDriver.waitFor(() -> screen.findViewById(R.id.zwxx).getVisibility() == View.VISIBLE);
        assertEquals(0, ((ListView) screen.findViewById(R.id.listView)).getAdapter().getCount());
    }

    @Test
    public void pickACouponForAnOrder() {
        AppDriver.call(HttpCent.getCoupon(app, 3), false);
        AppDriver.call(HttpCent.shoppingCartAdd(app, "1", 101, 3), true);
        Shop shop = MyGsonUtils.getBeanByJson(AppDriver.call(HttpCent.shopInfo(app, "1"), false).get("data").toString(), Shop.class);
        ConfirmOrderActivity order = AppDriver.open(ConfirmOrderActivity.class, new Intent().putExtra("shopName", shop));
        TextView discount = order.findViewById(R.id.y_price);
        // The order screen applies a coupon on its own, showing 5.00 off.
        AppDriver.waitFor(() -> discount.getText().toString().equals("-￥5.00"));

        order.findViewById(R.id.re_coupon).performClick();
        CouponListActivity picker = AppDriver.next(CouponListActivity.class);
        ListView list = filled(picker, 2);
        // Picking row 1 closes the picker and changes the discount to 8.00.
        tap(list, 1);
        assertTrue(picker.isFinishing());
        assertEquals("-￥8.00", discount.getText().toString());
    }

    @Test
    public void onlyCouponsOfTheShopsRegionArePicked() {
        EventBus.getDefault().register(this);
        Coupon general = new Coupon();
        general.setName("新人礼券");
        general.setProxyId("");
        Coupon regional = new Coupon();
        regional.setName("锦江区专享券");
        regional.setProxyId("1");
        // For a shop in another region, or with no region, the regional coupon (row 0) is refused
        // with a toast and the picker stays open.
        for (String shopRegion : Arrays.asList("2", null)) {
            CouponListActivity picker = AppDriver.open(CouponListActivity.class, new Intent().putExtra("data", "确认订单")
                    .putExtra("proxyId", shopRegion).putExtra("list", (Serializable) Arrays.asList(regional, general)));
            tap(picker.findViewById(R.id.listView), 0);
            assertEquals("该优惠券限区域使用，您暂时无法使用", ShadowToast.getTextOfLatestToast());
            assertFalse(picker.isFinishing());
        }
        // A refused pick posts no event.
        assertTrue(events.isEmpty());

        // A matching proxyId lets the regional coupon through. A coupon with an empty proxyId is
        // accepted for region "2".
        CouponListActivity picker = AppDriver.open(CouponListActivity.class, new Intent().putExtra("data", "确认订单")
                .putExtra("proxyId", "1").putExtra("list", (Serializable) Arrays.asList(regional, general)));
        tap(picker.findViewById(R.id.listView), 0);
        assertTrue(picker.isFinishing());
        picker = AppDriver.open(CouponListActivity.class, new Intent().putExtra("data", "确认订单")
                .putExtra("proxyId", "2").putExtra("list", (Serializable) Arrays.asList(regional, general)));
        tap(picker.findViewById(R.id.listView), 1);
        assertTrue(picker.isFinishing());
        assertEquals(2, events.size());
        // Each accepted pick posts one CurrencyEvent with the chosen coupon as data. For the
        // general coupon its what is 20009.
        assertEquals(20009, events.get(1).getWhat());
        assertEquals(general.getName(), ((Coupon) events.get(1).getData()).getName());
        assertEquals(regional.getName(), ((Coupon) events.get(0).getData()).getName());
    }
}
