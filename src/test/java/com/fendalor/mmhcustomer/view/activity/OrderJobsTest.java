/*
 * Robolectric tests of the order list (AllOrderActivity with its three tab fragments) and the
 * rating screen (PJActivity), run against a BackendServer started and signed into before each
 * test. tearDown closes the progress dialog through DialogUtils and stops the server. Rows are
 * read by asking the list adapter for a fresh view and collecting its visible texts. Server state
 * is checked by sending the app's own HttpCent requests through AppDriver.call. The photo tests
 * write real PNG files into a temporary folder, hand them to the screen as picker results, and
 * compare their bytes with what the server serves under IMAGE_URL.
 */
package com.fendalor.mmhcustomer.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fendalor.mmhcustomer.AppDriver;
import com.fendalor.mmhcustomer.R;
import com.fendalor.mmhcustomer.model.utils.DialogUtils;
import com.fendalor.mmhcustomer.presenter.api.BaseApi;
import com.fendalor.mmhcustomer.presenter.net.HttpCent;
import com.fendalor.mmhcustomer.server.BackendServer;
import com.fendalor.mmhcustomer.view.fragment.DPJFragment;
import com.fendalor.mmhcustomer.view.fragment.JXZFragment;
import com.fendalor.mmhcustomer.view.fragment.YWCFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import me.iwf.photopicker.PhotoPickerActivity;
import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.http.RequestParams;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Most waits poll through waitRows, which passes only when the fragment in fl_content is the
 * expected class and its list holds exactly the expected number of rows.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    /**
     * Holds the PNG and junk files made by the tests; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        AppDriver.signIn("13800000001", "123456");
    }

    @After
    public void tearDown() {
        DialogUtils.disMissDialog();
        BackendServer.stop();
    }

    /** The list of the tab shown. */
    private static ListView list(AllOrderActivity activity) {
        // Returns null while no fragment is in place or its view is not built yet, so waitRows can
        // poll before the tab appears.
        Fragment tab = activity.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        return tab == null || tab.getView() == null ? null : (ListView) tab.getView().findViewById(R.id.listView);
    }

    /** The texts of row i, as the list's adapter draws it. */
    private static List<String> row(ListView listView, int i) {
        // A null convertView makes the adapter inflate a new row. The result does not depend on
        // which rows are on screen.
        View view = listView.getAdapter().getView(i, null, listView);
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Only the view's own visibility is checked. The children of a hidden group are still
        // visited below.
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        // Depth-first in child order, so texts come in layout order: for example name, items, then
        // number and time, as asserted for the in-progress row.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Passes only when the tab class, the list's presence and the exact row count all match. A
     * count above `rows` fails as well.
     */
    private static void waitRows(AllOrderActivity activity, Class<? extends Fragment> tab, int rows) {
        AppDriver.waitFor(() -> tab.isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.fl_content))
                && list(activity) != null && list(activity).getAdapter().getCount() == rows);
    }

    private static JsonArray server(RequestParams params) {
        // Sends the request through AppDriver without a screen and returns the response's "data"
        // array.
        return AppDriver.call(params, false).getAsJsonArray("data");
    }

    @Test
    public void myOrdersOpenOnTheAskedTabPageAndDeleteADoneOrder() {
        MainActivity main = AppDriver.open(MainActivity.class, new Intent());
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.tab_layout);
        // The third tab; rel2 on it opens the order list.
        tabs.getChildAt(2).performClick();
        AppDriver.pass(500);
        main.findViewById(R.id.rel2).performClick();
        AllOrderActivity orders = AppDriver.next(AllOrderActivity.class);

        // "1" opens on 待评价: both orders waiting for a rating, each with its button.
        assertTrue(orders.findViewById(R.id.tv_dpj).isSelected());
        // Two rows on this tab.
        waitRows(orders, DPJFragment.class, 2);
        assertTrue(row(list(orders), 0).contains("王妈妈家常菜"));
        assertTrue(row(list(orders), 1).contains("去评价"));

        orders.findViewById(R.id.tv_jxz).performClick();
        waitRows(orders, JXZFragment.class, 2);
        assertTrue(row(list(orders), 0).contains("李阿姨面馆"));

        // 已完成: ten a page, loading more appends the eleventh.
        orders.findViewById(R.id.tv_ywc).performClick();
        // Ten rows on the first page.
        waitRows(orders, YWCFragment.class, 10);
        ((TwinklingRefreshLayout) orders.findViewById(R.id.refresh)).startLoadMore();
        waitRows(orders, YWCFragment.class, 11);
        assertTrue(row(list(orders), 10).contains("删除"));
        // The third text starts with a 5-character label followed by the 12-digit order number.
        // For example "订单编号：201805030002" gives characters 5 to 17, which is "201805030002".
        String deleted = row(list(orders), 0).get(2).substring(5, 17);

        // Deleting reloads from the first page, as a pull does.
        list(orders).getAdapter().getView(0, null, list(orders)).findViewById(R.id.tv_action).performClick();
        // Back to ten rows: of the eleven done orders, one is gone and the list holds page 1
        // again.
        waitRows(orders, YWCFragment.class, 10);
        assertTrue(!row(list(orders), 0).get(2).contains(deleted));
        // Page 1 on the server is full at 10 and page 2 is empty, which confirms eleven became
        // ten.
        assertEquals(10, server(HttpCent.completed(orders, 1)).size());
        assertEquals(0, server(HttpCent.completed(orders, 2)).size());
        assertTrue(!server(HttpCent.completed(orders, 1)).toString().contains(deleted));
    }

    @Test
    public void afterPayingTheListOpensOnInProgressAndTheDoneTabOnAsking() {
        PayDoneActivity done = AppDriver.open(PayDoneActivity.class, new Intent());
        // The done button opens the list and finishes the pay-done screen.
        done.findViewById(R.id.done).performClick();
        AllOrderActivity orders = AppDriver.next(AllOrderActivity.class);
        assertTrue(done.isFinishing());
        assertTrue(orders.findViewById(R.id.tv_jxz).isSelected());
        waitRows(orders, JXZFragment.class, 2);
        // The whole visible text of the first in-progress row, in layout order.
        assertEquals(Arrays.asList("李阿姨面馆", "牛肉面 x2  餐盒费 x1", "订单编号：201805030002\n送达时间：2018-05-03 19:00:00"), row(list(orders), 0));
        assertTrue(row(list(orders), 1).contains("王妈妈家常菜"));

        // The "2" extra opens the 已完成 tab, whereas no extra opened 进行中.
        AllOrderActivity doneTab = AppDriver.open(AllOrderActivity.class, new Intent().putExtra("data", "2"));
        assertTrue(doneTab.findViewById(R.id.tv_ywc).isSelected() && !doneTab.findViewById(R.id.tv_jxz).isSelected());
        waitRows(doneTab, YWCFragment.class, 10);
    }

    @Test
    public void aFailedLoadMoreOfDoneOrdersIsAskedForAgain() throws Exception {
        AllOrderActivity orders = AppDriver.open(AllOrderActivity.class, new Intent().putExtra("data", "2"));
        waitRows(orders, YWCFragment.class, 10);
        TwinklingRefreshLayout refresh = orders.findViewById(R.id.refresh);
        // With the server down, load-more fails and a toast appears.
        BackendServer.stop();
        refresh.startLoadMore();
        AppDriver.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        BackendServer.start();
        // After a restart the user is signed in again, as in setUp.
        AppDriver.signIn("13800000001", "123456");
        refresh.startLoadMore();
        // The repeated load-more must still fetch page 2, bringing the count from 10 to 11.
        waitRows(orders, YWCFragment.class, 11);
    }

    /** Two small real PNG files of different colours, as the photo picker returns them. */
    private ArrayList<String> photos() throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        // Two colours, so the two files differ and remain two entries in the byte sets.
        for (int rgb : new int[]{0xCC3333, 0x3366CC}) {
            BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
            // Walks the pixels row by row: x = i % 40 and y = i / 40; for example i = 41 gives (1,
            // 1).
            for (int i = 0; i < 40 * 30; i++) {
                img.setRGB(i % 40, i / 40, rgb);
            }
            File file = folder.newFile();
            // A real PNG on disk, whose bytes are later compared with the served copy.
            ImageIO.write(img, "png", file);
            paths.add(file.getPath());
        }
        return paths;
    }

    private static byte[] bytes(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Reads until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** The photos an evaluation points at, as the server serves them. */
    private static Set<String> served(String img) throws Exception {
        Set<String> out = new HashSet<>();
        // "img" is a comma-separated list of keys, each fetched from IMAGE_URL plus the key. Sets
        // are compared, so order is ignored.
        for (String key : img.split(",")) {
            out.add(Arrays.toString(bytes(BaseApi.IMAGE_URL + key)));
        }
        return out;
    }

    private static Set<String> files(List<String> paths) throws Exception {
        Set<String> out = new HashSet<>();
        for (String path : paths) {
            // Each file's bytes are turned into a string so they can be compared with served().
            out.add(Arrays.toString(Files.readAllBytes(new File(path).toPath())));
        }
        return out;
    }

    /** Opens 待评价, taps 去评价 on the first order and picks the photos one pick each: each adds. */
    private PJActivity rate(AllOrderActivity orders, ArrayList<String> paths) {
        waitRows(orders, DPJFragment.class, 2);
        // tv_action on a freshly drawn first row is the rate button; its click opens PJActivity.
        list(orders).getAdapter().getView(0, null, list(orders)).findViewById(R.id.tv_action).performClick();
        PJActivity pj = AppDriver.next(PJActivity.class);
        for (int i = 0; i < paths.size(); i++) {
            // One photo per pick. The screen is expected to ask for at most 4 on the first pick
            // and 3 on the second.
            pick(pj, 4 - i, new ArrayList<>(paths.subList(i, i + 1)));
            // Photo cells plus the add cell: one photo makes 2 cells and two photos make 3.
            final int cells = i + 2;
            AppDriver.waitFor(() -> ((GridView) pj.findViewById(R.id.gridView)).getAdapter().getCount() == cells);
        }
        return pj;
    }

    /** Taps the add cell and answers the photo picker, which was asked for at most max photos. */
    private static void pick(PJActivity pj, int max, ArrayList<String> paths) {
        GridView grid = (GridView) pj.findViewById(R.id.gridView);
        // The last grid cell holds the add button.
        grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).findViewById(R.id.tv_add).performClick();
        // Takes the picker request the screen just made, so each pick consumes exactly one.
        ShadowActivity.IntentForResult picker = shadowOf(pj).getNextStartedActivityForResult();
        assertEquals(PhotoPickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(max, picker.intent.getIntExtra(PhotoPickerActivity.EXTRA_MAX_COUNT, 0));
        // Returns the paths under the "SELECTED_PHOTOS" extra, as the picker's result.
        shadowOf(pj).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", paths));
    }

    private static JsonObject newest(Activity activity) {
        // The first evaluation this request returns is treated as the newest.
        return server(HttpCent.evaluate(activity, 1, "1", 0, -1)).get(0).getAsJsonObject();
    }

    /** The colour drawn most in the given star of a five-star bar, or 0 where nothing shows. */
    private static int starColor(View bar, int star) {
        // Draws the bar into a bitmap, which the tests calling this run under native graphics.
        Bitmap bitmap = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(bitmap));
        Map<Integer, Integer> counts = new HashMap<>();
        // The bar is split into five equal columns; with a width of 200, star 4 covers x from 160
        // to 199.
        int width = bitmap.getWidth() / 5;
        for (int x = star * width; x < (star + 1) * width; x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // Fully transparent pixels are skipped, so the background does not count.
                if (Color.alpha(bitmap.getPixel(x, y)) > 0) {
                    counts.merge(bitmap.getPixel(x, y), 1, Integer::sum);
                }
            }
        }
        // Zero is the fully transparent colour, which the counts never hold, so it cannot be
        // mistaken for a drawn colour.
        return counts.isEmpty() ? 0 : Collections.max(counts.entrySet(), Map.Entry.comparingByValue()).getKey();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void rateAnOrderWithStarsTextAndPhotosShowsOnTheShop() throws Exception {
        // The "1" extra opens the 待评价 tab, which rate() needs.
        AllOrderActivity orders = AppDriver.open(AllOrderActivity.class, new Intent().putExtra("data", "1"));
        ArrayList<String> paths = photos();
        PJActivity pj = rate(orders, paths);
        assertEquals(Arrays.asList("配送员小刘", "王妈妈家常菜", "回锅肉"), Arrays.asList(
                ((TextView) pj.findViewById(R.id.r_name)).getText().toString(),
                ((TextView) pj.findViewById(R.id.s_name)).getText().toString(),
                ((TextView) pj.findViewById(R.id.good_name)).getText().toString()));

        // No words yet: nothing is sent.
        pj.findViewById(R.id.bt_submit).performClick();
        // Without text, tapping submit gives this toast.
        assertEquals("请留下您想说的话", ShadowToast.getTextOfLatestToast());
        // Both orders still wait for a rating on the server, so nothing was sent.
        assertEquals(2, server(HttpCent.pendingEvaluation(pj, 1)).size());
        AppDriver.pass(300);

        ((MaterialRatingBar) pj.findViewById(R.id.ratingBar1)).setRating(4);
        ((MaterialRatingBar) pj.findViewById(R.id.ratingBar2)).setRating(2);
        // Filled and empty stars show apart; the like icon starts as liked, as the screen would send.
        View stars = pj.findViewById(R.id.ratingBar1);
        // With a rating of 4, star 0 is filled and star 4 is empty. Both draw something, in
        // different colours.
        assertTrue(starColor(stars, 0) != 0 && starColor(stars, 4) != 0 && starColor(stars, 0) != starColor(stars, 4));
        assertEquals(R.mipmap.zhan_black1, shadowOf(((ImageView) pj.findViewById(R.id.dian_zan)).getDrawable()).getCreatedFromResId());
        assertEquals("满意", ((TextView) pj.findViewById(R.id.tv_attitude)).getText().toString());
        assertEquals("不满意", ((TextView) pj.findViewById(R.id.tv_attitude1)).getText().toString());
        ((EditText) pj.findViewById(R.id.edit_opinion)).setText("回锅肉很香，豆腐偏淡");
        // The counter shows the 10 characters typed out of 50.
        assertEquals("10/50字", ((TextView) pj.findViewById(R.id.id_count)).getText().toString());
        pj.findViewById(R.id.dian_zan).performClick();
        AppDriver.pass(300);
        pj.findViewById(R.id.bt_submit).performClick();
        // The screen finishes once the rating is stored.
        AppDriver.waitFor(pj::isFinishing);
        assertEquals("已提交", ShadowToast.getTextOfLatestToast());

        // The order moved from 待评价 to 已完成; the list still open reloads itself.
        waitRows(orders, DPJFragment.class, 1);
        // The rated order now heads page 1 of the done orders.
        assertEquals("201805030001", server(HttpCent.completed(pj, 1)).get(0).getAsJsonObject().get("orderNum").getAsString());
        JsonObject evaluation = newest(pj);
        assertEquals("回锅肉很香，豆腐偏淡", evaluation.get("content").getAsString());
        // The shop star count is the 2 set on ratingBar2.
        assertEquals("2", evaluation.get("shopStarNum").getAsString());
        assertEquals("0", evaluation.get("status").getAsString());
        // Both picked files reach the server byte for byte.
        assertEquals(files(paths), served(evaluation.get("img").getAsString()));

        ShopInfoActivity shop = AppDriver.open(ShopInfoActivity.class, new Intent().putExtra("data", "1"));
        ((ViewGroup) shop.findViewById(R.id.money_tab_host)).getChildAt(2).performClick();
        ListView evaluations = (ListView) shop.findViewById(R.id.pj_listView);
        // Three evaluations, one of them the new one, which is drawn first.
        AppDriver.waitFor(() -> evaluations.getAdapter().getCount() == 3);
        List<String> first = row(evaluations, 0);
        assertTrue(first.toString(), first.containsAll(Arrays.asList("小美", "2分", "回锅肉很香，豆腐偏淡", "回锅肉  麻婆豆腐  餐盒费")));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFailedUploadLeavesNoStalePhotoAndARetrySendsTheRating() throws Exception {
        AllOrderActivity orders = AppDriver.open(AllOrderActivity.class, new Intent().putExtra("data", "1"));
        ArrayList<String> paths = photos();
        PJActivity pj = rate(orders, paths);
        // A picked file that can't be compressed: the progress closes and the user is told.
        File junk = folder.newFile();
        // 200 KiB of zero bytes, which is not an image.
        Files.write(junk.toPath(), new byte[200 * 1024]);
        // Two photos are already picked, so the picker is expected to allow 4 - 2 = 2.
        pick(pj, 2, new ArrayList<>(Arrays.asList(junk.getPath())));
        AppDriver.waitFor(() -> "图片压缩失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        // The progress dialog has closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ((EditText) pj.findViewById(R.id.edit_opinion)).setText("好吃");
        byte[] second = Files.readAllBytes(new File(paths.get(1)).toPath());
        // Keeps the second photo's bytes, then deletes the file so its upload cannot read it.
        new File(paths.get(1)).delete();
        // The screen's upPhotos list, read by reflection, is kept so each tap can check its size.
        final List<?> uploaded = (List<?>) field(pj, "upPhotos");

        // Two taps while the second photo can't be read: each uploads only the first, sends nothing.
        for (int tap = 1; tap <= 2; tap++) {
            // Reset so each tap must show its own toast.
            ShadowToast.reset();
            pj.findViewById(R.id.bt_submit).performClick();
            // Each tap leaves exactly one upload, the first photo, without a duplicate on the
            // second try.
            AppDriver.waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()) && uploaded.size() == 1);
            // Both orders are still pending, so no rating was sent.
            assertEquals(2, server(HttpCent.pendingEvaluation(pj, 1)).size());
        }

        // Restores the second file so the next tap can upload it.
        Files.write(new File(paths.get(1)).toPath(), second);
        pj.findViewById(R.id.bt_submit).performClick();
        AppDriver.waitFor(pj::isFinishing);
        // One order is left to rate.
        assertEquals(1, server(HttpCent.pendingEvaluation(pj, 1)).size());
        assertEquals("好吃", newest(pj).get("content").getAsString());
        // Two image keys, not three: the first photo's upload was kept and the second was added.
        assertEquals(2, newest(pj).get("img").getAsString().split(",").length);
        assertEquals(files(paths), served(newest(pj).get("img").getAsString()));
    }

    private static Object field(Object target, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, not its superclasses.
        java.lang.reflect.Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }
}
