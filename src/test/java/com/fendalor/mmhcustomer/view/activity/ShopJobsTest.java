/*
 * Runs the shop ordering flow end to end under Robolectric: shop page, cart sheet, dish and cook
 * pages, order confirmation and both payment answers. Each test starts signed in against a fresh
 * BackendServer. Helpers open screens through AppDriver and record them in screens, so tearDown
 * can unregister any that are still subscribed to the default EventBus. Cart state is checked on
 * screen through badges and totals, and on the server through serverCart, stock and lastOrder,
 * which reads the server's private db field. clockAt moves the JVM's default time zone so delivery
 * times do not depend on when the tests run, and tearDown puts back the zone saved at
 * construction.
 */
package com.fendalor.mmhcustomer.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fendalor.mmhcustomer.AppDriver;
import com.fendalor.mmhcustomer.R;
import com.fendalor.mmhcustomer.model.entity.Shop;
import com.fendalor.mmhcustomer.model.utils.DialogUtils;
import com.fendalor.mmhcustomer.model.utils.MyGsonUtils;
import com.fendalor.mmhcustomer.model.utils.MyTimeUtils;
import com.fendalor.mmhcustomer.presenter.net.HttpCent;
import com.fendalor.mmhcustomer.server.BackendServer;
import com.fendalor.mmhcustomer.view.fragment.CartFragment;
import com.fendalor.mmhcustomer.wxapi.WXPayEntryActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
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
 * Shop page, cart sheet, dish and cook pages, confirming an order and paying, run from the shop
 * page as a user does, with the stand-in server, the real Alipay SDK (it answers unpaid here) and
 * the real WeChat SDK without WeChat.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {

    /**
     * Every activity the test opened or was led to; tearDown walks this list to unregister them
     * from EventBus.
     */
    private final List<Activity> screens = new ArrayList<>();
    /**
     * Captured when the test instance is built, before any clockAt call, so tearDown can restore
     * it.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private Application app;
    private ShopInfoActivity shop;
    private ListView menu;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        BackendServer.start();
        // Every test starts as the first seeded user; confirmingAsksForATimeThenForAnAddress signs
        // in again as the second.
        AppDriver.signIn("13800000001", "123456");
    }

    /** Screens left open stay subscribed to the app's EventBus: they are let go before the next test. */
    @After
    public void tearDown() {
        // Checks isRegistered first because a screen may never have subscribed, or may already be
        // unregistered, as the WeChat test does by hand for its first confirmation screen.
        for (Activity screen : screens) {
            if (EventBus.getDefault().isRegistered(screen)) {
                EventBus.getDefault().unregister(screen);
            }
        }
        DialogUtils.disMissDialog();
        // The default zone is JVM-wide, so the one clockAt set would otherwise skew later tests.
        TimeZone.setDefault(zone);
        BackendServer.stop();
    }

    private void openShop(String shopId) {
        // The shop id is passed as the "data" string extra.
        shop = AppDriver.open(ShopInfoActivity.class, new Intent(app, ShopInfoActivity.class).putExtra("data", shopId));
        screens.add(shop);
        menu = shop.findViewById(R.id.listView);
        // Menu and shop name load from the server asynchronously; waiting for both keeps later row
        // positions and name checks stable.
        AppDriver.waitFor(() -> menu.getAdapter().getCount() > 0 && text(shop, R.id.user_name).length() > 0);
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

    /** + or - on a row of the menu or the cart sheet. */
    private static void tap(ListView list, int position, int button) {
        // Builds a fresh row view from the adapter for that position and clicks its button, so the
        // handler bound to that position runs whatever is on screen; it does not run the looper,
        // so callers wait for the result themselves.
        list.getAdapter().getView(position, null, list).findViewById(button).performClick();
    }

    /** Menu + or -, then waits until the cart badge shows the count. */
    private void tapMenu(int position, int button, String count) {
        tap(menu, position, button);
        // The badge shows the total number of goods, so it reads the running count: three taps of
        // + over two rows read 1, 2, then 3.
        AppDriver.waitFor(() -> count.equals(text(shop, R.id.tv_number)));
    }

    /** The shop's cart as the server holds it: goods id to count. */
    private Map<Integer, Integer> serverCart() {
        // A TreeMap keeps goods ids sorted, so toString gives a stable text such as {101=2, 104=1}
        // to compare.
        Map<Integer, Integer> cart = new TreeMap<>();
        // Asks the server directly for shop 1's cart instead of reading the screen.
        for (JsonElement row : AppDriver.call(HttpCent.shoppingCart(shop, "1"), false).getAsJsonArray("data")) {
            cart.put(row.getAsJsonObject().get("goodsId").getAsInt(), row.getAsJsonObject().get("num").getAsInt());
        }
        return cart;
    }

    private static CartFragment openSheet(Activity host) {
        click(host.findViewById(R.id.iv_cart));
        // The sheet is a fragment added after the tap; it is then looked up by its "cart" tag,
        // which gives null if it is not there.
        AppDriver.pass(100);
        return (CartFragment) host.getFragmentManager().findFragmentByTag("cart");
    }

    /** Opens the shop, taps + on the given menu rows and checks out, answering the rice prompt. */
    private ConfirmOrderActivity confirmFromShop(String shopId, int... rows) {
        // At noon today's delivery times are offered, whatever the hour the tests run at.
        clockAt(12, 0);
        openShop(shopId);
        for (int i = 0; i < rows.length; i++) {
            // Each + adds one good, so the expected badge is i + 1, e.g. 1, 2, 3 for three rows.
            tapMenu(rows[i], R.id.add, "" + (i + 1));
        }
        click(shop.findViewById(R.id.settlement));
        // Checkout first asks about rice when there is none in the cart; the prompt is answered
        // with its right button so confirmation opens either way.
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_right));
        }
        final ConfirmOrderActivity confirm = next(ConfirmOrderActivity.class);
        // The discount line is filled once the confirmation screen's server data has arrived.
        AppDriver.waitFor(() -> text(confirm, R.id.y_price).length() > 0);
        return confirm;
    }

    /** Confirmation opened as the shop page opens it, over a cart put on the server beforehand. */
    private ConfirmOrderActivity confirmOver() {
        // Puts one of goods 101 into shop 1's cart on the server, so confirmation has goods
        // without passing through the shop page.
        AppDriver.call(HttpCent.shoppingCartAdd(app, "1", 101, 1), true);
        Shop info = MyGsonUtils.getBeanByJson(AppDriver.call(HttpCent.shopInfo(app, "1"), false).get("data").toString(), Shop.class);
        // The Shop object goes as the "shopName" extra, and "isClose" false marks the shop as
        // open.
        final ConfirmOrderActivity confirm = AppDriver.open(ConfirmOrderActivity.class,
                new Intent(app, ConfirmOrderActivity.class).putExtra("shopName", info).putExtra("isClose", false));
        screens.add(confirm);
        AppDriver.waitFor(() -> text(confirm, R.id.y_price).length() > 0);
        return confirm;
    }

    /**
     * Collects views of the given type depth first, each parent before its children and children
     * in order; pickTime and the flavor picker rely on this order to tell the day list from the
     * time list and to find the OK button.
     */
    private static <T extends View> List<T> views(View root, Class<T> type, List<T> out) {
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                views(((ViewGroup) root).getChildAt(i), type, out);
            }
        }
        return out;
    }

    /** The delivery time picker: taps the day and the time, then OK. Returns the day list. */
    private static ListView pickTime(ConfirmOrderActivity confirm, int day, int time) {
        click(confirm.findViewById(R.id.re_time));
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<ListView> lists = views(picker, ListView.class, new ArrayList<ListView>());
        // Item clicks go straight to each list's listener; day and time are adapter positions, 0
        // being the first one offered.
        lists.get(0).performItemClick(null, day, day);
        lists.get(1).performItemClick(null, time, time);
        // The first Button found in the dialog is taken as OK.
        click(views(picker, Button.class, new ArrayList<Button>()).get(0));
        return lists.get(0);
    }

    /** The order the server holds last. */
    private static JsonObject lastOrder() throws Exception {
        // BackendServer offers no order lookup, so its private static db field, a JsonObject with
        // an orders array, is read by reflection; get(null) works because the field is static.
        Field db = BackendServer.class.getDeclaredField("db");
        db.setAccessible(true);
        JsonArray orders = ((JsonObject) db.get(null)).getAsJsonArray("orders");
        // The order added last; at least one order must already exist.
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    private int stock(int index) {
        // index is a position in shop 1's goods list on the server; index 0 shows 30 in stock on
        // the dish page, so an order of one drops it to 29 and a cancelled order brings it back.
        return AppDriver.call(HttpCent.shopGoods(app, "1"), false).getAsJsonArray("data").get(index).getAsJsonObject().get("stock").getAsInt();
    }

    /** Sets the default zone so that the local clock reads hour:minute now. */
    private static void clockAt(int hour, int minute) {
        // Milliseconds in one day.
        long day = 86400000L;
        // The wanted time of day minus the current instant, taken modulo one day, is the zone
        // offset that makes local time read hour:minute; getTime counts from midnight UTC, so this
        // works on the UTC time of day. At 10:00 UTC, asking for 12:00 gives 7,200,000 ms, a +2h
        // zone.
        long offset = Math.floorMod((hour * 60L + minute) * 60000L - new Date().getTime(), day);
        // Offsets over half a day are moved into the negative range so they stay within 12 hours
        // either way: at 23:00 UTC, asking for 12:00 gives 46,800,000, which becomes -39,600,000,
        // a -11h zone.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "test"));
    }

    /** WeChat's answer to the pay request, delivered to the app's entry screen as WeChat delivers it. */
    private WXPayEntryActivity weChatAnswers(int errCode) {
        // errCode uses the WeChat SDK codes: the tests pass 0 for paid and -2 for the user backing
        // out.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + ".wxapi.WXPayEntryActivity";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        // MMessageActV2.send starts the named entry activity; Robolectric only records the intent,
        // so it is taken back from the application's queue of started activities.
        MMessageActV2.send(app, args);
        Intent sent = shadowOf(app).getNextStartedActivity();
        // WeChat marks the messages it delivers with its token.
        sent.putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        // Opens the entry screen with that intent; the tests expect it to finish at once.
        return AppDriver.open(WXPayEntryActivity.class, sent);
    }

    /** Picks the first time offered and confirms (WeChat, so the order stays); returns the time sent. */
    private static String sendFirstTime(ConfirmOrderActivity confirm) throws Exception {
        pickTime(confirm, 0, 0);
        // Tapping the pay type switches from the default to WeChat, whose request does not settle
        // here, so the order stays and its sendTime can be read.
        click(confirm.findViewById(R.id.pay_type));
        click(confirm.findViewById(R.id.confirm_order));
        // orderId is set once the server has created the order.
        AppDriver.waitFor(() -> confirm.orderId != null);
        return lastOrder().get("sendTime").getAsString();
    }

    @Test
    public void shopPageAddsAndRemovesGoodsAndTheTotalFollows() {
        openShop("1");
        // Shop 1's seeded name, hours and 3.0 delivery fee as the page shows them; menu row 3 is
        // rice, which later tests tap to avoid the rice prompt.
        assertEquals("王妈妈家常菜", text(shop, R.id.user_name));
        assertEquals("00:00-23:59", text(shop, R.id.shop_time));
        assertEquals("另需配送费 ￥ 3.0", text(shop, R.id.fee));
        assertEquals("米饭", text(menu.getAdapter().getView(3, null, menu), R.id.tv_name));
        // With an empty cart, the cart icon only shows a toast and no sheet opens.
        click(shop.findViewById(R.id.iv_cart));
        assertEquals("购物车暂无商品", ShadowToast.getTextOfLatestToast());

        tapMenu(0, R.id.add, "1");
        tapMenu(1, R.id.add, "2");
        tapMenu(1, R.id.add, "3");
        // One of goods 101 and two of 102 make 46, and taking 101 out leaves 24, so 101 costs 22
        // and 102 costs 12; the server keeps only {102=2}.
        assertEquals("￥46.00", shop.tv_price.getText().toString());
        tapMenu(0, R.id.reduce, "2");
        assertEquals("￥24.00", shop.tv_price.getText().toString());
        assertEquals("{102=2}", serverCart().toString());

        // No rice in the cart: checkout asks first, then confirmation opens.
        click(shop.findViewById(R.id.settlement));
        // The prompt's message is found under the dialog's content view.
        assertTrue(text(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), R.id.tv_msg).contains("您还没有选择米饭"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        ConfirmOrderActivity confirm = next(ConfirmOrderActivity.class);
        // Going past the prompt opens confirmation for the same shop.
        assertEquals("王妈妈家常菜", text(confirm, R.id.shop_name));
    }

    @Test
    public void cartSheetEditsTheRowTappedAndShowsTheSum() {
        openShop("1");
        tapMenu(0, R.id.add, "1");
        tapMenu(2, R.id.add, "2");
        CartFragment sheet = openSheet(shop);
        final View view = sheet.getView();
        final ListView rows = view.findViewById(R.id.lv_cart);
        // Menu rows 0 and 2 become the sheet's two rows: 22 + 10 = 32.
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("￥32.00", text(view, R.id.tv_cart_money));

        // Row 1 is 番茄炒蛋; after each refresh the sheet still edits the row tapped.
        tap(rows, 1, R.id.add);
        AppDriver.waitFor(() -> "￥42.00".equals(text(view, R.id.tv_cart_money)));
        tap(rows, 1, R.id.add);
        AppDriver.waitFor(() -> "￥52.00".equals(text(view, R.id.tv_cart_money)));
        // The - on row 0 removes goods 101 entirely; the sheet drops to one row, and three of
        // goods 103 make 30.
        tap(rows, 0, R.id.reduce);
        AppDriver.waitFor(() -> rows.getAdapter().getCount() == 1);
        assertEquals("￥30.00", text(view, R.id.tv_cart_money));
        assertEquals("{103=3}", serverCart().toString());
        // The shop page's badge and price follow the edits made in the sheet.
        AppDriver.waitFor(() -> "3".equals(text(shop, R.id.tv_number)));
        assertEquals("￥30.00", shop.tv_price.getText().toString());

        // Clearing empties the server cart and closes the sheet; the badge is then hidden but
        // keeps its place in the layout.
        click(view.findViewById(R.id.tv_cart_clear));
        AppDriver.waitFor(() -> shop.getFragmentManager().findFragmentByTag("cart") == null);
        assertEquals("{}", serverCart().toString());
        AppDriver.waitFor(() -> shop.findViewById(R.id.tv_number).getVisibility() == View.INVISIBLE);
    }

    @Test
    public void cartSheetClosedBeforeTheReplyStillUpdatesTheShopPage() {
        openShop("1");
        tapMenu(0, R.id.add, "1");
        View view = openSheet(shop).getView();
        // The + on the only row, after which the top area closes the sheet before the reply
        // arrives.
        tap(view.findViewById(R.id.lv_cart), 0, R.id.add);
        click(view.findViewById(R.id.view_top));
        // The reply still reaches the shop page: the badge reads 2 and the server holds two of
        // goods 101.
        AppDriver.waitFor(() -> "2".equals(text(shop, R.id.tv_number)));
        assertEquals("{101=2}", serverCart().toString());
    }

    @Test
    public void collectCouponsEvaluationsAndShare() {
        openShop("1");
        // The seed user has collected this shop.
        click(shop.findViewById(R.id.collection));
        AppDriver.waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // isCollect reports 0 after the first tap and 1 after the second, so each tap flips the
        // collection on the server.
        assertEquals("0", AppDriver.call(HttpCent.isCollect(shop, "1"), false).get("data").getAsString());
        click(shop.findViewById(R.id.collection));
        AppDriver.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", AppDriver.call(HttpCent.isCollect(shop, "1"), false).get("data").getAsString());

        click(shop.findViewById(R.id.ll_coupon));
        final ShopCouponActivity coupons = next(ShopCouponActivity.class);
        final ListView list = coupons.findViewById(R.id.listView);
        // Shop 1 offers two coupons; taking the first one makes it appear in the user's coupon
        // list.
        AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_get).performClick();
        AppDriver.waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(AppDriver.call(HttpCent.listByUserId(shop), false).toString().contains("王妈妈家常菜店铺券"));

        LinearLayout tabs = shop.findViewById(R.id.money_tab_host);
        LinearLayout filters = shop.findViewById(R.id.tab_host);
        // Child 2 of the money tabs shows the reviews, two in all.
        tabs.getChildAt(2).performClick();
        final ListView reviews = shop.findViewById(R.id.pj_listView);
        AppDriver.waitFor(() -> reviews.getAdapter().getCount() == 2);
        int[] labels = {R.id.tv2, R.id.tv3, R.id.tv4};
        String[] counts = {"满意(1)", "不满意(1)", "有图(1)"};
        for (int i = 0; i < 3; i++) {
            final int label = labels[i];
            final String count = counts[i];
            // Filter tabs 1 to 3 each show their count in their own label and narrow the list to
            // one review.
            filters.getChildAt(i + 1).performClick();
            AppDriver.waitFor(() -> count.equals(text(shop, label)) && reviews.getAdapter().getCount() == 1);
        }

        click(shop.findViewById(R.id.share));
        // The share popup's lin1 option puts a text on the clipboard and then opens a dialog whose
        // right button ends in the toast checked below.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lin1).performClick();
        ClipboardManager clip = (ClipboardManager) shop.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().endsWith("\uD83D\uDD111#1\uD83D\uDD11"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        assertEquals("未安装QQ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dishPageAddsToTheCartAndItsSheetCommitsOnce() {
        openShop("1");
        // Rice in the cart: the shop page under the dish page would go on without asking.
        tapMenu(3, R.id.add, "1");
        // An item click on menu row 0 opens the dish page for goods 101.
        menu.performItemClick(null, 0, 0);
        final FoodInfoActivity dish = next(FoodInfoActivity.class);
        assertEquals("回锅肉", text(dish, R.id.good_name));
        assertEquals("销量：120  库存：30", text(dish, R.id.tv_stock));
        AppDriver.waitFor(() -> "川菜".equals(text(dish, R.id.tv_label)) && "2条评论".equals(text(dish, R.id.tv_all_eva)));
        assertEquals("2017-03-01加入", text(dish, R.id.join_time));
        click(dish.findViewById(R.id.confirm_order));
        // Ordering from the dish page while this dish is not in the cart only shows a toast.
        assertEquals("购物车暂无菜品", ShadowToast.getTextOfLatestToast());

        click(dish.findViewById(R.id.add));
        AppDriver.waitFor(() -> "1".equals(text(dish, R.id.tv_num)));
        click(dish.findViewById(R.id.add));
        AppDriver.waitFor(() -> "2".equals(text(dish, R.id.tv_num)));
        // Two of goods 101 at 22 plus the rice at 2 make 46, and the server cart matches.
        assertEquals("￥46.00", text(dish, R.id.total_price));
        assertEquals("{101=2, 104=1}", serverCart().toString());

        // + on the other dish in the sheet: this dish keeps its count, the totals follow.
        CartFragment sheet = openSheet(dish);
        final View view = sheet.getView();
        ListView rows = view.findViewById(R.id.lv_cart);
        assertEquals("米饭", text(rows.getAdapter().getView(1, null, rows), R.id.tv_name));
        // Sheet row 1 is the rice; + on it takes the badge to 4 and the total to 48, while this
        // dish's own count stays 2.
        tap(rows, 1, R.id.add);
        AppDriver.waitFor(() -> "4".equals(text(dish, R.id.tv_number)));
        assertEquals("2", text(dish, R.id.tv_num));
        assertEquals("￥48.00", text(dish, R.id.total_price));

        click(view.findViewById(R.id.tv_cart_commit));
        ConfirmOrderActivity confirm = next(ConfirmOrderActivity.class);
        // Committing from the sheet starts exactly one confirmation screen: next took it, and
        // nothing else is queued.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Finished by hand so the dish page can go on to its evaluations.
        confirm.finish();

        click(dish.findViewById(R.id.tv_all_eva));
        final AllEvaluateActivity all = next(AllEvaluateActivity.class);
        AppDriver.waitFor(() -> ((ListView) all.findViewById(R.id.listView)).getAdapter().getCount() == 2);
    }

    @Test
    public void cookPageShowsTheCookAndLeadsToCallsAndEvaluations() {
        openShop("1");
        click(shop.findViewById(R.id.cooker));
        final CookerActivity cook = next(CookerActivity.class);
        assertEquals("王秀英", text(cook, R.id.cooker_name));
        assertEquals("做菜、养花", text(cook, R.id.interest));
        assertEquals("2017-03-01加入", text(cook, R.id.join_time));
        assertTrue(text(cook, R.id.km).endsWith("Km"));
        // The evaluation count arrives after the cook's profile, so it is waited for.
        AppDriver.waitFor(() -> "评价(2)".equals(text(cook, R.id.tv_eva)));

        click(cook.findViewById(R.id.call));
        // The call button starts an intent whose data is a tel: URI with the shop's phone number.
        assertEquals("tel:400-0000-000", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        click(cook.findViewById(R.id.lin_eva));
        AllEvaluateActivity all = next(AllEvaluateActivity.class);
        // The evaluations screen receives shop id 1 as its "data" extra.
        assertEquals("1", all.getIntent().getStringExtra("data"));

        // Without a shop the page opens with its defaults.
        CookerActivity none = AppDriver.open(CookerActivity.class, new Intent(app, CookerActivity.class));
        assertEquals(View.GONE, none.findViewById(R.id.all_eva).getVisibility());
    }
    @Test
    public void confirmingCreatesTheOrderWithItsItemsTimeAddressCouponTasteAndRemark() throws Exception {
        // Adds a second address for this user, so the address list shows two rows and row 1 is the
        // new one; its id is checked on the order.
        int added = AppDriver.call(HttpCent.addAddress(app, "阿华", "13900000000", "成华区建设路 1 号", 30.67, 104.1), true)
                .getAsJsonObject("data").get("id").getAsInt();
        final ConfirmOrderActivity confirm = confirmFromShop("1", 0, 1, 3);
        // Three goods bring a box fee line counted x3.
        assertTrue(AppDriver.texts(confirm).containsAll(Arrays.asList("餐盒费", "x3")));
        assertEquals("-￥5.00", text(confirm, R.id.y_price));
        // Goods 101, 102 and 104 cost 22 + 12 + 2 = 36; adding the 3.0 delivery fee and taking off
        // the 5.00 discount gives 34, and the total of 37 leaves 3 for the x3 line, which
        // goodsList holds as goodsId 0 with num 3.
        assertEquals("实付￥37.00", text(confirm, R.id.s_price));
        assertEquals("收货人：小美", text(confirm, R.id.tv_name));

        click(confirm.findViewById(R.id.add_relative));
        final ListView addresses = next(AddressListActivity.class).findViewById(R.id.listView);
        AppDriver.waitFor(() -> addresses.getAdapter().getCount() == 2);
        // Picking a row goes back to confirmation with that address.
        addresses.performItemClick(null, 1, 1);
        assertEquals("收货人：阿华", text(confirm, R.id.tv_name));

        click(confirm.findViewById(R.id.re_coupon));
        ListView coupons = next(CouponListActivity.class).findViewById(R.id.listView);
        // Picking the first coupon leaves the total unchanged, and the order records couponId 1.
        coupons.performItemClick(null, 0, 0);
        assertEquals("实付￥37.00", text(confirm, R.id.s_price));

        click(confirm.findViewById(R.id.tv_flavor));
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Row 1 of the flavor dialog's first list; its OK is a TextView found by its label.
        views(picker, ListView.class, new ArrayList<ListView>()).get(0).performItemClick(null, 1, 1);
        for (TextView view : views(picker, TextView.class, new ArrayList<TextView>())) {
            if ("确定".equals(view.getText().toString())) {
                click(view);
            }
        }
        assertEquals("家常菜", text(confirm, R.id.tv_flavor));

        // Day 1 and time 0 show 09:00.
        pickTime(confirm, 1, 0);
        assertEquals("09:00", text(confirm, R.id.now_time));
        ((TextView) confirm.findViewById(R.id.et_remark)).setText("少放辣");
        // WeChat pay, so the order is created and stays unpaid with status 0 for inspection.
        click(confirm.findViewById(R.id.pay_type));
        click(confirm.findViewById(R.id.confirm_order));
        AppDriver.waitFor(() -> confirm.orderId != null);

        JsonObject order = lastOrder();
        assertEquals(confirm.orderId, order.get("id").getAsString());
        // The order carries every choice made on screen: time, taste, remark, coupon, address and
        // items.
        assertEquals(MyTimeUtils.getSystemYYMMDDLT() + " 09:00:00", order.get("sendTime").getAsString());
        assertEquals("家常菜", order.get("lable").getAsString());
        assertEquals("少放辣", order.get("orderDesc").getAsString());
        assertEquals("1", order.get("couponId").getAsString());
        assertEquals(added, order.get("addressId").getAsInt());
        assertEquals("[{\"goodsId\":101,\"num\":1},{\"goodsId\":102,\"num\":1},{\"goodsId\":104,\"num\":1},{\"goodsId\":0,\"num\":3}]",
                order.get("goodsList").toString());
        assertEquals(37.0, order.get("totalPrice").getAsDouble(), 0.001);
        assertEquals(0, order.get("status").getAsInt());
        // One of goods 101 was ordered, so its stock drops from 30 to 29.
        assertEquals(29, stock(0));
    }

    @Test
    public void confirmingAsksForATimeThenForAnAddress() {
        // The second seeded user has no address, so the add-address row is visible.
        AppDriver.signIn("13800000002", "654321");
        // Shop 3 is closed: only tomorrow can be chosen, and no time is set yet.
        final ConfirmOrderActivity confirm = confirmFromShop("3", 0);
        assertEquals("请选择送达时间", text(confirm, R.id.zj));
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.add_address).getVisibility());
        click(confirm.findViewById(R.id.confirm_order));
        // With neither time nor address set, the time is asked for first.
        assertEquals("请选择送达时间", ShadowToast.getTextOfLatestToast());

        // The day list holds a single day, and time row 3 shows 09:30.
        assertEquals(1, pickTime(confirm, 0, 3).getAdapter().getCount());
        assertEquals("09:30", text(confirm, R.id.now_time));
        click(confirm.findViewById(R.id.confirm_order));
        // Once a time is set, the missing address is reported next.
        assertEquals("请添加收货地址", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alipayAnswersUnpaidSoTheOrderIsCancelledAndItsStockReleased() throws Exception {
        final ConfirmOrderActivity confirm = confirmFromShop("1", 0, 1, 3);
        // The pay type is left at its default; that SDK answers unpaid here, so the screen
        // finishes with a failure toast.
        click(confirm.findViewById(R.id.confirm_order));
        AppDriver.waitFor(confirm::isFinishing);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // The server cancels the order (status -1) and returns its stock.
        assertEquals(-1, lastOrder().get("status").getAsInt());
        assertEquals(30, stock(0));
        // The shop page reloads: the server holds no cart any more.
        AppDriver.waitFor(() -> shop.findViewById(R.id.tv_number).getVisibility() == View.INVISIBLE);
    }

    @Test
    public void weChatPayWithoutWeChatLeavesTheOrderUnpaidAndWeChatsAnswerLeadsOn() throws Exception {
        final ConfirmOrderActivity confirm = confirmFromShop("1", 0, 3);
        click(confirm.findViewById(R.id.pay_type));
        click(confirm.findViewById(R.id.confirm_order));
        AppDriver.waitFor(() -> confirm.orderId != null);
        // Lets time pass to show that nothing settles here without an answer: status stays 0 and
        // the stock stays taken.
        AppDriver.pass(1000);
        assertEquals(0, lastOrder().get("status").getAsInt());
        assertEquals(29, stock(0));

        // The user leaves WeChat's pay page: the order is cancelled and its stock released.
        assertTrue(weChatAnswers(-2).isFinishing());
        AppDriver.waitFor(confirm::isFinishing);
        assertEquals(-1, lastOrder().get("status").getAsInt());
        assertEquals(30, stock(0));

        // The cancelled screen is gone; WeChat's paid answer to a new order leads to the pay-done screen.
        EventBus.getDefault().unregister(confirm);
        // With the cancelled screen unregistered just above, the next paid answer reaches only
        // this new confirmation screen.
        final ConfirmOrderActivity paid = confirmFromShop("1", 0);
        click(paid.findViewById(R.id.pay_type));
        click(paid.findViewById(R.id.confirm_order));
        AppDriver.waitFor(() -> paid.orderId != null);
        // A paid answer finishes the entry screen, shows a success toast, starts the pay-done
        // screen and finishes confirmation.
        assertTrue(weChatAnswers(0).isFinishing());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        next(PayDoneActivity.class);
        assertTrue(paid.isFinishing());
    }

    @Test
    public void payDoneLeadsToTheOrderList() {
        // Opened as confirmation opens it after Alipay's paid answer: no extras.
        PayDoneActivity done = AppDriver.open(PayDoneActivity.class, new Intent(app, PayDoneActivity.class));
        assertTrue(AppDriver.texts(done).contains("支付成功"));
        click(done.findViewById(R.id.done));
        // The order list opens with "0" as its "data" extra, and the pay-done screen finishes.
        assertEquals("0", next(AllOrderActivity.class).getIntent().getStringExtra("data"));
        assertTrue(done.isFinishing());
    }

    @Test
    public void deliveryTimesFollowTheClock() throws Exception {
        // At 08:05 the first choice is as soon as possible, expected within the 09 hour.
        clockAt(8, 5);
        ConfirmOrderActivity confirm = confirmOver();
        assertTrue(text(confirm, R.id.now_time).matches("尽快送达 \\| 预计 09:\\d\\d"));
        // The first time of today reads "尽快送达|预计09:05": only the time is sent.
        assertTrue(sendFirstTime(confirm).matches(MyTimeUtils.getSystemYYMMDDL() + " 09:\\d\\d:00"));

        clockAt(23, 30);
        // At 23:30 no time is preset, so the prompt shows.
        assertEquals("请选择送达时间", text(confirmOver(), R.id.zj));
        // From 21:00 no time is left today: only tomorrow is offered.
        clockAt(21, 30);
        confirm = confirmOver();
        assertEquals("请选择送达时间", text(confirm, R.id.zj));
        // The first time offered tomorrow is 09:00, and once it is chosen the label starts with
        // 明日.
        assertEquals(MyTimeUtils.getSystemYYMMDDLT() + " 09:00:00", sendFirstTime(confirm));
        assertTrue(text(confirm, R.id.zj).startsWith("明日"));
    }
}
