/*
 * Robolectric tests of the home feed in MainActivity's Main2Fragment, and of the area, search and
 * message screens it opens, run against BackendServer on a 360x640dp screen. Native graphics mode
 * makes drawables paint real pixels, which shows() reads to tell whether the server's picture
 * arrived. Each test calls launch() first, which signs in, builds MainActivity, finds the fragment
 * by tag and waits for the shop list. The helpers read the fragment's private fields (banner,
 * shopList, sortTypeDialog, lin) and BackendServer's static db by reflection, so a test can change
 * server data before launch and inspect what the fragment holds. setUp and tearDown reset the
 * static location and city, the "mmh.location" property, the activity and the server.
 */
package com.fendalor.mmhcustomer.view.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.fendalor.mmhcustomer.AppDriver;
import com.fendalor.mmhcustomer.MyApplication;
import com.fendalor.mmhcustomer.R;
import com.fendalor.mmhcustomer.model.entity.Shop;
import com.fendalor.mmhcustomer.model.utils.CurrencyEvent;
import com.fendalor.mmhcustomer.presenter.net.HttpCent;
import com.fendalor.mmhcustomer.server.BackendServer;
import com.fendalor.mmhcustomer.view.dialog.SortTypeDialog;
import com.fendalor.mmhcustomer.view.fragment.Main2Fragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import cn.bingoogolapple.bgabanner.BGABanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home feed (Main2Fragment in MainActivity), area (CityActivity), search and messages, each
 * run from the home screen against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeJobsTest {

    /**
     * Set by launch(); tearDown checks it for null because a test may fail before launching.
     */
    private ActivityController<MainActivity> controller;
    private Main2Fragment home;

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        // These are static, so each test sets them before launch: no location fix and city 510100.
        MyApplication.bdLocation = null;
        MyApplication.cityId = 510100;
    }

    @After
    public void tearDown() {
        // Cleared here as well as in the test that sets it, so a failure halfway through cannot
        // leave location failing in later tests.
        System.clearProperty("mmh.location");
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        BackendServer.stop();
    }

    @Test
    public void locationLabelFollowsMapService() {
        // Location and phone-state permissions are granted before launch, so the home screen can
        // ask for a location fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        launch();
        // The label shows the locating text right after launch and the district and street once a
        // second has passed.
        assertEquals("定位中...", text(R.id.cityName));
        AppDriver.pass(1000);
        assertEquals("锦江区·红星路", text(R.id.cityName));
        // With the property set to fail, opening and closing the area screen turns the label to
        // the failure text; clearing it and doing the same brings the street back.
        System.setProperty("mmh.location", "fail");
        click(R.id.cityName);
        AppDriver.next(CityActivity.class).finish();
        assertEquals("定位失败", text(R.id.cityName));
        System.clearProperty("mmh.location");
        click(R.id.cityName);
        AppDriver.next(CityActivity.class).finish();
        assertEquals("锦江区·红星路", text(R.id.cityName));
        AppDriver.waitFor(() -> shops().size() == 3);
    }

    @Test
    public void bannersOpenTheShopOrTheWebPage() {
        launch();
        // The banner's first child is its ViewPager; two children mean both banner pages have been
        // built from the server's data.
        ViewPager pager = (ViewPager) ((BGABanner) field(home, "banner")).getChildAt(0);
        AppDriver.waitFor(() -> pager.getAdapter() != null && pager.getChildCount() == 2);
        pager.getChildAt(0).performClick();
        // shopPage returns the shop id the banner sent, here "1", once the shop page has shown the
        // shop's name.
        assertEquals("1", shopPage("王妈妈家常菜"));
        pager.getChildAt(1).performClick();
        assertEquals("妈妈烩平台公告", AppDriver.next(WebViewActivity.class).getIntent().getStringExtra("data"));
    }

    @Test
    public void couponEntryAdvertAndHotItems() {
        ((JsonArray) db().get("hot")).remove(2);
        launch();
        AppDriver.waitFor(() -> "厨师的故事".equals(text(R.id.tv2)));
        assertEquals("春季养生汤", text(R.id.tv1));
        click(R.id.hot2);
        assertEquals("<p>三十年家常手艺。</p>", AppDriver.next(WebViewActivity.class).getIntent().getStringExtra("type"));
        click(R.id.hot3);
        assertEquals("暂无内容", ShadowToast.getTextOfLatestToast());
        // Each image must show the server's picture in its given colour; shows() compares the
        // centre pixel.
        AppDriver.waitFor(() -> shows(R.id.couponList, 0xF0AD4E) && shows(R.id.ima1, 0xD9534F));
        click(R.id.couponList);
        AppDriver.next(GetCouponActivity.class);
    }

    @Test
    public void labelsAndSortFilterAndOrderTheShops() {
        launch();
        click(R.id.sort1);
        AppDriver.waitFor(() -> popup().getAdapter().getCount() == 5);
        // The rows are read from the sort dialog's adapter, so the first filter has five labels
        // with "全部" at position 0.
        assertEquals(Arrays.asList("全部", "川菜", "家常菜", "面食", "主食"), rows());
        pick(1);
        assertEquals("川菜", text(R.id.t1));
        // Picking a label filters the shop list, and the second filter then reorders those shops;
        // picking position 0 brings all three back.
        AppDriver.waitFor(() -> shops().equals(Arrays.asList("王妈妈家常菜", "张师傅私房菜")));
        click(R.id.sort2);
        assertEquals(Arrays.asList("默认", "评价"), rows());
        pick(1);
        assertEquals("评价", text(R.id.t2));
        AppDriver.waitFor(() -> shops().equals(Arrays.asList("张师傅私房菜", "王妈妈家常菜")));
        click(R.id.sort1);
        pick(0);
        AppDriver.waitFor(() -> shops().equals(Arrays.asList("张师傅私房菜", "王妈妈家常菜", "李阿姨面馆")));
    }

    @Test
    public void loadMoreAppendsTheNextPageAndPullRefreshStartsOver() {
        // Adds nine copies of the second shop with ids 11 to 19, making 3 + 9 = 12 shops, so a
        // first page of 10 leaves 2 for the next page.
        JsonArray shops = (JsonArray) db().get("shops");
        for (int i = 1; i <= 9; i++) {
            // deepCopy keeps the edits below off the shop being copied.
            JsonObject copy = shops.get(1).getAsJsonObject().deepCopy();
            copy.addProperty("id", String.valueOf(10 + i));
            copy.addProperty("shopName", "分店" + i);
            shops.add(copy);
        }
        launch();
        AppDriver.waitFor(() -> shops().size() == 10);
        RecyclerView list = (RecyclerView) main().findViewById(R.id.lv_main);
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // Polls for up to 40 × 100 ms = 4 s while the list still holds the first page, so the
        // scroll has time to trigger loading more.
        for (int i = 0; i < 40 && shops().size() == 10; i++) {
            AppDriver.pass(100);
        }
        AppDriver.waitFor(() -> shops().size() == 12);
        // Twelve distinct names prove the next page was appended without repeating shops already
        // shown.
        assertEquals(12, shops().stream().distinct().count());
        list.scrollToPosition(0);
        AppDriver.pass(100);
        // A touch at y 100 and a release at y 400 50 ms later, with the list at its top, is a 300
        // px downward pull; the count falling back to 10 shows the list starting again from the
        // first page.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 100, 400, 0));
        AppDriver.waitFor(() -> shops().size() == 10);
    }

    @Test
    public void areaChoiceFiltersTheShops() {
        launch();
        click(R.id.cityName);
        CityActivity city = AppDriver.next(CityActivity.class);
        ListView areas = (ListView) city.findViewById(R.id.listView);
        AppDriver.waitFor(() -> areas.getAdapter().getCount() == 5);
        // Picks the fourth area (position 3); the area screen must finish and the label must show
        // that area with the street.
        areas.performItemClick(null, 3, 3);
        assertTrue(city.isFinishing());
        assertEquals("武侯区·红星路", text(R.id.cityName));
        AppDriver.waitFor(() -> shops().equals(Arrays.asList("李阿姨面馆")));
        // City 1 has no areas on the server, so the area screen shows its empty view and an empty
        // list.
        MyApplication.cityId = 1;
        click(R.id.cityName);
        CityActivity none = AppDriver.next(CityActivity.class);
        AppDriver.waitFor(() -> none.findViewById(R.id.zwxx).getVisibility() == View.VISIBLE);
        assertEquals(0, ((ListView) none.findViewById(R.id.listView)).getAdapter().getCount());
    }

    @Test
    public void locatedWithoutPointsOrAreaChosenBeforeAFix() {
        launch();
        // An empty BDLocation with event 20004 gives the label for no location data; event 20006
        // with an area's JSON sets the label to that area and filters the shops.
        MyApplication.bdLocation = new BDLocation();
        EventBus.getDefault().post(new CurrencyEvent<Object>("", 20004));
        assertEquals("暂无定位信息", text(R.id.cityName));
        MyApplication.bdLocation = null;
        EventBus.getDefault().post(new CurrencyEvent<Object>("{\"id\":510107,\"areaName\":\"武侯区\"}", 20006));
        assertEquals("武侯区", text(R.id.cityName));
        AppDriver.waitFor(() -> shops().equals(Arrays.asList("李阿姨面馆")));
    }

    @Test
    public void searchFindsShopsAndOpensOne() {
        launch();
        click(R.id.search);
        SearchActivity search = AppDriver.next(SearchActivity.class);
        tap(search.findViewById(R.id.tv_search));
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.et_search)).setText("没有这家");
        tap(search.findViewById(R.id.tv_search));
        AppDriver.waitFor(() -> "没有找到相关店铺".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) search.findViewById(R.id.et_search)).setText("菜");
        tap(search.findViewById(R.id.tv_search));
        RecyclerView found = (RecyclerView) search.findViewById(R.id.recyclerView);
        AppDriver.waitFor(() -> found.getAdapter().getItemCount() == 2);
        AppDriver.pass(100);
        assertTrue(AppDriver.texts(search).containsAll(Arrays.asList("王妈妈家常菜", "张师傅私房菜")));
        found.getChildAt(1).performClick();
        assertEquals("3", shopPage("张师傅私房菜"));
    }

    @Test
    public void messageBadgeShowsUntilTheMessagesAreSeen() {
        launch();
        AppDriver.waitFor(() -> badge() == View.VISIBLE);
        click(R.id.message);
        MessageListActivity messages = AppDriver.next(MessageListActivity.class);
        AppDriver.waitFor(() -> ((ListView) messages.findViewById(R.id.listView)).getAdapter().getCount() == 2);
        messages.finish();
        // Going through stop and restart makes the home screen resume again, which is when the
        // badge is expected to reflect the messages just seen.
        controller.pause().stop().restart().start().resume();
        AppDriver.waitFor(() -> badge() == View.GONE);
        // Adds a new reply through the app's own request; after a pause and resume the badge is
        // expected back.
        AppDriver.call(HttpCent.addReply(main(), "2", "0", "想吃饺子"), true);
        controller.pause().resume();
        AppDriver.waitFor(() -> badge() == View.VISIBLE);
    }

    /**
     * Signs in before building the activity so the home screen's first requests are made as that
     * user, then waits for a first non-empty shop list.
     */
    private void launch() {
        AppDriver.signIn("13800000001", "123456");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The fragment is found by the tag held in the main_page string resource.
        home = (Main2Fragment) main().getSupportFragmentManager().findFragmentByTag(main().getString(R.string.main_page));
        AppDriver.waitFor(() -> shops().size() > 0);
    }

    private MainActivity main() {
        return controller.get();
    }

    /**
     * Falls back to the root view of the fragment's "lin" view for ids that are not inside the
     * fragment's own view.
     */
    private View view(int id) {
        View found = home.getView().findViewById(id);
        return found != null ? found : ((View) field(home, "lin")).getRootView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void click(int id) {
        tap(view(id));
    }

    /**
     * Lets the looper run for 100 ms after the click, so the work the click starts has run before
     * the test reads the screen.
     */
    private static void tap(View view) {
        view.performClick();
        AppDriver.pass(100);
    }

    private int badge() {
        return view(R.id.ll_message).getVisibility();
    }

    /** Whether the image view shows the server's picture: its centre has the picture's colour. */
    private boolean shows(int id, int rgb) {
        AppDriver.pass(50);
        Drawable image = ((ImageView) view(id)).getDrawable();
        Bitmap bitmap = Bitmap.createBitmap(image.getIntrinsicWidth(), image.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        image.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        image.draw(new Canvas(bitmap));
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        for (int shift = 0; shift <= 16; shift += 8) {
            if (Math.abs((pixel >> shift & 0xFF) - (rgb >> shift & 0xFF)) > 8) {
                return false;
            }
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    private List<String> shops() {
        List<String> names = new ArrayList<>();
        // Reads the fragment's own shopList, so the names are the data the list is built from, not
        // what is drawn.
        for (Shop shop : (List<Shop>) field(home, "shopList")) {
            names.add(shop.getShopName());
        }
        return names;
    }

    private ListView popup() {
        return (ListView) ((SortTypeDialog) field(home, "sortTypeDialog")).findViewById(R.id.listView);
    }

    private List<String> rows() {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < popup().getAdapter().getCount(); i++) {
            // Each row view is cast to TextView, so the dialog's rows must be plain text views.
            out.add(((TextView) popup().getAdapter().getView(i, null, popup())).getText().toString());
        }
        return out;
    }

    private void pick(int position) {
        // A null view is passed, so the item listener must not rely on the clicked view.
        popup().performItemClick(null, position, position);
        AppDriver.pass(100);
    }

    /**
     * Looks only at fields declared on the object's own class, not its superclasses; a missing
     * field or a refused access fails the test with an AssertionError.
     */
    private static Object field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The static db is read with a null receiver; tests change the returned object before launch
     * and expect the server's answers to follow.
     */
    private static JsonObject db() {
        try {
            Field f = BackendServer.class.getDeclaredField("db");
            f.setAccessible(true);
            return (JsonObject) f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Follows the app to the shop page, waits until it shows the shop, and closes it again. */
    private static String shopPage(String name) {
        // getNextStartedActivity hands each started intent out once, and Robolectric does not
        // start the activity itself, so the shop page is built here from that intent and destroyed
        // after the check.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShopInfoActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ShopInfoActivity> page = Robolectric.buildActivity(ShopInfoActivity.class, intent).setup();
        AppDriver.waitFor(() -> AppDriver.texts(page.get()).contains(name));
        page.pause().stop().destroy();
        return intent.getStringExtra("data");
    }
}
