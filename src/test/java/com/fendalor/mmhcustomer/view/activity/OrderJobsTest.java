package com.fendalor.mmhcustomer.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.fendalor.mmhcustomer.wxapi.WXPayEntryActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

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
 * Confirming an order and paying it, from the shop page as a user does, with the stand-in server
 * answering, the real Alipay SDK (it answers unpaid here) and the real WeChat SDK without WeChat.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    private final List<Activity> screens = new ArrayList<>();
    private final TimeZone zone = TimeZone.getDefault();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        BackendServer.start();
        AppDriver.signIn("13800000001", "123456");
    }

    @After
    public void tearDown() {
        for (Activity screen : screens) {
            if (EventBus.getDefault().isRegistered(screen)) {
                EventBus.getDefault().unregister(screen);
            }
        }
        DialogUtils.disMissDialog();
        TimeZone.setDefault(zone);
        BackendServer.stop();
    }

    private <T extends Activity> T next(Class<T> screen) {
        T started = AppDriver.next(screen);
        screens.add(started);
        return started;
    }

    private static void click(View view) {
        view.performClick();
        AppDriver.waitFor(() -> true);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Opens shop 1 (or 3), taps + on the given menu rows and checks out, answering the rice prompt. */
    private ConfirmOrderActivity confirmFromShop(String shopId, int... rows) {
        final ShopInfoActivity shop = AppDriver.open(ShopInfoActivity.class, new Intent(app, ShopInfoActivity.class).putExtra("data", shopId));
        screens.add(shop);
        final ListView menu = shop.findViewById(R.id.listView);
        AppDriver.waitFor(() -> menu.getAdapter().getCount() > 0 && text(shop, R.id.user_name).length() > 0);
        for (int i = 0; i < rows.length; i++) {
            final String count = "" + (i + 1);
            menu.getAdapter().getView(rows[i], null, menu).findViewById(R.id.add).performClick();
            AppDriver.waitFor(() -> count.equals(text(shop, R.id.tv_number)));
        }
        click(shop.findViewById(R.id.settlement));
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_right));
        }
        final ConfirmOrderActivity confirm = next(ConfirmOrderActivity.class);
        AppDriver.waitFor(() -> text(confirm, R.id.y_price).length() > 0);
        return confirm;
    }

    /** Confirmation opened as the shop page opens it, over a cart put on the server beforehand. */
    private ConfirmOrderActivity confirmOver(int goodsId) {
        AppDriver.call(HttpCent.shoppingCartAdd(app, "1", goodsId, 1), true);
        Shop shop = MyGsonUtils.getBeanByJson(AppDriver.call(HttpCent.shopInfo(app, "1"), false).get("data").toString(), Shop.class);
        final ConfirmOrderActivity confirm = AppDriver.open(ConfirmOrderActivity.class,
                new Intent(app, ConfirmOrderActivity.class).putExtra("shopName", shop).putExtra("isClose", false));
        screens.add(confirm);
        AppDriver.waitFor(() -> text(confirm, R.id.y_price).length() > 0);
        return confirm;
    }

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
        lists.get(0).performItemClick(null, day, day);
        lists.get(1).performItemClick(null, time, time);
        click(views(picker, Button.class, new ArrayList<Button>()).get(0));
        return lists.get(0);
    }

    /** The order the server holds last. */
    private static JsonObject lastOrder() throws Exception {
        Field db = BackendServer.class.getDeclaredField("db");
        db.setAccessible(true);
        JsonArray orders = ((JsonObject) db.get(null)).getAsJsonArray("orders");
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    private int stock(int index) {
        return AppDriver.call(HttpCent.shopGoods(app, "1"), false).getAsJsonArray("data").get(index).getAsJsonObject().get("stock").getAsInt();
    }

    /** Sets the default zone so that the local clock reads hour:minute now. */
    private static void clockAt(int hour, int minute) {
        long day = 86400000L;
        long offset = Math.floorMod((hour * 60L + minute) * 60000L - new Date().getTime(), day);
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "test"));
    }

    /** WeChat's answer to the pay request, delivered to the app's entry screen as WeChat delivers it. */
    private WXPayEntryActivity weChatAnswers(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + ".wxapi.WXPayEntryActivity";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        MMessageActV2.send(app, args);
        Intent sent = shadowOf(app).getNextStartedActivity();
        sent.putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        return AppDriver.open(WXPayEntryActivity.class, sent);
    }

    @Test
    public void confirmingCreatesTheOrderWithItsItemsTimeAddressCouponTasteAndRemark() throws Exception {
        int added = AppDriver.call(HttpCent.addAddress(app, "阿华", "13900000000", "成华区建设路 1 号", 30.67, 104.1), true)
                .getAsJsonObject("data").get("id").getAsInt();
        final ConfirmOrderActivity confirm = confirmFromShop("1", 0, 1, 3);
        List<String> shown = AppDriver.texts(confirm);
        assertTrue(shown.toString(), shown.contains("餐盒费") && shown.contains("x3"));
        assertEquals("-￥5.00", text(confirm, R.id.y_price));
        assertEquals("实付￥37.00", text(confirm, R.id.s_price));
        assertEquals("收货人：小美", text(confirm, R.id.tv_name));

        click(confirm.findViewById(R.id.add_relative));
        final ListView addresses = next(AddressListActivity.class).findViewById(R.id.listView);
        AppDriver.waitFor(() -> addresses.getAdapter().getCount() == 2);
        addresses.performItemClick(null, 1, 1);
        assertEquals("收货人：阿华", text(confirm, R.id.tv_name));

        click(confirm.findViewById(R.id.re_coupon));
        ListView coupons = next(CouponListActivity.class).findViewById(R.id.listView);
        coupons.performItemClick(null, 0, 0);
        assertEquals("实付￥37.00", text(confirm, R.id.s_price));

        click(confirm.findViewById(R.id.tv_flavor));
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        views(picker, ListView.class, new ArrayList<ListView>()).get(0).performItemClick(null, 1, 1);
        for (TextView view : views(picker, TextView.class, new ArrayList<TextView>())) {
            if ("确定".equals(view.getText().toString())) {
                click(view);
            }
        }
        assertEquals("家常菜", text(confirm, R.id.tv_flavor));

        pickTime(confirm, 1, 0);
        assertEquals("09:00", text(confirm, R.id.now_time));
        ((TextView) confirm.findViewById(R.id.et_remark)).setText("少放辣");
        click(confirm.findViewById(R.id.pay_type));
        click(confirm.findViewById(R.id.confirm_order));
        AppDriver.waitFor(() -> confirm.orderId != null);

        JsonObject order = lastOrder();
        assertEquals(confirm.orderId, order.get("id").getAsString());
        assertEquals(MyTimeUtils.getSystemYYMMDDLT() + " 09:00:00", order.get("sendTime").getAsString());
        assertEquals("家常菜", order.get("lable").getAsString());
        assertEquals("少放辣", order.get("orderDesc").getAsString());
        assertEquals("1", order.get("couponId").getAsString());
        assertEquals(added, order.get("addressId").getAsInt());
        assertEquals("[{\"goodsId\":101,\"num\":1},{\"goodsId\":102,\"num\":1},{\"goodsId\":104,\"num\":1},{\"goodsId\":0,\"num\":3}]",
                order.get("goodsList").toString());
        assertEquals(37.0, order.get("totalPrice").getAsDouble(), 0.001);
        assertEquals(0, order.get("status").getAsInt());
        assertEquals(29, stock(0));
    }

    @Test
    public void confirmingAsksForATimeThenForAnAddress() {
        AppDriver.signIn("13800000002", "654321");
        // Shop 3 is closed: only tomorrow can be chosen, and no time is set yet.
        final ConfirmOrderActivity confirm = confirmFromShop("3", 0);
        assertEquals("请选择送达时间", text(confirm, R.id.zj));
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.add_address).getVisibility());
        click(confirm.findViewById(R.id.confirm_order));
        assertEquals("请选择送达时间", ShadowToast.getTextOfLatestToast());

        assertEquals(1, pickTime(confirm, 0, 3).getAdapter().getCount());
        assertEquals("09:30", text(confirm, R.id.now_time));
        click(confirm.findViewById(R.id.confirm_order));
        assertEquals("请添加收货地址", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alipayAnswersUnpaidSoTheOrderIsCancelledAndItsStockReleased() throws Exception {
        final ConfirmOrderActivity confirm = confirmFromShop("1", 0, 1, 3);
        final ShopInfoActivity shop = (ShopInfoActivity) screens.get(0);
        click(confirm.findViewById(R.id.confirm_order));
        AppDriver.waitFor(confirm::isFinishing);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, lastOrder().get("status").getAsInt());
        assertEquals(30, stock(0));
        assertTrue(AppDriver.call(HttpCent.listByUserId(app), false).toString().contains("新人礼券"));
        // The shop page reloads: the server holds no cart any more.
        AppDriver.waitFor(() -> shop.findViewById(R.id.tv_number).getVisibility() == View.INVISIBLE);
    }

    @Test
    public void weChatPayWithoutWeChatLeavesTheOrderUnpaidAndWeChatsAnswerLeadsOn() throws Exception {
        final ConfirmOrderActivity confirm = confirmFromShop("1", 0, 3);
        click(confirm.findViewById(R.id.pay_type));
        click(confirm.findViewById(R.id.confirm_order));
        AppDriver.waitFor(() -> confirm.orderId != null);
        AppDriver.pass(1000);
        assertEquals(0, lastOrder().get("status").getAsInt());
        assertEquals(29, stock(0));

        // The user leaves WeChat's pay page: the order is cancelled and its stock released.
        assertTrue(weChatAnswers(-2).isFinishing());
        AppDriver.waitFor(confirm::isFinishing);
        assertEquals(-1, lastOrder().get("status").getAsInt());
        assertEquals(30, stock(0));

        assertTrue(weChatAnswers(0).isFinishing());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payDoneLeadsToTheOrderList() {
        // Opened as confirmation opens it after Alipay's paid answer: no extras.
        PayDoneActivity done = AppDriver.open(PayDoneActivity.class, new Intent(app, PayDoneActivity.class));
        assertTrue(AppDriver.texts(done).contains("支付成功"));
        click(done.findViewById(R.id.done));
        assertEquals("0", next(AllOrderActivity.class).getIntent().getStringExtra("data"));
        assertTrue(done.isFinishing());
    }

    @Test
    public void deliveryTimesArePaddedAndTheFirstOfTodaySendsItsTime() throws Exception {
        clockAt(8, 5);
        final ConfirmOrderActivity confirm = confirmOver(101);
        assertTrue(text(confirm, R.id.now_time), text(confirm, R.id.now_time).matches("尽快送达 \\| 预计 09:\\d\\d"));
        pickTime(confirm, 0, 0);
        assertTrue(text(confirm, R.id.now_time).startsWith("尽快送达|预计09:"));
        click(confirm.findViewById(R.id.pay_type));
        click(confirm.findViewById(R.id.confirm_order));
        AppDriver.waitFor(() -> confirm.orderId != null);
        assertTrue(lastOrder().get("sendTime").getAsString().matches(MyTimeUtils.getSystemYYMMDDL() + " 09:\\d\\d:00"));
    }

    @Test
    public void fromNineInTheEveningOnlyTomorrowIsOffered() throws Exception {
        clockAt(23, 30);
        assertEquals("请选择送达时间", text(confirmOver(101), R.id.zj));
        clockAt(21, 30);
        final ConfirmOrderActivity confirm = confirmOver(101);
        assertEquals("请选择送达时间", text(confirm, R.id.zj));
        assertEquals(1, pickTime(confirm, 0, 0).getAdapter().getCount());
        assertTrue(text(confirm, R.id.zj).startsWith("明日"));
        click(confirm.findViewById(R.id.pay_type));
        click(confirm.findViewById(R.id.confirm_order));
        AppDriver.waitFor(() -> confirm.orderId != null);
        assertEquals(MyTimeUtils.getSystemYYMMDDLT() + " 09:00:00", lastOrder().get("sendTime").getAsString());
    }
}
