/*
 * Drives the wish screens end to end under Robolectric against BackendServer. Each test seeds data
 * through HttpCent calls made via AppDriver, clicks through MainActivity, Find2Fragment,
 * ReleaseStartActivity, MyWishActivity, WishInfoActivity and MessageListActivity, and checks what
 * they show against the server's own answers. Feed reloads are counted by an adapter observer that
 * openFeed registers. Each waitFeed consumes one counted answer, so the two counters stay in step
 * only if every action that brings an answer is followed by one waitFeed. tearDown stops the
 * server, dismisses the shared dialog and unregisters the opened screens from EventBus, so no
 * state carries into the next test.
 */
package com.fendalor.mmhcustomer.view.fragment;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fendalor.mmhcustomer.AppDriver;
import com.fendalor.mmhcustomer.R;
import com.fendalor.mmhcustomer.model.entity.Message;
import com.fendalor.mmhcustomer.model.utils.DialogUtils;
import com.fendalor.mmhcustomer.model.utils.MyGsonUtils;
import com.fendalor.mmhcustomer.presenter.api.BaseApi;
import com.fendalor.mmhcustomer.presenter.net.HttpCent;
import com.fendalor.mmhcustomer.server.BackendServer;
import com.fendalor.mmhcustomer.view.activity.MainActivity;
import com.fendalor.mmhcustomer.view.activity.MessageListActivity;
import com.fendalor.mmhcustomer.view.activity.MyWishActivity;
import com.fendalor.mmhcustomer.view.activity.ReleaseStartActivity;
import com.fendalor.mmhcustomer.view.activity.ShopInfoActivity;
import com.fendalor.mmhcustomer.view.activity.WishInfoActivity;
import com.fendalor.mmhcustomer.view.adapter.AllMessageAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

import me.iwf.photopicker.PhotoPickerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wishes feed (tab 发现), publishing a wish or a reply, my wishes and a wish's page, run from
 * the screens that open them against the stand-in server. Signed in as 小美 (user 1); 阿强
 * (user 2) owns seed wish 1 (one like, one reply by 小美), 小美 owns seed wish 2.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WishJobsTest {

    private Application app;
    private MainActivity main;
    /**
     * Kept in fields, with page, so tearDown can unregister them from EventBus whichever test
     * opened them.
     */
    private Find2Fragment feed;
    /**
     * feedAnswers counts onChanged calls on the feed adapter after openFeed registered its
     * observer; feedSeen counts how many of those waitFeed has already consumed.
     */
    private int feedAnswers, feedSeen;
    private WishInfoActivity page;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The server is started before signing in, and every test begins signed in as user
        // 13800000001.
        BackendServer.start();
        AppDriver.signIn("13800000001", "123456");
    }

    @After
    public void tearDown() {
        BackendServer.stop();
        DialogUtils.disMissDialog(); // the shared loading dialog must not outlive this test's window
        // feed and page stay null in tests that never open them, and isRegistered is checked first
        // so only live subscribers are removed.
        for (Object screen : new Object[]{feed, page}) {
            if (screen != null && EventBus.getDefault().isRegistered(screen)) {
                EventBus.getDefault().unregister(screen);
            }
        }
    }

    /** Has 阿强 publish the wishes through the server, then signs 小美 in. */
    private void othersWishes(int n) {
        AppDriver.signIn("13800000002", "654321");
        // Wishes are posted in order 1..n with an empty photo string, so the last one (e.g. 阿强的心愿9
        // for n = 9) is the newest and heads the feed.
        for (int i = 1; i <= n; i++) {
            AppDriver.call(HttpCent.addWish(app, "阿强的心愿" + i, ""), true);
        }
        AppDriver.signIn("13800000001", "123456");
    }

    /** Opens the main screen and the 发现 tab; waits for the feed's answer to the tab's refresh. */
    private void openMain() {
        main = AppDriver.open(MainActivity.class, new Intent(app, MainActivity.class));
        // The fragment is found by the tag string R.string.main_find, so MainActivity must have
        // added it under that tag.
        feed = (Find2Fragment) main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.main_find));
    }

    private void openFeed() {
        openMain();
        // Waiting for rows before registering the observer keeps the initial load out of the
        // count; the tab click's reload is then the first answer counted.
        AppDriver.waitFor(() -> rows() > 0);
        feed.lvFind.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                feedAnswers++;
            }
        });
        ((ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(1).performClick();
        waitFeed();
    }

    /** Waits for the feed's next answer (each reload or like brings one). */
    private void waitFeed() {
        AppDriver.waitFor(() -> feedAnswers > feedSeen);
        // Consumes exactly one answer; if two arrived, the next waitFeed returns at once.
        feedSeen++;
    }

    private int rows() {
        // The adapter holds one item before the first wish (row(i) reads position i + 1) and one
        // after the last, so 12 adapter items give 10 rows.
        return feed.lvFind.getAdapter().getItemCount() - 2;
    }

    private View row(int i) {
        // Scrolling and then running pending main-loop work lays the position out;
        // findViewHolderForAdapterPosition returns null for a position that is not laid out.
        feed.lvFind.scrollToPosition(i + 1);
        AppDriver.waitFor(() -> true);
        return feed.lvFind.findViewHolderForAdapterPosition(i + 1).itemView;
    }

    private static void sleep(long millis) {
        try {
            // A real-time wait, then one pass of pending work, gives a request that should not be
            // sent time to show up as an answer.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        AppDriver.waitFor(() -> true);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The first page of the feed as the server answers it. */
    private static JsonArray wishes() {
        // Read from the server rather than the screen, so checks compare the UI with stored data.
        return AppDriver.call(HttpCent.allWish(RuntimeEnvironment.getApplication(), 1), false).getAsJsonArray("data");
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void feedPagesLikesAndOpensReply() {
        othersWishes(9);
        openFeed();
        // Eleven wishes exist (two seed wishes plus nine), and the first page shows ten of them.
        assertEquals(10, rows());
        assertEquals("阿强的心愿9", text(row(0), R.id.user_content));
        assertEquals("阿强", text(row(0), R.id.user_name));
        assertEquals("0", text(row(0), R.id.dz_num));
        // The banner's first child is its ViewPager.
        ViewPager banners = (ViewPager) feed.banner.getChildAt(0);
        assertEquals(2, banners.getAdapter().getCount());
        shadowOf(app).clearNextStartedActivities();
        banners.getChildAt(0).performClick(); // the first banner links its shop
        Intent shop = shadowOf(app).getNextStartedActivity();
        assertEquals(ShopInfoActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("1", shop.getStringExtra("data"));

        // Position 11 is the item after the ten rows; reporting the idle scroll state there
        // triggers load more, which brings one answer.
        feed.lvFind.scrollToPosition(11);
        AppDriver.waitFor(() -> true);
        feed.lvFind.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        waitFeed();
        // Page 2 brings the one remaining wish, the oldest, which is seed wish 1 with its existing
        // like and reply.
        assertEquals(11, rows());
        View first = row(10);
        assertEquals("想吃一碗妈妈做的红烧肉。", text(first, R.id.user_content));
        assertEquals("1", text(first, R.id.dz_num));
        assertEquals("1", text(first, R.id.pl_num));

        // The first like brings one answer and raises the count from 0 to 1.
        row(0).findViewById(R.id.lin_z).performClick();
        waitFeed();
        assertEquals("1", text(row(0), R.id.dz_num));
        row(0).findViewById(R.id.lin_z).performClick(); // liked: a second tap sends nothing
        sleep(500);
        // After 500 ms no extra answer has arrived, so the second tap sent no request.
        assertEquals(feedSeen, feedAnswers);

        // A refresh returns to the first page of ten, and the like is still shown because the
        // server stored it.
        feed.lvFind.refresh();
        waitFeed();
        assertEquals(10, rows());
        assertEquals("1", text(row(0), R.id.dz_num));

        row(1).findViewById(R.id.lin_p).performClick();
        ReleaseStartActivity reply = AppDriver.next(ReleaseStartActivity.class);
        // Row 1 is 阿强的心愿8; its id is looked up on the server and passed as "data".
        assertEquals(String.valueOf(wishId("阿强的心愿8")), reply.getIntent().getStringExtra("data"));
        // "0" here marks a reply to the wish itself; a reply to a reply carries that reply's id
        // instead (see wishPageCountsRepliesLikeReplyAndShare).
        assertEquals("0", reply.getIntent().getStringExtra("type"));
    }

    @Test
    public void aFailedLoadMoreEndsItsSpinner() {
        othersWishes(9);
        openFeed();
        // With the server stopped, the load more below can only fail.
        BackendServer.stop();
        feed.lvFind.scrollToPosition(11);
        AppDriver.waitFor(() -> true);
        feed.lvFind.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // The footer shows at once when loading starts and must be hidden again once the failure
        // arrives.
        assertEquals(View.VISIBLE, feed.lvFind.getFootView().getVisibility());
        AppDriver.waitFor(() -> feed.lvFind.getFootView().getVisibility() == View.GONE);
    }

    @Test
    public void publishWishWithPhotosShowsInFeedAndMine() throws Exception {
        openFeed();
        main.findViewById(R.id.release).performClick();
        ReleaseStartActivity release = AppDriver.next(ReleaseStartActivity.class);
        // Opened from the main screen, the form gets "0" as data rather than a wish id.
        assertEquals("0", release.getIntent().getStringExtra("data"));
        GridView grid = release.findViewById(R.id.gridView);
        release.findViewById(R.id.bt_release).performClick();
        // Empty content is refused with a toast before anything is sent.
        assertEquals("请输入内容", toast());

        // The grid's first cell holds the add button, which starts the photo picker for a result.
        grid.getChildAt(0).findViewById(R.id.tv_add).performClick();
        Intent pick = shadowOf(release).getNextStartedActivityForResult().intent;
        assertEquals(PhotoPickerActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(9, pick.getIntExtra(PhotoPickerActivity.EXTRA_MAX_COUNT, 0));
        ArrayList<String> picked = new ArrayList<>();
        picked.add(png("big.png", 400));
        picked.add(png("small.png", 20));
        shadowOf(release).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(PhotoPickerActivity.KEY_SELECTED_PHOTOS, picked));
        // Two photos plus the add cell make three grid cells.
        AppDriver.waitFor(() -> grid.getAdapter().getCount() == 3);

        ((TextView) release.findViewById(R.id.edit_content)).setText("想吃外婆做的粽子");
        release.findViewById(R.id.bt_release).performClick();
        AppDriver.waitFor(release::isFinishing);
        assertEquals("发布成功", toast());
        // Publishing finishes the form and brings one feed answer.
        waitFeed();
        View mine = row(0);
        assertEquals("想吃外婆做的粽子", text(mine, R.id.user_content));
        assertEquals(2, ((GridView) mine.findViewById(R.id.gridView)).getAdapter().getCount());

        // The stored photo field is a comma-separated list of upload keys.
        String[] keys = wishes().get(0).getAsJsonObject().get("photo").getAsString().split(",");
        assertEquals(2, keys.length);
        byte[] a = fetch(keys[0]), b = fetch(keys[1]);
        // A JPEG begins with bytes FF D8 while a PNG begins with 0x89, so a first byte of 0xFF
        // picks out the file that was recompressed.
        byte[] big = a[0] == (byte) 0xFF ? a : b, small = big == a ? b : a;
        assertEquals((byte) 0xD8, big[1]); // the big one compressed to JPEG, the small one sent as it is
        // The small file's byte count equals the picked file's length, so it was uploaded
        // unchanged.
        assertEquals(new File(picked.get(1)).length(), small.length);

        main.findViewById(R.id.my_release).performClick();
        MyWishActivity my = AppDriver.next(MyWishActivity.class);
        ListView list = my.findViewById(R.id.listView);
        // My wishes holds the new wish and seed wish 2, which 小美 already owns.
        AppDriver.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("想吃外婆做的粽子", text(list.getAdapter().getView(0, null, list), R.id.user_content));
    }

    @Test
    public void myWishesOpenPageAndDelete() {
        // Posted as 小美, so the feed shows three rows: the two seed wishes plus this one.
        AppDriver.call(HttpCent.addWish(app, "周末想吃火锅", ""), true);
        openFeed();
        assertEquals(3, rows());
        main.findViewById(R.id.my_release).performClick();
        MyWishActivity my = AppDriver.next(MyWishActivity.class);
        ListView list = my.findViewById(R.id.listView);
        AppDriver.waitFor(() -> list.getAdapter().getCount() == 2);
        // The newest wish comes first, so seed wish 2 is at index 1.
        assertEquals("希望附近有家好吃的饺子馆。", text(list.getAdapter().getView(1, null, list), R.id.user_content));

        list.getAdapter().getView(0, null, list).performClick();
        page = AppDriver.next(WishInfoActivity.class);
        assertTrue(AppDriver.texts(page).contains("周末想吃火锅"));
        // lin_dian is hidden on the viewer's own wish and visible on someone else's, as
        // wishPageCountsRepliesLikeReplyAndShare checks.
        assertEquals(View.GONE, page.findViewById(R.id.lin_dian).getVisibility());

        page.findViewById(R.id.img_right).performClick();
        View share = shadowOf(app).getLatestPopupWindow().getContentView();
        // The popup's lin3 entry shows only on the viewer's own wish; tapping it deletes the wish.
        assertEquals(View.VISIBLE, share.findViewById(R.id.lin3).getVisibility());
        share.findViewById(R.id.lin3).performClick();
        AppDriver.waitFor(() -> "心愿已删除".equals(toast()));
        // Gives the page time to finish after the toast.
        AppDriver.pass(500);
        assertTrue(page.isFinishing());
        // Robolectric does not resume the activity below a finished one, so onResume is called
        // directly to make my wishes reload.
        new android.app.Instrumentation().callActivityOnResume(my); // back on my wishes
        AppDriver.waitFor(() -> list.getAdapter().getCount() == 1);
        waitFeed();
        // The deletion also reaches the feed, which answers once with two rows left.
        assertEquals(2, rows());
    }

    @Test
    public void wishPageCountsRepliesLikeReplyAndShare() {
        AppDriver.signIn("13800000002", "654321");
        // Ten replies by 阿强 to seed wish 1, each addressed to the wish itself ("0"), on top of its
        // one seed reply by 小美.
        for (int i = 1; i <= 10; i++) {
            AppDriver.call(HttpCent.addReply(app, "1", "0", "回复" + i), true);
        }
        AppDriver.signIn("13800000001", "123456");
        openFeed();
        // With only the seed wishes, row 0 is the newer seed wish 2, so row 1 is wish 1.
        row(1).performClick();
        page = AppDriver.next(WishInfoActivity.class);
        assertEquals("0", page.getIntent().getStringExtra("type"));
        ListView replies = page.findViewById(R.id.listView);
        AppDriver.waitFor(() -> replies.getAdapter().getCount() == 10);
        assertEquals("赞 1", text(page.getWindow().getDecorView(), R.id.dz_num));
        // The first page shows ten replies while the count covers all eleven.
        assertEquals("评论 11", text(page.getWindow().getDecorView(), R.id.pl_num));
        assertEquals(View.VISIBLE, page.findViewById(R.id.lin_dian).getVisibility());
        // Replies are listed newest first.
        assertEquals("回复10", text(replies.getAdapter().getView(0, null, replies), R.id.user_content));
        ((TwinklingRefreshLayout) page.findViewById(R.id.refresh)).startLoadMore();
        // Load more brings the eleventh reply, the oldest: the seed reply by 小美.
        AppDriver.waitFor(() -> replies.getAdapter().getCount() == 11);
        assertEquals("我也想！", text(replies.getAdapter().getView(10, null, replies), R.id.user_content));

        page.findViewById(R.id.lin_z).performClick();
        // wishes().get(1) is wish 1, and its like count goes from 1 to 2 on the server.
        AppDriver.waitFor(() -> "2".equals(wishes().get(1).getAsJsonObject().get("countLick").getAsString()));
        page.findViewById(R.id.lin_z).performClick();
        // A second tap only shows a toast, because the like already exists.
        AppDriver.waitFor(() -> "您已经赞过了".equals(toast()));

        shadowOf(app).clearNextStartedActivities();
        // Position 10 is 小美's own reply, which opens nothing.
        replies.performItemClick(null, 10, 0); // my own reply: nothing opens
        AppDriver.pass(100);
        assertEquals(null, shadowOf(app).peekNextStartedActivity());
        replies.performItemClick(null, 0, 0);
        ReleaseStartActivity toReply = AppDriver.next(ReleaseStartActivity.class);
        assertEquals("1", toReply.getIntent().getStringExtra("data"));
        // The id of the newest reply to wish 1 is read back from the server to compare with the
        // form's "type" extra.
        String newest = AppDriver.call(HttpCent.replyList(app, 1, 1), false).getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
        assertEquals(newest, toReply.getIntent().getStringExtra("type")); // the reply replied to
        toReply.finish();

        page.findViewById(R.id.tv_dian).performClick();
        ReleaseStartActivity reply = AppDriver.next(ReleaseStartActivity.class);
        // A reply form has no photo grid.
        assertEquals(View.GONE, reply.findViewById(R.id.gridView).getVisibility());
        ((TextView) reply.findViewById(R.id.edit_content)).setText("同想吃");
        reply.findViewById(R.id.bt_release).performClick();
        // After publishing, the page reloads its first page: still ten items, now with the new
        // reply on top.
        AppDriver.waitFor(() -> replies.getAdapter().getCount() == 10
                && "同想吃".equals(text(replies.getAdapter().getView(0, null, replies), R.id.user_content)));

        page.findViewById(R.id.img_right).performClick();
        View share = shadowOf(app).getLatestPopupWindow().getContentView();
        // On someone else's wish the popup hides lin3; lin1 shows the toast "成功了".
        assertEquals(View.GONE, share.findViewById(R.id.lin3).getVisibility());
        share.findViewById(R.id.lin1).performClick();
        AppDriver.waitFor(() -> "成功了".equals(toast()));
    }

    @Test
    public void replyFromMessageReachesWishPage() {
        AppDriver.signIn("13800000002", "654321");
        // 阿强 replies to seed wish 2, which 小美 owns, so the reply reaches her messages.
        AppDriver.call(HttpCent.addReply(app, "2", "0", "楼下那家就不错"), true);
        AppDriver.signIn("13800000001", "123456");
        openMain();
        main.findViewById(R.id.message).performClick();
        Activity messages = AppDriver.next(MessageListActivity.class);
        ListView list = messages.findViewById(R.id.listView);
        // Three messages are listed once this reply is included.
        AppDriver.waitFor(() -> list.getAdapter().getCount() == 3);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("楼下那家就不错", text(row, R.id.m4_content));
        row.findViewById(R.id.m4_hf).performClick();
        ReleaseStartActivity reply = AppDriver.next(ReleaseStartActivity.class);
        ((TextView) reply.findViewById(R.id.edit_content)).setText("谢谢推荐");
        reply.findViewById(R.id.bt_release).performClick();
        AppDriver.waitFor(reply::isFinishing);
        JsonObject last = AppDriver.call(HttpCent.replyList(app, 1, 2), false).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("谢谢推荐", last.get("content").getAsString());
        // The server's newest reply points, through replyId, to the reply id the form was opened
        // with.
        assertEquals(reply.getIntent().getStringExtra("type"), last.get("replyId").getAsString());
    }

    /** A reused row shows no photo of its last message; replying needs the row's wish message. */
    @Test
    public void reusedMessageRowsShowTheirOwnWish() {
        // 小美's own wish with a photo key, so messages about it have a picture to show.
        AppDriver.call(HttpCent.addWish(app, "想喝鸡汤", "w1.png"), true);
        String soup = wishId("想喝鸡汤") + "";
        AppDriver.signIn("13800000002", "654321");
        AppDriver.call(HttpCent.addReply(app, soup, "0", "我家会做"), true);
        AppDriver.call(HttpCent.addReply(app, "2", "0", "楼下那家就不错"), true);
        AppDriver.signIn("13800000001", "123456");
        openMain();
        main.findViewById(R.id.message).performClick();
        ListView list = AppDriver.next(MessageListActivity.class).findViewById(R.id.listView);
        // Four messages are listed after the two replies above.
        AppDriver.waitFor(() -> list.getAdapter().getCount() == 4);
        AllMessageAdapter adapter = (AllMessageAdapter) list.getAdapter();
        // Two msgType 2 messages, one whose wish has a photo and one without, plus a msgType 3
        // message are appended at positions 4, 5 and 6; MyGsonUtils parses the lenient JSON with
        // unquoted keys.
        for (String m : new String[]{"{msgType:2,publishTime:'2018-05-02 09:00',userWish:{user:{},photo:'w1.png'}}",
                "{msgType:2,publishTime:'2018-05-02 09:00',userWish:{user:{}}}", "{msgType:3}"}) {
            adapter.dataList.add(MyGsonUtils.getBeanByJson(m, Message.class));
        }
        adapter.notifyDataSetChanged();
        View row = adapter.getView(1, null, list);
        assertNotNull(image(row, R.id.m4_Image2));
        // Row 1 shows a wish photo and row 0 has none, so reusing row 1's view for row 0 must
        // clear m4_Image2.
        assertNull(image(adapter.getView(0, row, list), R.id.m4_Image2));
        // The appended msgType 2 rows use the m3 views and must clear a recycled photo in the same
        // way.
        assertNotNull(image(adapter.getView(4, row, list), R.id.m3_Image2));
        assertNull(image(adapter.getView(5, row, list), R.id.m3_Image2));
        // performClick returns true only when a click listener ran, so the msgType 3 row's reply
        // button must be wired.
        assertTrue(adapter.getView(6, row, list).findViewById(R.id.m4_hf).performClick());
    }

    private static Object image(View row, int id) {
        // Null when the ImageView shows nothing.
        return ((ImageView) row.findViewById(id)).getDrawable();
    }

    /** A noisy square PNG of the given side in the app's files dir, as a camera folder would hold. */
    private String png(String name, int side) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        // Seeding with the side makes each image reproducible; random opaque noise (alpha forced
        // to 0xFF) keeps PNG compression from shrinking the file much.
        Random random = new Random(side);
        for (int x = 0; x < side; x++) {
            for (int y = 0; y < side; y++) {
                bitmap.setPixel(x, y, 0xFF000000 | random.nextInt(0xFFFFFF));
            }
        }
        File file = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    private static byte[] fetch(String key) throws Exception {
        // Downloads the upload by appending its key to BaseApi.IMAGE_URL; readAllBytes needs Java
        // 9 or later.
        try (InputStream in = new URL(BaseApi.IMAGE_URL + key).openStream()) {
            return in.readAllBytes();
        }
    }

    private int wishId(String content) {
        // Searches only the first page returned by wishes(), and throws an AssertionError naming
        // the content when no wish matches.
        for (com.google.gson.JsonElement e : wishes()) {
            if (e.getAsJsonObject().get("content").getAsString().equals(content)) {
                return e.getAsJsonObject().get("id").getAsInt();
            }
        }
        throw new AssertionError(content);
    }
}
