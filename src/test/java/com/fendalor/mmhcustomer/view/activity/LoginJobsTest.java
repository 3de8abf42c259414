/*
 * Robolectric tests of the launch screen's version dialog, logging in by phone and password or by
 * QQ and WeChat, binding or registering a new identity, registering with an SMS code, the
 * agreement page and resetting a password, all against BackendServer. setUp resets the static
 * phone and ConfirmDialog.dialog so each test starts logged out with no dialog.
 * launchWithServerVersion edits the server's version entry and the first-launch preference before
 * building StartActivity, and returns the update dialog. Navigation is checked through started(),
 * which waits for the next intent the app starts, and the login result through stored(), which
 * parses the "userInfo" preference into a UserInfo.
 */
package com.fendalor.mmhcustomer.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fendalor.mmhcustomer.AppDriver;
import com.fendalor.mmhcustomer.MyApplication;
import com.fendalor.mmhcustomer.model.entity.UserInfo;
import com.fendalor.mmhcustomer.model.utils.DialogUtils;
import com.fendalor.mmhcustomer.model.utils.MyGsonUtils;
import com.fendalor.mmhcustomer.model.utils.PreferencesUtils;
import com.fendalor.mmhcustomer.presenter.api.BaseApi;
import com.fendalor.mmhcustomer.R;
import com.fendalor.mmhcustomer.server.BackendServer;
import com.fendalor.mmhcustomer.view.dialog.ConfirmDialog;
import com.fendalor.mmhcustomer.view.dialog.LoginDialog;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Launch (version dialog), log in, QQ/WeChat login with binding or registering, register with an
 * SMS code, the agreement, and resetting a forgotten password.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * The Robolectric application, used for its preferences and to read the activities it starts.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        BackendServer.start();
        // Both are static, so they are reset here to keep one test's login and dialog out of the
        // next.
        MyApplication.phone = "";
        ConfirmDialog.dialog = null;
    }

    @After
    public void tearDown() {
        DialogUtils.disMissDialog();
        BackendServer.stop();
    }

    @Test
    public void optionalUpdateLaterGoesOnToLogin() throws Exception {
        // Version 21 with status 0 is this test's optional update on a first launch, whose left
        // button offers to update later.
        ConfirmDialog dialog = launchWithServerVersion(21, 0, true);
        assertEquals("下次更新", text(dialog, R.id.tv_left));
        dialog.findViewById(R.id.tv_left).performClick();
        // Five seconds let the launch screen's delayed move to the login screen happen.
        AppDriver.pass(5000);
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void optionalUpdateNowOnLaterLaunchStillLetsTheUserOn() throws Exception {
        ConfirmDialog dialog = launchWithServerVersion(21, 0, false);
        StartActivity splash = (StartActivity) dialog.getOwnerActivity();
        // On a later launch the logo is hidden and the login button is shown instead; the login
        // button still works after choosing to download.
        assertEquals(View.GONE, splash.findViewById(R.id.iv_logo).getVisibility());
        dialog.findViewById(R.id.tv_right).performClick();
        Intent download = started();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The download opens as an ACTION_VIEW intent on the APK under BaseApi.BASE_URL.
        assertEquals(BaseApi.BASE_URL + "download/mmhcustomer.apk", download.getDataString());
        View login = splash.findViewById(R.id.login);
        assertEquals(View.VISIBLE, login.getVisibility());
        login.performClick();
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void forcedUpdateOffersOnlyTheDownloadOrClosing() throws Exception {
        // Version 22 with status 1 is this test's forced update, whose left button reads close.
        ConfirmDialog dialog = launchWithServerVersion(22, 1, true);
        StartActivity splash = (StartActivity) dialog.getOwnerActivity();
        assertEquals("关闭", text(dialog, R.id.tv_left));
        dialog.findViewById(R.id.tv_right).performClick();
        assertEquals(Intent.ACTION_VIEW, started().getAction());
        splash.findViewById(R.id.login).performClick();
        // With a forced update, tapping login only shows the toast, and even after six seconds no
        // activity has been started.
        assertEquals("需更新至最新版本！", ShadowToast.getTextOfLatestToast());
        AppDriver.pass(6000);
        assertNull(shadowOf(app).getNextStartedActivity());

        // On a later launch, closing the forced-update dialog finishes the launch screen.
        dialog = launchWithServerVersion(22, 1, false);
        dialog.findViewById(R.id.tv_left).performClick();
        assertTrue(dialog.getOwnerActivity().isFinishing());
    }

    @Test
    public void logInWithPhoneAndPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.login);
        // Empty phone and empty password are refused with toasts before any request, so no waitFor
        // is needed for them.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.tv_phone, "13800000001");
        click(login, R.id.login);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.tv_password, "000000");
        click(login, R.id.login);
        AppDriver.waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login stores no user.
        assertNull(stored());

        type(login, R.id.tv_password, "123456");
        click(login, R.id.login);
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        assertEquals("13800000001", stored().getPhone());
        assertEquals("13800000001", MyApplication.phone);
        // A successful login starts MainActivity, stores the user, sets MyApplication.phone and
        // finishes the login screen.
        assertTrue(login.isFinishing());
    }

    @Test
    public void qqIdentityKnownToTheServerLogsIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.qq);
        // The QQ identity is known to the server, so the tap goes straight to MainActivity as that
        // account.
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        assertEquals("13800000001", stored().getPhone());
        assertEquals("13800000001", MyApplication.phone);
    }

    @Test
    public void unknownWeixinIdentityBindsAnExistingAccount() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.wx);
        LoginDialog dialog = waitForDialog(LoginDialog.class);
        assertTrue(((TextView) dialog.findViewById(R.id.edit_write)).getText().toString().contains("确定绑定已有账号"));
        dialog.findViewById(R.id.text_sure).performClick();
        LockOldActivity bind = AppDriver.next(LockOldActivity.class);
        // The binding screen gets the WeChat identity as the "data" extra and "1" as the "type"
        // extra.
        assertEquals("weixin-stand-in-uid", bind.getIntent().getStringExtra("data"));
        assertEquals("1", bind.getIntent().getStringExtra("type"));
        type(bind, R.id.tv_phone, "13800000002");
        click(bind, R.id.login);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.tv_password, "654321");
        click(bind, R.id.login);
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13800000002", MyApplication.phone);
        assertEquals("13800000002", stored().getPhone());

        // the identity is bound now: the next WeChat login goes straight in as that account
        PreferencesUtils.get(app).putObject("userInfo", null);
        MyApplication.phone = "";
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.wx);
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        assertEquals("13800000002", MyApplication.phone);
    }

    @Test
    public void unknownWeixinIdentityRegistersANewAccount() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.wx);
        waitForDialog(LoginDialog.class).findViewById(R.id.text_cancel).performClick();
        LockNewActivity register = AppDriver.next(LockNewActivity.class);
        assertEquals("weixin-stand-in-uid", register.getIntent().getStringExtra("data"));
        // Registering closes the registration screen; the next WeChat tap on the first login
        // screen then logs in as the new account.
        register(register, "13900000003", "abc123");

        click(login, R.id.wx);
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        assertEquals("13900000003", MyApplication.phone);
        assertEquals("13900000003", stored().getPhone());
    }

    @Test
    public void registerFromLoginThenLogIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_register);
        LockNewActivity register = AppDriver.next(LockNewActivity.class);
        // Asking for a code with no phone is refused with a toast before any request.
        click(register, R.id.tv_getCode);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        register(register, "13900000004", "pw4444");

        type(login, R.id.tv_phone, "13900000004");
        type(login, R.id.tv_password, "pw4444");
        click(login, R.id.login);
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        assertEquals("13900000004", MyApplication.phone);
    }

    @Test
    public void agreementOpensFromLoginAndFromRegister() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.xie_yi);
        WebViewActivity page = AppDriver.next(WebViewActivity.class);
        String url = BaseApi.BASE_URL + "dictionary/agreement";
        // The page's webView field is read through its shadow to see the URL it was asked to load.
        assertEquals(url, shadowOf(page.webView).getLastLoadedUrl());
        assertTrue(AppDriver.texts(page).contains("用户协议"));
        // Fetches the URL directly to check that the server returns the agreement text; the \A
        // delimiter reads the whole stream as one token.
        try (java.util.Scanner in = new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8")) {
            assertTrue(in.useDelimiter("\\A").next().contains("妈妈烩用户协议"));
        }
        page.finish(); // back before the page has loaded: its loading dialog was not dismissed

        click(login, R.id.tv_register);
        LockNewActivity register = AppDriver.next(LockNewActivity.class);
        click(register, R.id.xie_yi);
        page = AppDriver.next(WebViewActivity.class);
        assertEquals(url, shadowOf(page.webView).getLastLoadedUrl());
        // The latest dialog's context wraps the second page, so the loading dialog belongs to the
        // page opened from registration.
        assertSame(page, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
    }

    @Test
    public void forgottenPasswordResetThenLogIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_forget);
        ForGetActivity forget = AppDriver.next(ForGetActivity.class);
        click(forget, R.id.tv_getCode);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.tv_phone, "13800000002");
        click(forget, R.id.tv_getCode);
        // The code button turns into a countdown once the code is sent; its first text is 59
        // seconds.
        AppDriver.waitFor(() -> text(forget, R.id.tv_getCode).endsWith("s后重试"));
        assertEquals("59s后重试", text(forget, R.id.tv_getCode));
        // The code the server issued for this phone is read from BackendServer and typed in.
        type(forget, R.id.tv_code, BackendServer.smsCode("13800000002"));
        type(forget, R.id.tv_password, "newpw1");
        click(forget, R.id.login);
        // An empty confirmation is refused with a toast before any request.
        assertEquals("请输入确认密码", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.tv_new_password, "newpw1");
        click(forget, R.id.login);
        // The reset finishes the screen; the login below with the new password proves the server
        // took it.
        AppDriver.waitFor(forget::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        type(login, R.id.tv_phone, "13800000002");
        type(login, R.id.tv_password, "newpw1");
        click(login, R.id.login);
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void serverRefusalsKeepTheUserOnTheScreen() {
        // a code for a phone that is already registered is refused and the countdown stays off
        LockNewActivity register = Robolectric.buildActivity(LockNewActivity.class).setup().get();
        type(register, R.id.tv_phone, "13800000001");
        click(register, R.id.tv_getCode);
        AppDriver.waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        AppDriver.pass(1000);
        // After a second the button still shows its first text, so the countdown never started
        // after the refusal.
        assertEquals("获取验证码", text(register, R.id.tv_getCode));

        // a wrong SMS code does not reset the password, and different passwords are not sent
        ForGetActivity forget = Robolectric.buildActivity(ForGetActivity.class).setup().get();
        type(forget, R.id.tv_phone, "13800000002");
        type(forget, R.id.tv_code, "000000");
        type(forget, R.id.tv_password, "x1");
        type(forget, R.id.tv_new_password, "x2");
        click(forget, R.id.login);
        // Different passwords are refused at once with a toast, with no wait; only the wrong code
        // below needs the server.
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.tv_new_password, "x1");
        click(forget, R.id.login);
        AppDriver.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(forget.isFinishing());
    }

    /** Launches the splash with the server announcing this version; returns the update dialog. */
    private ConfirmDialog launchWithServerVersion(int code, int status, boolean firstLaunch) throws Exception {
        // Reads BackendServer's static db by reflection and changes its version entry, so the
        // launch below is answered with this code and status.
        Field db = BackendServer.class.getDeclaredField("db");
        db.setAccessible(true);
        JsonObject version = ((JsonObject) db.get(null)).getAsJsonObject("version");
        version.addProperty("code", code);
        version.addProperty("status", status);
        // The "isFrist" preference picks a first or later launch; the key is used as spelled.
        PreferencesUtils.get(app).put("isFrist", firstLaunch);
        // Cleared so the wait below sees only the dialog of this launch.
        ConfirmDialog.dialog = null;
        Robolectric.buildActivity(StartActivity.class).setup();
        AppDriver.waitFor(() -> ConfirmDialog.dialog != null);
        // Both update kinds put the update-now text on the right button.
        assertEquals("马上更新", text(ConfirmDialog.dialog, R.id.tv_right));
        return ConfirmDialog.dialog;
    }

    /**
     * Fills phone, waits until the server has issued a code, then fills the code and both
     * passwords and submits; the order matters because the code exists only after tv_getCode.
     */
    private void register(LockNewActivity register, String phone, String password) {
        type(register, R.id.tv_phone, phone);
        click(register, R.id.tv_getCode);
        AppDriver.waitFor(() -> BackendServer.smsCode(phone) != null);
        type(register, R.id.tv_code, BackendServer.smsCode(phone));
        type(register, R.id.tv_password, password);
        type(register, R.id.tv_new_password, password);
        click(register, R.id.login);
        AppDriver.waitFor(register::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Waits until the latest dialog is of the wanted type and showing, then returns it cast to
     * that type.
     */
    private <T extends Dialog> T waitForDialog(Class<T> type) {
        AppDriver.waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    private Intent started() {
        // A one-element array carries the intent out of the lambda; each call takes the next
        // started intent, since getNextStartedActivity hands each out once.
        final Intent[] next = new Intent[1];
        AppDriver.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    private UserInfo stored() {
        return MyGsonUtils.getBeanByJson(PreferencesUtils.get(app).getString("userInfo"), UserInfo.class);
    }

    /** Clicks, then lets the looper run (ButterKnife takes no second click before it has). */
    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        AppDriver.waitFor(() -> true);
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /**
     * Works for an Activity or a Dialog; any other object fails the cast to Dialog.
     */
    private static String text(Object screen, int id) {
        View view = screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((Dialog) screen).findViewById(id);
        return ((TextView) view).getText().toString();
    }
}
