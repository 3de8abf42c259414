/*
 * Robolectric tests of the share popup, signed in against a fresh BackendServer in each test. On
 * the coupon page the QQ and WeChat entries report success and close the popup. On the shop page
 * the popup offers a copy entry, and the copied text leads a second user's MainActivity to offer
 * that shop. click idles the main looper, so popups, dialogs and toasts exist before they are
 * checked. popup() always reads the latest popup window, so it must follow the tap that opened it.
 */
package com.fendalor.mmhcustomer.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fendalor.mmhcustomer.AppDriver;
import com.fendalor.mmhcustomer.R;
import com.fendalor.mmhcustomer.presenter.api.BaseApi;
import com.fendalor.mmhcustomer.server.BackendServer;
import com.fendalor.mmhcustomer.view.activity.GetCouponActivity;
import com.fendalor.mmhcustomer.view.activity.MainActivity;
import com.fendalor.mmhcustomer.view.activity.ShopInfoActivity;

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
 * Sharing through ShareDialog: the coupon page shares to QQ and WeChat through Umeng, the shop
 * page copies the shop's link, which opens the shop for whoever pastes it.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept in a field so tearDown can unregister it from the default EventBus, which lives for the
     * whole run and would otherwise keep the screen between tests.
     */
    private ShopInfoActivity shop;

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        AppDriver.signIn("13800000001", "123456");
    }

    @After
    public void tearDown() {
        // shop is null in tests that never call openShop.
        if (shop != null && EventBus.getDefault().isRegistered(shop)) {
            EventBus.getDefault().unregister(shop);
        }
        BackendServer.stop();
    }

    @Test
    public void couponPageSharesToQqAndWeChat() {
        GetCouponActivity coupon = AppDriver.open(GetCouponActivity.class, new Intent(app, GetCouponActivity.class));
        click(coupon.findViewById(R.id.iv_coupon));
        View popup = popup();
        // The copy entry (lin3) is hidden on the coupon page but shown on the shop page.
        assertEquals(View.GONE, popup.findViewById(R.id.lin3).getVisibility());
        click(popup.findViewById(R.id.lin1));
        assertEquals("成功了", ShadowToast.getTextOfLatestToast());
        // A share dismisses the popup, which is why it is opened again before the second share.
        assertTrue(!shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        // Reset so the next assertion sees the toast from the WeChat share, not the one left by
        // the QQ share.
        ShadowToast.reset();
        click(coupon.findViewById(R.id.iv_coupon));
        click(popup().findViewById(R.id.lin2));
        assertEquals("成功了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shopPageCopiesItsLinkThatOpensTheShopForAFriend() {
        openShop();
        View popup = popup();
        assertEquals(View.VISIBLE, popup.findViewById(R.id.lin3).getVisibility());
        assertEquals("复制", ((TextView) popup.findViewById(R.id.type_text)).getText().toString());
        click(popup.findViewById(R.id.lin3));
        String copied = clipboard();
        assertTrue(copied.contains("王妈妈家常菜"));
        assertTrue(copied.contains(BaseApi.ShareHttp));
        // The copied text ends with the shop id pair "1#1" enclosed by the same two-char marker on
        // each side; the friend's MainActivity reads that tail from the clipboard.
        assertTrue(copied.endsWith("\uD83D\uDD11" + "1#1" + "\uD83D\uDD11"));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());

        // A second account signs in, and the clipboard still holds the first user's copied text.
        AppDriver.signIn("13800000002", "654321");
        MainActivity friend = AppDriver.open(MainActivity.class, new Intent(app, MainActivity.class));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("是否进入商家店铺？", ((TextView) offer.findViewById(R.id.tv_msg)).getText().toString());
        click(offer.findViewById(R.id.tv_right));
        Intent opened = shadowOf(friend).getNextStartedActivity();
        assertEquals(ShopInfoActivity.class.getName(), opened.getComponent().getClassName());
        // The shop id reaches ShopInfoActivity as the "data" extra, the same extra openShop uses.
        assertEquals("1", opened.getStringExtra("data"));
    }

    @Test
    public void shopShareToQqOrWeChatCopiesThenNeedsTheApp() {
        openShop();
        click(popup().findViewById(R.id.lin2));
        // Sharing the shop to WeChat (lin2) copies the link first, ending with the same id and
        // marker as the copy entry.
        assertTrue(clipboard().endsWith("1#1\uD83D\uDD11"));
        // Confirming the dialog goes on to WeChat, which the test environment lacks, so a
        // not-installed toast follows.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_right));
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());

        // The popup closed after the WeChat share and is reopened for QQ (lin1).
        click(shop.findViewById(R.id.share));
        click(popup().findViewById(R.id.lin1));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_right));
        assertEquals("未安装QQ", ShadowToast.getTextOfLatestToast());
    }

    /** The shop page as the home list opens it, loaded, with its share popup open. */
    private void openShop() {
        shop = AppDriver.open(ShopInfoActivity.class, new Intent(app, ShopInfoActivity.class).putExtra("data", "1"));
        // Waits for the shop's server data before tapping share, so the link is built from loaded
        // data.
        AppDriver.waitFor(() -> AppDriver.texts(shop).contains("王妈妈家常菜"));
        click(shop.findViewById(R.id.share));
    }

    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private String clipboard() {
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // getPrimaryClip returns null when nothing was copied, so this throws a
        // NullPointerException instead of returning an empty string.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
