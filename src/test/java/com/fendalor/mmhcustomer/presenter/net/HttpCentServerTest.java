/*
 * Sends each HttpCent request through AppDriver.call against BackendServer. The server is started
 * before and stopped after every test, and xUtils is initialised on the test application. Answers
 * are JSON objects: a code below 2000 carries "data", and 2000 or above carries a "msg" the
 * screens show. ok() and refused() assert which kind came back and pull out the part a test needs.
 * Login state lives in the "userInfo" preference that AppDriver.signIn writes, so later requests
 * act as that user. The flows cover version and areas, sessions, registration by SMS code, cart
 * edits, order totals with a coupon, likes, collections and image upload.
 */
package com.fendalor.mmhcustomer.presenter.net;

import android.app.Application;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.fendalor.mmhcustomer.AppDriver;
import com.fendalor.mmhcustomer.MyApplication;
import com.fendalor.mmhcustomer.model.entity.AllWish;
import com.fendalor.mmhcustomer.model.entity.Areas;
import com.fendalor.mmhcustomer.model.entity.Coupon;
import com.fendalor.mmhcustomer.model.entity.CreateOrder;
import com.fendalor.mmhcustomer.model.entity.Goods;
import com.fendalor.mmhcustomer.model.entity.PersonalInfo;
import com.fendalor.mmhcustomer.model.entity.Shop;
import com.fendalor.mmhcustomer.model.entity.ShopCar;
import com.fendalor.mmhcustomer.model.entity.Version;
import com.fendalor.mmhcustomer.model.utils.MyGsonUtils;
import com.fendalor.mmhcustomer.model.utils.PreferencesUtils;
import com.fendalor.mmhcustomer.presenter.api.BaseApi;
import com.fendalor.mmhcustomer.server.BackendServer;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * HttpCent requests sent with x.http() as the app sends them, answered by the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpCentServerTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // x.Ext.init must run before any x.http() request can be sent.
        x.Ext.init(app);
        BackendServer.start();
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    private JsonObject call(RequestParams params, boolean post) {
        return AppDriver.call(params, post);
    }

    /** The data of a successful answer, as the screens receive it. */
    private String ok(JsonObject answer) {
        // The whole answer is the assertion message, so a failure shows what the server sent.
        assertTrue(answer.toString(), answer.get("code").getAsInt() < 2000);
        // A primitive such as an order id is returned as its bare string. Objects and arrays come
        // back as JSON text that Gson can parse.
        return answer.get("data").isJsonPrimitive() ? answer.get("data").getAsString() : answer.get("data").toString();
    }

    private String refused(JsonObject answer) {
        assertTrue(answer.toString(), answer.get("code").getAsInt() >= 2000);
        return answer.get("msg").getAsString();
    }

    private void login(String phone, String password) {
        AppDriver.signIn(phone, password);
    }

    @Test
    public void answersCarryDataOrAnErrorMessage() {
        assertEquals(20, MyGsonUtils.getBeanByJson(ok(call(HttpCent.show(app), false)), Version.class).getCode());
        List<Areas> areas = MyGsonUtils.getBeanListData(ok(call(HttpCent.getAreas(510100), false)), new TypeToken<List<Areas>>() {
        });
        assertEquals("锦江区", areas.get(0).getAreaName());
        assertEquals("该手机号未注册", refused(call(HttpCent.getFindCode("13900000009", 0), false)));
    }

    @Test
    public void aSessionThatIsNoLongerValidAnswersLoginExpired() {
        // Signing in twice makes the first session stale. Putting its "userInfo" back makes
        // getInfo send that old session, which the server refuses.
        login("13800000001", "123456");
        String old = PreferencesUtils.get(app).getString("userInfo");
        login("13800000001", "123456");
        PreferencesUtils.get(app).put("userInfo", old);
        assertEquals("登陆过期", refused(call(HttpCent.getInfo(app), false)));
    }

    @Test
    public void loginNeedsTheRightPassword() {
        assertEquals("手机号或密码错误", refused(call(HttpCent.login("13800000001", "000000"), true)));
        login("13800000001", "123456");
        PersonalInfo info = MyGsonUtils.getBeanByJson(ok(call(HttpCent.getInfo(app), false)), PersonalInfo.class);
        assertEquals("小美", info.getNickName());
        assertEquals("川菜", info.getLabel().getLabel());
    }

    @Test
    public void registerNeedsTheCodeThatWasSent() {
        String phone = "13900000009";
        // Asking for the code makes the server keep it per phone, and smsCode() reads it back.
        ok(call(HttpCent.getRCode(phone, 0), false));
        String code = BackendServer.smsCode(phone);
        assertNotNull(code);
        // Picks a code that is sure to differ from the real one, even when the real code is
        // 000000.
        String wrong = code.equals("000000") ? "111111" : "000000";
        assertEquals("验证码错误", refused(call(HttpCent.register(phone, null, wrong, "abc123", null), false)));
        ok(call(HttpCent.register(phone, null, code, "abc123", null), false));
        login(phone, "abc123");
        assertEquals("该手机号已注册", refused(call(HttpCent.getRCode(phone, 0), false)));
    }

    private List<Goods> cart() {
        return MyGsonUtils.getBeanListData(ok(call(HttpCent.shoppingCart(app, "1"), false)), new TypeToken<List<Goods>>() {
        });
    }

    @Test
    public void cartAddAndEditComeBackInTheCart() {
        login("13800000001", "123456");
        // Adds one of goods 101 from shop "1".
        ok(call(HttpCent.shoppingCartAdd(app, "1", 101, 1), true));
        List<Goods> cart = cart();
        assertEquals(1, cart.size());
        assertEquals(101, cart.get(0).getGoodsId());
        assertEquals("回锅肉", cart.get(0).getGoods().getGoodsName());
        ok(call(HttpCent.shoppingCartEdit(app, new ShopCar(cart.get(0).getId(), 3)), true));
        assertEquals(3, cart().get(0).getNum());
        // Asking for 31 is refused for stock, while 3 was accepted just before.
        assertEquals("库存不足", refused(call(HttpCent.shoppingCartEdit(app, new ShopCar(cart.get(0).getId(), 31)), true)));
        // The list form of the edit with a quantity of 0 removes the line, leaving the cart empty.
        ok(call(HttpCent.shoppingCartEdit(app, Collections.singletonList(new ShopCar(cart.get(0).getId(), 0))), true));
        assertEquals(0, cart().size());
    }

    /**
     * Address 1, shop "1" and a send time in the future. Two goods lines are sent: goods 101 and
     * goods id 0, one each.
     */
    private CreateOrder newOrder(String couponId) {
        CreateOrder order = new CreateOrder();
        order.setAddressId(1);
        order.setCouponId(couponId);
        order.setShopId("1");
        order.setSendTime("2030-01-01 12:00:00");
        order.setGoodsList(Arrays.asList(new CreateOrder.GoodsListBean(101, 1), new CreateOrder.GoodsListBean(0, 1)));
        return order;
    }

    /** The amount the payment order string asks for. */
    private String order(String couponId) throws Exception {
        // createOrder answers with the order id as primitive data, which alipay then turns into a
        // URL-encoded payment string.
        String orderId = ok(call(HttpCent.createOrder(app, newOrder(couponId)), true));
        String pay = URLDecoder.decode(ok(call(HttpCent.alipay(app, orderId), true)), "UTF-8");
        // Keeps only the digits of total_amount. If the key is missing, replaceAll leaves the
        // whole string, so the assertion shows it.
        return pay.replaceAll(".*\"total_amount\":\"([0-9.]+)\".*", "$1");
    }

    @Test
    public void ordersAreChargedWithAndWithoutACoupon() throws Exception {
        login("13800000001", "123456");
        // 22 for the dish, 1 for the box, 3 for delivery
        assertEquals("26.00", order(""));
        List<Coupon> usable = MyGsonUtils.getBeanListData(ok(call(HttpCent.listByShop(app, "1", 23), false)), new TypeToken<List<Coupon>>() {
        });
        assertEquals(1, usable.size());
        // With the single usable coupon, 26.00 becomes 21.00, so the coupon takes off 5.
        assertEquals("21.00", order("" + usable.get(0).getId()));
        // An empty list after the order shows that the coupon was used up, so the same id is
        // refused next.
        assertEquals("[]", ok(call(HttpCent.listByUserId(app), false)));
        assertEquals("优惠券不可用", refused(call(HttpCent.createOrder(app, newOrder("" + usable.get(0).getId())), true)));
    }

    /** 阿强's wish (the list is newest first). */
    private AllWish wish() {
        // Index 1 is the entry the like test checks.
        return MyGsonUtils.<AllWish>getBeanListData(ok(call(HttpCent.allWish(app, 1), false)), new TypeToken<List<AllWish>>() {
        }).get(1);
    }

    private int collected() {
        return MyGsonUtils.getBeanListData(ok(call(HttpCent.collect(app), false)), new TypeToken<List<Shop>>() {
        }).size();
    }

    @Test
    public void likesAndCollectionsAreCounted() {
        login("13800000001", "123456");
        assertEquals("1", wish().getCountLick());
        // A like raises the count from "1" to "2" and sets isLick to "1". A second like is
        // refused.
        ok(call(HttpCent.fabulous(app, wish().getId()), false));
        assertEquals("2", wish().getCountLick());
        assertEquals("1", wish().getIsLick());
        assertEquals("您已经赞过了", refused(call(HttpCent.fabulous(app, wish().getId()), false)));

        assertEquals(1, collected());
        // Collecting shop "2" toggles it: the first call adds it (1 → 2) and the second removes it
        // (2 → 1).
        ok(call(HttpCent.collect(app, "2"), false));
        assertEquals(2, collected());
        assertEquals("1", ok(call(HttpCent.isCollect(app, "2"), false)));
        ok(call(HttpCent.collect(app, "2"), false));
        assertEquals(1, collected());
    }

    @Test
    @Config(application = MyApplication.class)
    public void imagesPutByTheOssClientAreServedUnderImageUrl() throws Exception {
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // The object key under "image/" is read back as IMAGE_URL plus the bare file name.
        MyApplication.getOss().putObject(new PutObjectRequest("mombraise", "image/k1.jpg", photo.getPath()));
        try (InputStream in = new URL(BaseApi.IMAGE_URL + "k1.jpg").openStream()) {
            // All three bytes arrive in one read into the 8-byte buffer.
            assertEquals(3, in.read(new byte[8]));
        }
    }
}
