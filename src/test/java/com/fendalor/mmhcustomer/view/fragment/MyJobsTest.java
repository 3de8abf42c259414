/*
 * Robolectric tests of the third tab of MainActivity (MyFragment) and the screens it opens, signed
 * in as the first test account against a fresh BackendServer. Native graphics mode makes Bitmap
 * pixels real, so waitForColor can check which avatar an ImageView shows by its centre colour.
 * Server data is changed or read back through HttpCent requests sent with AppDriver.call, or read
 * directly through the server's private db field. Every screen or fragment a test touches goes
 * into subscribers and is unregistered from the shared EventBus in tearDown. openMyTab and
 * openProfile wait for the server data to arrive before a test goes on.
 */
package com.fendalor.mmhcustomer.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.fendalor.mmhcustomer.AppDriver;
import com.fendalor.mmhcustomer.BuildConfig;
import com.fendalor.mmhcustomer.R;
import com.fendalor.mmhcustomer.presenter.api.BaseApi;
import com.fendalor.mmhcustomer.presenter.net.HttpCent;
import com.fendalor.mmhcustomer.server.BackendServer;
import com.fendalor.mmhcustomer.view.activity.AboutUsActivity;
import com.fendalor.mmhcustomer.view.activity.AddressListActivity;
import com.fendalor.mmhcustomer.view.activity.AllOrderActivity;
import com.fendalor.mmhcustomer.view.activity.ChooseTypeActivity;
import com.fendalor.mmhcustomer.view.activity.CollectionListActivity;
import com.fendalor.mmhcustomer.view.activity.CouponListActivity;
import com.fendalor.mmhcustomer.view.activity.MainActivity;
import com.fendalor.mmhcustomer.view.activity.OpinionFeedbackActivity;
import com.fendalor.mmhcustomer.view.activity.PersonalInfoActivity;
import com.fendalor.mmhcustomer.view.activity.SettingActivity;
import com.fendalor.mmhcustomer.view.activity.ZhangHuActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The 我的 tab and what it opens: profile summary, refresh, menu, profile editing with avatar
 * upload and flavour, customer chat, feedback and about.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Screens and fragments to unregister after the test, collected by openMyTab, openProfile and
     * the tests.
     */
    private final List<Object> subscribers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        AppDriver.signIn("13800000001", "123456");
    }

    @After
    public void tearDown() {
        // The screens stay alive after a test; EventBus is one for the whole run.
        for (Object screen : subscribers) {
            // Only registered objects are unregistered; screens that never subscribed are skipped.
            if (EventBus.getDefault().isRegistered(screen)) {
                EventBus.getDefault().unregister(screen);
            }
        }
        BackendServer.stop();
    }

    @Test
    public void myPageShowsProfileCollectionsAndOrderDot() {
        // Shop "2" is collected before the tab opens, and the page is then expected to count two
        // collections.
        AppDriver.call(HttpCent.collect(app, "2"), false);
        MyFragment my = openMyTab();
        assertEquals("小美", text(my, R.id.user_name));
        assertEquals("女/成都/口味川菜", text(my, R.id.user_type));
        assertEquals("2个收藏", text(my, R.id.c_num));
        assertEquals(View.VISIBLE, my.getView().findViewById(R.id.red).getVisibility());
        // The avatar the server serves for this profile has a centre colour close to 0xEC7063.
        waitForColor(my.getView().findViewById(R.id.user_image), 0xEC7063);
    }

    @Test
    public void pullToRefreshReloadsFromServer() {
        MyFragment my = openMyTab();
        // The profile is changed only after the tab has loaded, so only a refresh can show it:
        // gender 2 shows as "女", hometown "乐山", label id 3 as "口味面食".
        AppDriver.call(HttpCent.editUser(app, "u2.png", "小美美", 2, "乐山", 3), true);
        // After this second collect call on shop "1", the refreshed collection text is expected to
        // be empty.
        AppDriver.call(HttpCent.collect(app, "1"), false);
        pull(my.getView().findViewById(R.id.refresh));
        // The new hometown marks that the reload has landed before the other fields are checked.
        AppDriver.waitFor(() -> text(my, R.id.user_type).contains("乐山"));
        assertEquals("小美美", text(my, R.id.user_name));
        assertEquals("女/乐山/口味面食", text(my, R.id.user_type));
        assertEquals("", text(my, R.id.c_num));
        waitForColor(my.getView().findViewById(R.id.user_image), 0x5DADE2);
    }

    @Test
    public void menuEntriesOpenTheirScreens() {
        MyFragment my = openMyTab();
        // Each row holds a menu view id, the screen it must start and a text that screen
        // eventually shows.
        Object[][] entries = {{R.id.rel1, AllOrderActivity.class, "订单编号：201805030002"},
                {R.id.rel2, AllOrderActivity.class, "订单编号：201805030001"}, {R.id.rel3, AllOrderActivity.class, "订单编号：201804190001"},
                {R.id.wdsc, CollectionListActivity.class, "王妈妈家常菜"}, {R.id.sh, AddressListActivity.class, "锦江区红星路二段 10 号 3 单元"},
                {R.id.yh, CouponListActivity.class, "新人礼券"}, {R.id.zh, ZhangHuActivity.class, "修改密码"},
                {R.id.setting, SettingActivity.class, "退出登录"}, {R.id.yj, OpinionFeedbackActivity.class, "提交"},
                {R.id.gy, AboutUsActivity.class, "关于我们"}, {R.id.user_image, PersonalInfoActivity.class, "完善资料"}};
        for (Object[] entry : entries) {
            click(my.getView().findViewById((Integer) entry[0]));
            // Because openMyTab cleared the start queue, the screen started by this tap is the
            // next one found.
            Activity screen = AppDriver.next(((Class<?>) entry[1]).asSubclass(Activity.class));
            subscribers.add(screen);
            // Texts are joined with "|" so one substring search covers every view; entry is
            // effectively final, so the lambda can read it.
            AppDriver.waitFor(() -> String.join("|", AppDriver.texts(screen)).contains((String) entry[2]));
        }
    }

    @Test
    public void customerChatReceivesTheClientInfo() {
        MyFragment my = openMyTab();
        click(my.getView().findViewById(R.id.rel0));
        Intent chat = AppDriver.next(MQConversationActivity.class).getIntent();
        assertEquals("小美", chat.getStringExtra("name"));
        assertEquals(BaseApi.IMAGE_URL + "u1.png", chat.getStringExtra("avatar"));
        assertEquals("女", chat.getStringExtra("gender"));
        assertEquals("13800000001", chat.getStringExtra("tel"));
    }

    @Test
    public void chatWithoutProfileAndProfileWithoutNameOrLabel() {
        // With the server stopped the profile never loads, yet the chat entry must still open.
        BackendServer.stop();
        MainActivity main = AppDriver.open(MainActivity.class, new Intent(app, MainActivity.class));
        ((ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(2).performClick();
        MyFragment my = (MyFragment) main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.me_page));
        subscribers.add(my);
        // Clears the queue, since no wait for data took place here as openMyTab would have done.
        shadowOf(app).clearNextStartedActivities();
        click(my.getView().findViewById(R.id.rel0));
        AppDriver.next(MQConversationActivity.class);
        // A new account's profile, as a server sends it with no nickname and no flavour.
        my.getOnSuccess("{\"headImg\":\"\",\"nickName\":null,\"gender\":2,\"hometown\":\"成都\",\"label\":null}", 1);
        assertEquals("女/成都/口味", text(my, R.id.user_type));
    }

    @Test
    public void editProfileUploadsAvatarAndRefreshesMyPage() throws Exception {
        MyFragment my = openMyTab();
        click(my.getView().findViewById(R.id.user_image));
        PersonalInfoActivity info = AppDriver.next(PersonalInfoActivity.class);
        subscribers.add(info);
        AppDriver.waitFor(() -> edit(info, R.id.tv_name).length() > 0);
        // tv_phone holds the flavour label on this screen, not a phone number.
        assertEquals("川菜", edit(info, R.id.tv_phone));

        // a file that is no picture: a message, and the screen is not left blocked
        File bad = new File(app.getExternalFilesDir(null), "bad.jpg");
        // 200 KB of bytes with no image header, which the avatar compression cannot decode.
        Files.write(bad.toPath(), new byte[200 * 1024]);
        ArrayList<String> photos = new ArrayList<>();
        photos.add(bad.getPath());
        click(info.findViewById(R.id.rl_avatar));
        // The picker started for a result is answered with the path list under SELECTED_PHOTOS.
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", photos));
        AppDriver.waitFor(() -> ShadowToast.showedToast("图片压缩失败，请重试"));
        // After the failure the progress dialog must be closed, so the screen can be used again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        click(info.findViewById(R.id.rl_avatar));
        // The picker intent is taken before the path changes; photos is reused with its first
        // entry replaced.
        Intent picker = shadowOf(info).getNextStartedActivityForResult().intent;
        photos.set(0, photo(0x3366CC));
        shadowOf(info).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", photos));
        // The preview shows the picked picture before anything is saved.
        waitForColor(info.findViewById(R.id.img_avatar), 0x3366CC);

        ((EditText) info.findViewById(R.id.tv_name)).setText("小美美");
        click(info.findViewById(R.id.tv_sex));
        // tv_man sets gender 1, which the server stores as shown by the later check.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_man));
        ((EditText) info.findViewById(R.id.tv_age)).setText("乐山");
        click(info.findViewById(R.id.tv_phone));
        ChooseTypeActivity choose = AppDriver.next(ChooseTypeActivity.class);
        ListView labels = choose.findViewById(R.id.listView);
        // Waits until all four labels are loaded; item 2 is "面食", stored by the server as label id
        // 3.
        AppDriver.waitFor(() -> labels.getAdapter().getCount() == 4);
        labels.performItemClick(labels.getAdapter().getView(2, null, labels), 2, 2);
        // Picking a label finishes the chooser and writes the label back into tv_phone.
        assertTrue(choose.isFinishing());
        assertEquals("面食", edit(info, R.id.tv_phone));

        click(info.findViewById(R.id.tv_right));
        AppDriver.waitFor(info::isFinishing);
        assertTrue(ShadowToast.showedToast("修改成功"));
        // The My tab reflects the saved profile without a pull.
        AppDriver.waitFor(() -> text(my, R.id.user_type).equals("男/乐山/口味面食"));
        assertEquals("小美美", text(my, R.id.user_name));
        waitForColor(my.getView().findViewById(R.id.user_image), 0x3366CC);
        JsonObject saved = AppDriver.call(HttpCent.getInfo(app), false).getAsJsonObject("data");
        // The stored headImg name ends in .jpg although the picked file is a PNG.
        assertTrue(saved.get("headImg").getAsString().endsWith(".jpg"));
        assertEquals(1, saved.get("gender").getAsInt());
        assertEquals(3, saved.getAsJsonObject("label").get("id").getAsInt());
    }

    @Test
    public void profileSaveRulesAndFemaleCode() {
        // An empty headImg makes the photo check fail first.
        AppDriver.call(HttpCent.editUser(app, "", "小美", 2, "成都", 0), true);
        PersonalInfoActivity info = openProfile();
        save(info, "请选择照片");

        // Label 0 leaves the flavour empty.
        AppDriver.call(HttpCent.editUser(app, "u1.png", "小美", 1, "成都", 0), true);
        info = openProfile();
        save(info, "请输入您的口味偏好");
        ((EditText) info.findViewById(R.id.tv_name)).setText("");
        // The empty name is reported here although the flavour is still empty, and later the
        // hometown likewise, so the save checks photo, name, forbidden word, hometown, then
        // flavour.
        save(info, "请输入昵称");
        ((EditText) info.findViewById(R.id.tv_name)).setText("示例餐厅小美");
        save(info, "昵称不能包含示例餐厅");
        ((EditText) info.findViewById(R.id.tv_name)).setText("小美");
        ((EditText) info.findViewById(R.id.tv_age)).setText("");
        save(info, "请输入您的家乡");
        // The refused saves left the server's gender at 1.
        assertEquals(1, AppDriver.call(HttpCent.getInfo(app), false).getAsJsonObject("data").get("gender").getAsInt());

        ((EditText) info.findViewById(R.id.tv_age)).setText("成都");
        ((EditText) info.findViewById(R.id.tv_phone)).setText("川菜");
        click(info.findViewById(R.id.tv_sex));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_woman));
        assertEquals("女", ((TextView) info.findViewById(R.id.tv_sex)).getText().toString());
        save(info, "修改成功");
        // tv_woman sets gender 2, which the server holds after the save.
        assertEquals(2, AppDriver.call(HttpCent.getInfo(app), false).getAsJsonObject("data").get("gender").getAsInt());
    }

    @Test
    public void feedbackReachesServerAndEmptyIsRefused() throws Exception {
        MyFragment my = openMyTab();
        click(my.getView().findViewById(R.id.yj));
        OpinionFeedbackActivity feedback = AppDriver.next(OpinionFeedbackActivity.class);
        ((EditText) feedback.findViewById(R.id.edit_opinion)).setText("   ");
        click(feedback.findViewById(R.id.bt_submit));
        assertEquals("请输入您的意见", ShadowToast.getTextOfLatestToast());
        // The refusal leaves the server's feedbacks array empty.
        assertEquals(0, feedbacks().size());

        ((EditText) feedback.findViewById(R.id.edit_opinion)).setText("配送很快，希望多些面食");
        click(feedback.findViewById(R.id.bt_submit));
        AppDriver.waitFor(feedback::isFinishing);
        assertTrue(ShadowToast.showedToast("提交成功"));
        JsonObject row = feedbacks().get(0).getAsJsonObject();
        assertEquals("配送很快，希望多些面食", row.get("content").getAsString());
        // The feedback row carries userId 1 for the signed-in account.
        assertEquals(1, row.get("userId").getAsInt());
    }

    @Test
    public void aboutShowsNameAndVersion() {
        MyFragment my = openMyTab();
        click(my.getView().findViewById(R.id.gy));
        AboutUsActivity about = AppDriver.next(AboutUsActivity.class);
        assertTrue(AppDriver.texts(about).contains(app.getString(R.string.app_name)));
        // The about screen shows the version as "版本 " followed by BuildConfig.VERSION_NAME.
        assertTrue(AppDriver.texts(about).contains("版本 " + BuildConfig.VERSION_NAME));
    }

    private MyFragment openMyTab() {
        MainActivity main = AppDriver.open(MainActivity.class, new Intent(app, MainActivity.class));
        ((ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(2).performClick();
        MyFragment my = (MyFragment) main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.me_page));
        // Both texts non-empty means the profile and collection count have loaded.
        AppDriver.waitFor(() -> text(my, R.id.user_type).length() > 0 && text(my, R.id.c_num).length() > 0);
        // Starts from an empty queue so AppDriver.next later finds only screens opened by the
        // test's taps.
        shadowOf(app).clearNextStartedActivities();
        subscribers.add(my);
        return my;
    }

    private PersonalInfoActivity openProfile() {
        PersonalInfoActivity info = AppDriver.open(PersonalInfoActivity.class, new Intent(app, PersonalInfoActivity.class));
        AppDriver.waitFor(() -> edit(info, R.id.tv_name).length() > 0);
        subscribers.add(info);
        return info;
    }

    private static void save(PersonalInfoActivity info, String toast) {
        // Reset so the wait below ends on the toast from this save, not an earlier one.
        ShadowToast.reset();
        click(info.findViewById(R.id.tv_right));
        AppDriver.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** A tap, then the looper runs (ButterKnife's click debounce is released on it). */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger pulling the list down from its top. */
    private static void pull(View layout) {
        // Down at y 10, a move to 300 after 300 ms, then up at 500 after 400 ms: a downward drag
        // from the list's top.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_MOVE, 100, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 100, 500, 0));
    }

    /** A small picture as the camera would leave it under Pictures. */
    private String photo(int rgb) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        // The OR sets alpha to opaque, so 0x3366CC becomes 0xFF3366CC.
        bitmap.eraseColor(0xFF000000 | rgb);
        // The same file name is used each time, so a later call overwrites the picture.
        File file = new File(app.getExternalFilesDir(null), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** Waits until the image view shows the loaded picture, with about the given colour in its middle. */
    private static void waitForColor(ImageView view, int rgb) {
        AppDriver.waitFor(() -> {
            Drawable d = view.getDrawable();
            if (d instanceof TransitionDrawable) {
                // A crossfade wraps the images in a TransitionDrawable whose layer 1 is the new
                // picture.
                d = ((TransitionDrawable) d).getDrawable(1);
            }
            d = d == null ? null : d.getCurrent();
            if (!(d instanceof GlideBitmapDrawable)) {
                return false;
            }
            Bitmap b = ((GlideBitmapDrawable) d).getBitmap();
            // The centre pixel is checked so edges and scaling matter less.
            int c = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
            for (int shift = 0; shift < 24; shift += 8) {
                // Blue, green and red (shifts 0, 8, 16) must each differ by at most 12; alpha is
                // ignored. For 0x3366CC a pixel 0x3A66CC passes, as its red differs by 7.
                if (Math.abs((c >> shift & 0xFF) - (rgb >> shift & 0xFF)) > 12) {
                    return false;
                }
            }
            return true;
        });
    }

    private static JsonArray feedbacks() throws Exception {
        Field db = BackendServer.class.getDeclaredField("db");
        db.setAccessible(true);
        // Reads the server's feedbacks array straight from its private static db field.
        return ((JsonObject) db.get(null)).getAsJsonArray("feedbacks");
    }

    private static String text(MyFragment my, int id) {
        return ((TextView) my.getView().findViewById(id)).getText().toString();
    }

    private static String edit(Activity activity, int id) {
        // Works for the EditText fields too, since EditText is a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
