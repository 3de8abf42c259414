/*
 * Robolectric tests drive MainActivity against a BackendServer started before each test and
 * stopped after it, as a user signed in through AppDriver whose access id is kept in `me`. Each
 * test opens the activity through launch(), which stores its controller so tearDown can take it
 * down. A test that takes the activity down itself sets the controller to null, so tearDown does
 * not destroy it a second time. The tests reach static state directly: ConfirmDialog.dialog,
 * JPushInterface's alias field, BaseApi.ShareHttp and the server's db. Two tests host MainFragment
 * and FindFragment in a bare FragmentActivity instead.
 */
package com.fendalor.mmhcustomer.view.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.fendalor.mmhcustomer.AppDriver;
import com.fendalor.mmhcustomer.MyApplication;
import com.fendalor.mmhcustomer.R;
import com.fendalor.mmhcustomer.model.entity.Areas;
import com.fendalor.mmhcustomer.model.utils.CurrencyEvent;
import com.fendalor.mmhcustomer.model.utils.PreferencesUtils;
import com.fendalor.mmhcustomer.presenter.api.BaseApi;
import com.fendalor.mmhcustomer.server.BackendServer;
import com.fendalor.mmhcustomer.view.dialog.ConfirmDialog;
import com.fendalor.mmhcustomer.view.fragment.FindFragment;
import com.fendalor.mmhcustomer.view.fragment.MainFragment;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main shell (MainActivity): tabs, leaving, push alias, a shared shop link and the share
 * URL; and the two unhosted older tabs, which must still open.
 */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {

    /**
     * Prefix written into the clipboard texts of the share-link test, both with and without the
     * rest of the link.
     */
    private static final String MARK = "\u5988\u5988\u70e9";
    /**
     * The activity that is live at present. launch() sets it, and tearDown destroys it when it is
     * not null.
     */
    private ActivityController<? extends FragmentActivity> controller;
    /**
     * Access id of the signed-in user. A link ending in `me + 1` names another user, and one
     * ending in `me` names this user.
     */
    private int me;

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        // The dialog is a static field, so it is reset here; otherwise a dialog left by an earlier
        // test could satisfy the checks on it.
        ConfirmDialog.dialog = null;
        me = AppDriver.signIn("13800000001", "123456").getAccess_id();
    }

    @After
    public void tearDown() {
        // A test that already destroyed its activity leaves this null.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        BackendServer.stop();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tabsSwitchTheFragmentsAndLeavingReleasesHome() {
        MainActivity main = launch();
        View tabs = main.findViewById(R.id.tab_layout);
        Fragment home = tab(main, R.string.main_page);
        // shown() lists the hidden flags in the order home, find, my; so only the home tab is
        // visible at first.
        assertEquals("[false, true, true]", shown(main));
        // Each tab shows its whole icon and title.
        android.view.ViewGroup first = (android.view.ViewGroup) ((android.view.ViewGroup) tabs).getChildAt(0);
        TextView title = (TextView) first.getChildAt(1);
        // The icon's top is not cut off, the title is at least one line tall, and the title ends
        // inside its tab cell.
        assertTrue(first.getChildAt(0).getTop() >= 0 && title.getHeight() >= title.getLineHeight() && title.getBottom() <= first.getHeight());
        tap(((android.view.ViewGroup) tabs).getChildAt(1));
        assertEquals("[true, false, true]", shown(main));
        tap(((android.view.ViewGroup) tabs).getChildAt(2));
        assertEquals("[true, true, false]", shown(main));
        tap(((android.view.ViewGroup) tabs).getChildAt(0));
        assertEquals("[false, true, true]", shown(main));
        // The activity is destroyed here so the EventBus check can run afterwards. Clearing the
        // field keeps tearDown from destroying it again.
        controller.pause().stop().destroy();
        controller = null;
        assertFalse(EventBus.getDefault().isRegistered(home));
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() throws InterruptedException {
        MainActivity main = launch();
        // The first back press only shows the hint toast.
        back(main);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // 2100 ms is 100 ms past a two-second window, so the next press counts as a first press
        // again.
        Thread.sleep(2100);
        back(main);
        // Second toast, and the activity is still open.
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
        back(main);
        // This press falls within two seconds of the last one, so no toast is added and the
        // activity finishes.
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(main.isFinishing());
    }

    @Test
    public void pushAliasIsRegisteredOnce() throws Exception {
        launch();
        PreferencesUtils prefs = PreferencesUtils.get(RuntimeEnvironment.getApplication());
        // Waits until the stored aliasId preference holds the user's id.
        AppDriver.waitFor(() -> String.valueOf(me).equals(prefs.getString("aliasId")));
        assertEquals(String.valueOf(me), alias().get(null));
        // The static field is cleared while the aliasId preference stays stored. The relaunch must
        // then leave the field null, meaning the alias is not set a second time.
        alias().set(null, null);
        controller.pause().stop().destroy();
        launch();
        assertNull(alias().get(null));
    }

    @Test
    public void sharedShopLinkOffersTheShopAndShareUrlIsFetched() {
        // Emptied so the wait below can see the share URL being filled in.
        BaseApi.ShareHttp = "";
        // Clipboard text holding the prefix, some words, then "1#" followed by another user's id.
        // The "1" comes back as the shop id in the "data" extra.
        clip(MARK + "快来看看这家店🔑1#" + (me + 1));
        MainActivity main = launch();
        // With this user the fetched share URL is BASE_URL followed by "share?uid=".
        AppDriver.waitFor(() -> (BaseApi.BASE_URL + "share?uid=").equals(BaseApi.ShareHttp));
        assertTrue(ConfirmDialog.dialog.isShowing());
        assertEquals("是否进入商家店铺？", ((TextView) ConfirmDialog.dialog.findViewById(R.id.tv_msg)).getText().toString());
        tap(ConfirmDialog.dialog.findViewById(R.id.tv_right));
        assertEquals("1", shopPage("王妈妈家常菜"));
        // After the shop is accepted, the clipboard is emptied.
        assertEquals("", clipboard().getPrimaryClip().getItemAt(0).getText().toString());
        // Three clips that must not offer a shop: one with the user's own id, one with no "#id",
        // and one without the prefix.
        for (String own : new String[]{MARK + "🔑1#" + me, MARK + "🔑1", "🔑1#" + (me + 1)}) {
            clip(own);
            // Cycles the activity back to the foreground so it checks the clipboard again. The
            // clip text is the assert message, naming the variant that fails.
            controller.pause().stop().restart().start().resume();
            assertNull(own, ConfirmDialog.dialog);
        }
    }

    @Test
    public void olderHomeAndFindTabsOpen() throws Exception {
        // The location and phone-state permissions are granted before the fragments are added.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        for (Fragment tab : new Fragment[]{new MainFragment(), new FindFragment()}) {
            // Each fragment gets a fresh bare host, put in android.R.id.content, and is committed
            // at once.
            controller = Robolectric.buildActivity(FragmentActivity.class).setup();
            controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
            // The private list field differs by fragment, so it is read by reflection.
            Field list = tab.getClass().getDeclaredField(tab instanceof MainFragment ? "shopList" : "allWishList");
            list.setAccessible(true);
            AppDriver.pass(1000);
            // Passes once the list holds at least two items.
            AppDriver.waitFor(() -> ((List<?>) list.get(tab)).size() > 1);
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    @Test
    public void olderHomeRedrawnAfterLoadMoreAndLocatedWithoutPoints() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        MainFragment home = new MainFragment();
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentManager fm = controller.get().getSupportFragmentManager();
        fm.beginTransaction().add(android.R.id.content, home).commitNow();
        AppDriver.pass(1000);
        // The first page shows three rows.
        AppDriver.waitFor(() -> ((ListView) home.getView().findViewById(R.id.listView)).getCount() == 3);
        View refresh = home.getView().findViewById(R.id.refresh);
        ((ViewGroup) refresh).getChildAt(0).scrollTo(0, 100000);
        // Together with the next line, this is a swipe from y=400 up to y=100 made after scrolling
        // the content to the end. It loads the next page of shops.
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 400, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 100, 100, 0));
        // The server's private static db is changed directly. Its first "hot" entry is dropped
        // before the view is rebuilt, so the checks after reattach run against the changed data.
        Field db = BackendServer.class.getDeclaredField("db");
        db.setAccessible(true);
        ((JsonObject) db.get(null)).getAsJsonArray("hot").remove(0);
        // The view is made anew, as on return from the back stack, while the shops stand at page 2.
        fm.beginTransaction().detach(home).commitNow();
        // Attaching again builds a new view for the same fragment instance.
        fm.beginTransaction().attach(home).commitNow();
        AppDriver.waitFor(() -> "厨师的故事".equals(text(home, R.id.tv1)));
        // The banner's first child is taken to be its ViewPager.
        ViewPager pager = (ViewPager) ((BGABanner) home.getView().findViewById(R.id.banner)).getChildAt(0);
        AppDriver.waitFor(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
        // An empty location, sent with event code 20004, leaves the city label with its
        // no-location text.
        MyApplication.bdLocation = new BDLocation();
        EventBus.getDefault().post(new CurrencyEvent<Object>("", 20004));
        assertEquals("暂无定位信息", text(home, R.id.cityName));
        Areas area = new Areas();
        area.setAreaName("武侯区");
        // Event code 20006 carries an Areas, and the label shows its name.
        EventBus.getDefault().post(new CurrencyEvent<Object>(area, 20006));
        // The static is reset so later tests do not see the empty location.
        MyApplication.bdLocation = null;
        assertEquals("武侯区", text(home, R.id.cityName));
    }

    private static String text(Fragment tab, int id) {
        return ((TextView) tab.getView().findViewById(id)).getText().toString();
    }

    /**
     * setup() runs create, start and resume. The controller is stored for tearDown and for tests
     * that cycle it.
     */
    private MainActivity launch() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        controller = main;
        // A condition that is already true, handed to waitFor.
        AppDriver.waitFor(() -> true);
        return main.get();
    }

    /**
     * Each tab fragment is looked up by its title string used as the tag.
     */
    private static Fragment tab(MainActivity main, int tag) {
        return main.getSupportFragmentManager().findFragmentByTag(main.getString(tag));
    }

    /** Hidden state of the home, find and my tabs. */
    private static String shown(MainActivity main) {
        return "[" + tab(main, R.string.main_page).isHidden() + ", " + tab(main, R.string.main_find).isHidden()
                + ", " + tab(main, R.string.me_page).isHidden() + "]";
    }

    private static void tap(View view) {
        view.performClick();
        // Pauses 100 ms through AppDriver after the click before the next check.
        AppDriver.pass(100);
    }

    private static void back(MainActivity main) {
        // Sends only ACTION_DOWN; no key-up follows.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private static ClipboardManager clipboard() {
        return (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    private static void clip(String text) {
        // Replaces the primary clip with a plain-text clip.
        clipboard().setPrimaryClip(ClipData.newPlainText("text", text));
    }

    private static Field alias() throws NoSuchFieldException {
        // JPushInterface's private static alias field. Being static, it is read and written with a
        // null target.
        Field f = JPushInterface.class.getDeclaredField("alias");
        f.setAccessible(true);
        return f;
    }

    /** Follows the app to the shop page, waits until it shows the shop, and closes it again. */
    private static String shopPage(String name) {
        // Takes the next activity the app started, so each call removes that intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShopInfoActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ShopInfoActivity> page = Robolectric.buildActivity(ShopInfoActivity.class, intent).setup();
        AppDriver.waitFor(() -> AppDriver.texts(page.get()).contains(name));
        page.pause().stop().destroy();
        // The "data" extra of the intent, which holds the shop id.
        return intent.getStringExtra("data");
    }
}
