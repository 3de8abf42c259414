package com.fendalor.mmhcustomer.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fendalor.mmhcustomer.AppDriver;
import com.fendalor.mmhcustomer.R;
import com.fendalor.mmhcustomer.presenter.net.HttpCent;
import com.fendalor.mmhcustomer.server.BackendServer;
import com.fendalor.mmhcustomer.view.fragment.CartFragment;
import com.google.gson.JsonElement;

import com.fendalor.mmhcustomer.model.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Shop page, its cart sheet, the dish page and the cook page, run from the shop page as a user
 * does, with the stand-in server answering.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {

    private final List<Activity> screens = new ArrayList<>();
    private ShopInfoActivity shop;
    private ListView menu;

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        AppDriver.signIn("13800000001", "123456");
        shop = AppDriver.open(ShopInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopInfoActivity.class).putExtra("data", "1"));
        screens.add(shop);
        menu = shop.findViewById(R.id.listView);
        AppDriver.waitFor(() -> menu.getAdapter().getCount() == 4 && text(shop, R.id.user_name).length() > 0);
    }

    /** Screens left open stay subscribed to the app's EventBus: they are let go before the next test. */
    @After
    public void tearDown() {
        for (Activity screen : screens) {
            if (EventBus.getDefault().isRegistered(screen)) {
                EventBus.getDefault().unregister(screen);
            }
        }
        DialogUtils.disMissDialog();
        BackendServer.stop();
    }

    private <T extends Activity> T next(Class<T> screen) {
        T started = AppDriver.next(screen);
        screens.add(started);
        return started;
    }

    /** A tap, then the looper runs (ButterKnife takes no second tap before it has). */
    private static void click(View view) {
        view.performClick();
        AppDriver.waitFor(() -> true);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps + or - on a row of a list of CarGoods rows (the menu or the cart sheet). */
    private static void tap(ListView list, int position, int button) {
        list.getAdapter().getView(position, null, list).findViewById(button).performClick();
    }

    /** Menu + or -, then waits until the cart badge shows the count. */
    private void tapMenu(int position, int button, String count) {
        tap(menu, position, button);
        AppDriver.waitFor(() -> count.equals(text(shop, R.id.tv_number)));
    }

    /** The shop's cart as the server holds it: goods id to count. */
    private Map<Integer, Integer> serverCart() {
        Map<Integer, Integer> cart = new TreeMap<>();
        for (JsonElement row : AppDriver.call(HttpCent.shoppingCart(shop, "1"), false).getAsJsonArray("data")) {
            cart.put(row.getAsJsonObject().get("goodsId").getAsInt(), row.getAsJsonObject().get("num").getAsInt());
        }
        return cart;
    }

    private static CartFragment openSheet(Activity host) {
        click(host.findViewById(R.id.iv_cart));
        AppDriver.pass(100);
        return (CartFragment) host.getFragmentManager().findFragmentByTag("cart");
    }

    @Test
    public void shopPageAddsAndRemovesGoodsAndTheTotalFollows() {
        assertEquals("王妈妈家常菜", text(shop, R.id.user_name));
        assertEquals("00:00-23:59", text(shop, R.id.shop_time));
        assertEquals("另需配送费 ￥ 3.0", text(shop, R.id.fee));
        assertEquals("米饭", text(menu.getAdapter().getView(3, null, menu), R.id.tv_name));
        click(shop.findViewById(R.id.iv_cart));
        assertEquals("购物车暂无商品", ShadowToast.getTextOfLatestToast());

        tapMenu(0, R.id.add, "1");
        tapMenu(1, R.id.add, "2");
        tapMenu(1, R.id.add, "3");
        assertEquals("￥46.00", shop.tv_price.getText().toString());
        tapMenu(0, R.id.reduce, "2");
        assertEquals("￥24.00", shop.tv_price.getText().toString());
        assertEquals("{102=2}", serverCart().toString());

        // No rice in the cart: checkout asks first, then confirmation opens.
        click(shop.findViewById(R.id.settlement));
        assertTrue(text(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), R.id.tv_msg).contains("您还没有选择米饭"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        ConfirmOrderActivity confirm = next(ConfirmOrderActivity.class);
        assertEquals("王妈妈家常菜", text(confirm, R.id.shop_name));
    }

    @Test
    public void cartSheetEditsTheRowTappedAndShowsTheSum() {
        tapMenu(0, R.id.add, "1");
        tapMenu(2, R.id.add, "2");
        CartFragment sheet = openSheet(shop);
        final View view = sheet.getView();
        final ListView rows = view.findViewById(R.id.lv_cart);
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("￥32.00", text(view, R.id.tv_cart_money));

        // Row 1 is 番茄炒蛋; after each refresh the sheet still edits the row tapped.
        tap(rows, 1, R.id.add);
        AppDriver.waitFor(() -> "￥42.00".equals(text(view, R.id.tv_cart_money)));
        tap(rows, 1, R.id.add);
        AppDriver.waitFor(() -> "￥52.00".equals(text(view, R.id.tv_cart_money)));
        tap(rows, 0, R.id.reduce);
        AppDriver.waitFor(() -> rows.getAdapter().getCount() == 1);
        assertEquals("￥30.00", text(view, R.id.tv_cart_money));
        assertEquals("{103=3}", serverCart().toString());
        AppDriver.waitFor(() -> "3".equals(text(shop, R.id.tv_number)));
        assertEquals("￥30.00", shop.tv_price.getText().toString());

        click(view.findViewById(R.id.tv_cart_clear));
        AppDriver.waitFor(() -> shop.getFragmentManager().findFragmentByTag("cart") == null);
        assertEquals("{}", serverCart().toString());
        AppDriver.waitFor(() -> shop.findViewById(R.id.tv_number).getVisibility() == View.INVISIBLE);
    }

    @Test
    public void collectCouponsEvaluationsAndShare() {
        // The seed user has collected this shop already.
        click(shop.findViewById(R.id.collection));
        AppDriver.waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", AppDriver.call(HttpCent.isCollect(shop, "1"), false).get("data").getAsString());
        click(shop.findViewById(R.id.collection));
        AppDriver.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", AppDriver.call(HttpCent.isCollect(shop, "1"), false).get("data").getAsString());

        click(shop.findViewById(R.id.ll_coupon));
        final ShopCouponActivity coupons = next(ShopCouponActivity.class);
        final ListView list = coupons.findViewById(R.id.listView);
        AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_get).performClick();
        AppDriver.waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(AppDriver.call(HttpCent.listByUserId(shop), false).toString().contains("王妈妈家常菜店铺券"));

        LinearLayout tabs = shop.findViewById(R.id.money_tab_host);
        LinearLayout filters = shop.findViewById(R.id.tab_host);
        tabs.getChildAt(2).performClick();
        final ListView reviews = shop.findViewById(R.id.pj_listView);
        AppDriver.waitFor(() -> reviews.getAdapter().getCount() == 2);
        int[] labels = {R.id.tv2, R.id.tv3, R.id.tv4};
        for (int i = 0; i < 3; i++) {
            final int label = labels[i];
            filters.getChildAt(i + 1).performClick();
            AppDriver.waitFor(() -> text(shop, label).endsWith(")"));
            assertEquals(1, reviews.getAdapter().getCount());
        }
        assertEquals("满意(1)", text(shop, R.id.tv2));
        assertEquals("不满意(1)", text(shop, R.id.tv3));
        assertEquals("有图(1)", text(shop, R.id.tv4));

        click(shop.findViewById(R.id.share));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lin1).performClick();
        ClipboardManager clip = (ClipboardManager) shop.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().endsWith("\uD83D\uDD111#1\uD83D\uDD11"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        assertEquals("未安装QQ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dishPageAddsToTheCartAndItsSheetCommitsOnce() {
        // Rice in the cart: the shop page under the dish page would go on without asking.
        tapMenu(3, R.id.add, "1");
        menu.performItemClick(null, 0, 0);
        final FoodInfoActivity dish = next(FoodInfoActivity.class);
        assertEquals("回锅肉", text(dish, R.id.good_name));
        assertEquals("销量：120  库存：30", text(dish, R.id.tv_stock));
        AppDriver.waitFor(() -> "川菜".equals(text(dish, R.id.tv_label)) && "2条评论".equals(text(dish, R.id.tv_all_eva)));
        click(dish.findViewById(R.id.confirm_order));
        assertEquals("购物车暂无菜品", ShadowToast.getTextOfLatestToast());

        click(dish.findViewById(R.id.add));
        AppDriver.waitFor(() -> "1".equals(text(dish, R.id.tv_num)));
        click(dish.findViewById(R.id.add));
        AppDriver.waitFor(() -> "2".equals(text(dish, R.id.tv_num)));
        assertEquals("￥46.00", text(dish, R.id.total_price));
        assertEquals("{101=2, 104=1}", serverCart().toString());

        // + on the other dish in the sheet: this dish keeps its count, the totals follow.
        CartFragment sheet = openSheet(dish);
        final View view = sheet.getView();
        ListView rows = view.findViewById(R.id.lv_cart);
        assertEquals("米饭", text(rows.getAdapter().getView(1, null, rows), R.id.tv_name));
        tap(rows, 1, R.id.add);
        AppDriver.waitFor(() -> "4".equals(text(dish, R.id.tv_number)));
        assertEquals("2", text(dish, R.id.tv_num));
        assertEquals("￥48.00", text(dish, R.id.total_price));

        click(view.findViewById(R.id.tv_cart_commit));
        ConfirmOrderActivity confirm = next(ConfirmOrderActivity.class);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        confirm.finish();

        click(dish.findViewById(R.id.tv_all_eva));
        final AllEvaluateActivity all = next(AllEvaluateActivity.class);
        AppDriver.waitFor(() -> ((ListView) all.findViewById(R.id.listView)).getAdapter().getCount() == 2);
    }

    @Test
    public void cookPageShowsTheCookAndLeadsToCallsAndEvaluations() {
        click(shop.findViewById(R.id.cooker));
        final CookerActivity cook = next(CookerActivity.class);
        assertEquals("王秀英", text(cook, R.id.cooker_name));
        assertEquals("做菜、养花", text(cook, R.id.interest));
        assertTrue(text(cook, R.id.km).endsWith("Km"));
        AppDriver.waitFor(() -> "评价(2)".equals(text(cook, R.id.tv_eva)));

        click(cook.findViewById(R.id.call));
        assertEquals("tel:400-0000-000", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        click(cook.findViewById(R.id.lin_eva));
        AllEvaluateActivity all = next(AllEvaluateActivity.class);
        assertEquals("1", all.getIntent().getStringExtra("data"));
    }
}
