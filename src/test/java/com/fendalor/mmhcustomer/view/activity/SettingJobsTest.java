/*
 * Drives the account, password-change and settings screens under Robolectric as a user would,
 * against BackendServer, which setUp starts and tearDown stops around each test. The helpers
 * logIn, myTab, click and type find views by id and act on them. After each tap they call
 * AppDriver.waitFor with an always-true condition, so queued work runs before the next assertion.
 * Each test then checks toasts, screen state, the stored user preference, JPush's stopped flag and
 * the server's replies to fresh login calls.
 */
package com.fendalor.mmhcustomer.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.fendalor.mmhcustomer.AppDriver;
import com.fendalor.mmhcustomer.MyApplication;
import com.fendalor.mmhcustomer.R;
import com.fendalor.mmhcustomer.model.utils.DialogUtils;
import com.fendalor.mmhcustomer.model.utils.PreferencesUtils;
import com.fendalor.mmhcustomer.presenter.net.HttpCent;
import com.fendalor.mmhcustomer.server.BackendServer;
import com.fendalor.mmhcustomer.view.dialog.ConfirmDialog;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The account screen and password change right after logging in, and the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        BackendServer.start();
        // Resets the static phone number so a value set in an earlier test in the same process
        // does not carry into this one.
        MyApplication.phone = "";
        // The stopped flag is kept per application and the settings test leaves push stopped, so
        // push is resumed here and every test starts with push running.
        JPushInterface.resumePush(app);
        AppDriver.resetGlide();
    }

    @After
    public void tearDown() {
        // Closes any dialog DialogUtils still holds so it does not outlive the screens of the
        // test.
        DialogUtils.disMissDialog();
        BackendServer.stop();
    }

    @Test
    public void changePasswordRightAfterLoggingIn() {
        // Logs in with the seeded account through the real login screen, which leads to
        // MainActivity.
        MainActivity main = logIn(Robolectric.buildActivity(LoginActivity.class).setup().get());
        click(myTab(main), R.id.zh);
        ZhangHuActivity account = AppDriver.next(ZhangHuActivity.class);
        // The account screen shows the phone number used to log in.
        assertEquals("13800000001", ((TextView) account.findViewById(R.id.tv_phone)).getText().toString());
        click(account, R.id.change_password);
        ChangePasswordActivity change = AppDriver.next(ChangePasswordActivity.class);
        // Empty fields are rejected before any request: first the old password, then the new one,
        // each with its own toast.
        click(change, R.id.login);
        assertEquals("请输入原码", ShadowToast.getTextOfLatestToast());
        type(change, R.id.Password, "999999");
        click(change, R.id.login);
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        type(change, R.id.newPassword, "abcdef");
        click(change, R.id.login);
        // A wrong old password does reach the server, whose error toast comes back asynchronously,
        // and the screen stays open for another try.
        AppDriver.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(change.isFinishing());

        type(change, R.id.Password, "123456");
        click(change, R.id.login);
        AppDriver.waitFor(change::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The server now accepts the new password (code 200) and refuses the old one (code 2000),
        // so the change was stored on the server and not only shown.
        assertEquals(200, AppDriver.call(HttpCent.login("13800000001", "abcdef"), true).get("code").getAsInt());
        assertEquals(2000, AppDriver.call(HttpCent.login("13800000001", "123456"), true).get("code").getAsInt());
    }

    @Test
    public void settingsClearTheCacheKeepPushOffAndLogOut() throws Exception {
        // A 2048-byte file in Glide's photo cache makes sure the size is in kilobytes before any
        // picture loads.
        Files.write(new File(Glide.getPhotoCacheDir(app), "a.0").toPath(), new byte[2048]);
        AppDriver.signIn("13800000001", "123456");
        ActivityController<MainActivity> mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        // Lets the main screen's first loads run before its tabs are used.
        AppDriver.waitFor(() -> true);
        click(myTab(mainScreen.get()), R.id.setting);
        SettingActivity settings = AppDriver.next(SettingActivity.class);
        TextView size = settings.findViewById(R.id.tv_cache);
        // the pictures the main tabs loaded are in the cache too
        assertTrue(size.getText().toString().endsWith("KB"));
        // Tapping the cache row opens a confirm dialog; its right button clears the cache and the
        // size line drops to zero.
        click(settings, R.id.rl_cache);
        assertEquals("清空缓存？", ((TextView) ConfirmDialog.dialog.findViewById(R.id.tv_msg)).getText().toString());
        ConfirmDialog.dialog.findViewById(R.id.tv_right).performClick();
        assertEquals("清理成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0.0Byte", size.getText().toString());

        // push switched off stays off when the user goes back to another screen
        Switch push = settings.findViewById(R.id.switch2);
        // Unchecking the switch stops JPush at once; pausing and resuming the main screen must not
        // resume it, and a newly opened settings screen shows the switch off.
        push.setChecked(false);
        assertTrue(JPushInterface.isPushStopped(app));
        mainScreen.pause().resume();
        assertTrue(JPushInterface.isPushStopped(app));
        click(myTab(mainScreen.get()), R.id.setting);
        assertFalse(((Switch) AppDriver.next(SettingActivity.class).findViewById(R.id.switch2)).isChecked());
        // Checks the switch on the first settings screen again, which resumes push before logout.
        push.setChecked(true);
        assertFalse(JPushInterface.isPushStopped(app));

        // logging out ends at login with the user gone and push off, until the next login
        click(settings, R.id.exit);
        assertTrue(mainScreen.get().isFinishing());
        LoginActivity login = AppDriver.next(LoginActivity.class);
        // Logout removes the stored userInfo and stops push, even though push was on just before.
        assertNull(PreferencesUtils.get(app).getString("userInfo"));
        assertTrue(JPushInterface.isPushStopped(app));
        // A new login resumes push.
        logIn(login);
        assertFalse(JPushInterface.isPushStopped(app));
    }

    /**
     * Types the seeded phone and password, taps login and returns the MainActivity it starts,
     * after letting the looper run so that screen's first work is done.
     */
    private static MainActivity logIn(LoginActivity login) {
        type(login, R.id.tv_phone, "13800000001");
        type(login, R.id.tv_password, "123456");
        click(login, R.id.login);
        MainActivity main = AppDriver.next(MainActivity.class);
        AppDriver.waitFor(() -> true);
        return main;
    }

    /** Opens the "我的" tab and returns the activity it shows in. */
    private static Activity myTab(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(2).performClick();
        AppDriver.waitFor(() -> true);
        return main;
    }

    /**
     * Taps the view with this id and lets queued work run, so toasts and started screens can be
     * seen by the next check.
     */
    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        AppDriver.waitFor(() -> true);
    }

    /**
     * Sets the text directly, with no key events; the next tap reads it from the view.
     */
    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }
}
