/*
 * Robolectric tests that drive the evaluation screens against BackendServer: setUp starts the
 * server and signs in, and tearDown closes any dialog DialogUtils holds and then stops the server.
 * The tests read what each list shows by asking its adapter to build a fresh row view and
 * collecting the visible texts from it. They tap photos inside those rows, and they feed
 * hand-built one- and two-finger MotionEvents into ZoomImageView, checking the result through its
 * image matrix. One test walks from a shop through its cook to all evaluations and a full-screen
 * photo; one filters the shop page and opens an evaluation with its replies; one covers a shop
 * with no evaluations and an evaluation with no replies.
 */
package com.fendalor.mmhcustomer.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fendalor.mmhcustomer.AppDriver;
import com.fendalor.mmhcustomer.R;
import com.fendalor.mmhcustomer.model.utils.DialogUtils;
import com.fendalor.mmhcustomer.server.BackendServer;
import com.fendalor.mmhcustomer.view.seeimage.ZoomImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EvaluateJobsTest {

    @Before
    public void setUp() throws Exception {
        // The server is started before signing in, and tearDown stops it only after the dialog is
        // closed, the reverse order.
        BackendServer.start();
        AppDriver.signIn("13800000001", "123456");
    }

    @After
    public void tearDown() {
        DialogUtils.disMissDialog();
        BackendServer.stop();
    }

    /** The texts of row i of a list or grid, as its adapter draws it. */
    private static List<String> row(AdapterView<?> list, int i) {
        // Returns the texts in depth-first order, parent before children, which is why the
        // expected lists follow the row layout from top to bottom.
        List<String> out = new ArrayList<>();
        collect(item(list, i), out);
        return out;
    }

    /**
     * A null convertView makes the adapter inflate a new row each time, so the view reflects the
     * adapter's data, not a row on screen, and it is never attached to the list.
     */
    private static View item(AdapterView<?> list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /**
     * Only the TextView itself is tested for VISIBLE, so a visible TextView inside a GONE or
     * INVISIBLE ViewGroup is still collected. Anything that extends TextView, such as a Button,
     * counts as well.
     */
    private static void collect(View view, List<String> out) {
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Taps photo i of the grid in the given evaluation row. */
    private static void tapPhoto(View row, int i) {
        // The grid is looked up inside the given row view, and its cell is built fresh by item(),
        // so the click works only if the adapter sets the photo's listener in getView.
        AdapterView<?> grid = (AdapterView<?>) row.findViewById(R.id.gridView);
        item(grid, i).findViewById(R.id.img_photo).performClick();
    }

    private static ShopInfoActivity shop(String id) {
        // The shop id travels as the "data" extra; clicking the third child (index 2) of
        // money_tab_host switches the page to the tab whose list the tests then read from
        // pj_listView.
        ShopInfoActivity shop = AppDriver.open(ShopInfoActivity.class, new Intent().putExtra("data", id));
        ((ViewGroup) shop.findViewById(R.id.money_tab_host)).getChildAt(2).performClick();
        return shop;
    }

    private static void touch(View view, int action, float... xy) {
        // Coordinates come in x,y pairs, so four floats make two pointers and an odd trailing
        // value is ignored.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            // Pointer ids match their index (0, 1, ...), so the pointer index shifted into
            // ACTION_POINTER_DOWN or ACTION_POINTER_UP below names the second finger as 1.
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Down time and event time are both now, so every event looks like a fresh gesture start
        // to anything that measures time between events.
        long now = SystemClock.uptimeMillis();
        // After the pointers come metaState 0, buttonState 0, x and y precision 1, deviceId 0,
        // edgeFlags 0, source 0 and flags 0.
        MotionEvent ev = MotionEvent.obtain(now, now, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(ev);
        // The event goes back to MotionEvent's pool only after dispatchTouchEvent has returned,
        // since the view must not keep it.
        ev.recycle();
        // Lets the looper run briefly after each event, so the view's handling of one event is
        // finished before the next arrives.
        AppDriver.pass(20);
    }

    /**
     * Matrix values come row-major: index MSCALE_X (0) is the horizontal scale and MTRANS_X (2) is
     * the horizontal translation.
     */
    private static float[] matrix(ZoomImageView view) {
        float[] v = new float[9];
        view.getImageMatrix().getValues(v);
        return v;
    }

    @Test
    public void allEvaluationsOfAShopAndAPhotoFullScreenWithPinchAndDrag() {
        ShopInfoActivity shop = AppDriver.open(ShopInfoActivity.class, new Intent().putExtra("data", "1"));
        AppDriver.waitFor(() -> ((TextView) shop.findViewById(R.id.user_name)).getText().length() > 0);
        shop.findViewById(R.id.cooker).performClick();
        CookerActivity cooker = AppDriver.next(CookerActivity.class);
        // The tab label carrying the count 2 is the sign that the cook page has loaded its
        // evaluations before the entry is tapped.
        AppDriver.waitFor(() -> "评价(2)".equals(((TextView) cooker.findViewById(R.id.tv_eva)).getText().toString()));
        cooker.findViewById(R.id.lin_eva).performClick();
        AllEvaluateActivity all = AppDriver.next(AllEvaluateActivity.class);

        ListView list = (ListView) all.findViewById(R.id.listView);
        AppDriver.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(View.GONE, all.findViewById(R.id.tv_empty).getVisibility());
        // Each expected list is the row's visible texts in layout order, as row() collects them.
        assertEquals(Arrays.asList("小美", "2018-04-28 13:00:00", "豆腐很嫩，番茄炒蛋像家里做的。"), row(list, 0));
        assertEquals(Arrays.asList("阿强", "2018-04-20 19:00:00", "回锅肉偏咸了一点。"), row(list, 1));

        // Taps the second photo (index 1) of the first evaluation, so the pager below must open on
        // page 1 of 2.
        tapPhoto(item(list, 0), 1);
        SeeImageActivity see = AppDriver.next(SeeImageActivity.class);
        ViewPager pager = (ViewPager) see.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // The last child of the pager is taken as the page on screen.
        ZoomImageView image = (ZoomImageView) pager.getChildAt(pager.getChildCount() - 1);
        AppDriver.waitFor(() -> image.getDrawable() != null && image.getWidth() > 0);
        // The scale the picture has before any touch is the baseline for the pinch check.
        float fitted = matrix(image)[Matrix.MSCALE_X];

        // Two fingers spread apart: the picture grows about them.
        float w = image.getWidth(), y = image.getHeight() / 2f;
        // Pinch trace for a width of 1000: the fingers start at 300 and 700, 400 apart; each of
        // the five moves spreads them by 50 on each side, ending at 50 and 950, 900 apart, 2.25
        // times the starting distance.
        touch(image, MotionEvent.ACTION_DOWN, w * .3f, y);
        // The pointer index 1 shifted by ACTION_POINTER_INDEX_SHIFT marks the second finger as the
        // one going down.
        touch(image, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), w * .3f, y, w * .7f, y);
        for (int i = 1; i <= 5; i++) {
            touch(image, MotionEvent.ACTION_MOVE, w * (.3f - .05f * i), y, w * (.7f + .05f * i), y);
        }
        touch(image, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), w * .05f, y, w * .95f, y);
        touch(image, MotionEvent.ACTION_UP, w * .05f, y);
        float zoomed = matrix(image)[Matrix.MSCALE_X];
        // The zoom must raise the scale by more than 20%, well under the spread of the fingers, so
        // the check does not depend on the exact zoom formula.
        assertTrue(zoomed + " vs " + fitted, zoomed > fitted * 1.2f);

        // One finger drags the enlarged picture to the right; its left edge stays at the view's.
        float left = matrix(image)[Matrix.MTRANS_X];
        touch(image, MotionEvent.ACTION_DOWN, w * .5f, y);
        touch(image, MotionEvent.ACTION_MOVE, w * .6f, y);
        touch(image, MotionEvent.ACTION_UP, w * .6f, y);
        float moved = matrix(image)[Matrix.MTRANS_X];
        // A drag of a tenth of the width to the right must move the picture right, yet MTRANS_X
        // may not pass 0, so the picture's left edge is never pulled past the view's left edge.
        assertTrue(left + " -> " + moved, moved > left && moved <= 0);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theShopPageFiltersEvaluationsAndOneOpensWithItsReplies() {
        // The shop tests use shop "1", whose two evaluations give one satisfied, one unsatisfied
        // and one with photos.
        ShopInfoActivity shop = shop("1");
        ListView list = (ListView) shop.findViewById(R.id.pj_listView);
        AppDriver.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("全部(2)", text(shop, R.id.tv1));
        ViewGroup filters = (ViewGroup) shop.findViewById(R.id.tab_host);
        // Filter child i+1 pairs with labels[i], expected[i] and first[i]; child 0 is the filter
        // for all evaluations, clicked again after the loop.
        int[] labels = {R.id.tv2, R.id.tv3, R.id.tv4};
        String[] expected = {"满意(1)", "不满意(1)", "有图(1)"};
        String[] first = {"豆腐很嫩，番茄炒蛋像家里做的。", "回锅肉偏咸了一点。", "豆腐很嫩，番茄炒蛋像家里做的。"};
        for (int i = 0; i < 3; i++) {
            final int at = i;
            filters.getChildAt(i + 1).performClick();
            // The label showing its count is the sign that the filtered list has come back before
            // the list is counted.
            AppDriver.waitFor(() -> expected[at].equals(text(shop, labels[at])));
            assertEquals(1, list.getAdapter().getCount());
            // contains rather than equals, because the row also holds the name, time, score and
            // other texts.
            assertTrue(row(list, 0).contains(first[i]));
            assertTrue(filters.getChildAt(i + 1).isSelected());
        }
        filters.getChildAt(0).performClick();
        AppDriver.waitFor(() -> list.getAdapter().getCount() == 2);
        // The full first row on the shop page, including the score text, the dish names and the
        // reply button, in layout order.
        assertEquals(Arrays.asList("小美", "2018-04-28 13:00:00", "5分", "豆腐很嫩，番茄炒蛋像家里做的。", "麻婆豆腐  番茄炒蛋", "查看回复"), row(list, 0));

        // 查看回复: the one evaluation, without its own button, and both replies under it.
        item(list, 0).findViewById(R.id.tv_see).performClick();
        EvaluteActivity one = AppDriver.next(EvaluteActivity.class);
        assertEquals("查看评论", text(one, R.id.tv_title));
        ListView evaluation = (ListView) one.findViewById(R.id.lv_evalute);
        assertEquals(1, evaluation.getAdapter().getCount());
        // The single evaluation on the detail page is drawn without the reply button's text.
        assertTrue(!row(evaluation, 0).contains("查看回复"));
        ListView replies = (ListView) one.findViewById(R.id.lv_reply);
        // The reply list has no adapter until the replies have been loaded, so this wait stands
        // for the load.
        AppDriver.waitFor(() -> replies.getAdapter() != null);
        assertEquals(Arrays.asList("王秀英", "谢谢您的喜欢，欢迎常来！", "2018-04-28 15:00:00"), row(replies, 0));
        assertEquals(Arrays.asList("小美", "下次还来点豆腐。", "2018-04-28 16:00:00"), row(replies, 1));

        // The shop page's photos open full screen too, at the tapped one.
        tapPhoto(item(list, 0), 0);
        SeeImageActivity see = AppDriver.next(SeeImageActivity.class);
        ViewPager pager = (ViewPager) see.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void aShopNobodyRatedAndAnEvaluationNobodyAnsweredShowEmptyLists() {
        // A shop nobody rated: 暂无评价 once the list has come back empty.
        AllEvaluateActivity all = AppDriver.open(AllEvaluateActivity.class, new Intent().putExtra("data", "3"));
        // Shop "3" has no evaluations; the loading dialog closing is taken as the sign that the
        // empty answer has arrived.
        AppDriver.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ((ListView) all.findViewById(R.id.listView)).getAdapter().getCount());
        assertEquals(View.VISIBLE, all.findViewById(R.id.tv_empty).getVisibility());

        // An evaluation nobody answered: the evaluation and an empty reply list.
        ShopInfoActivity rated = shop("1");
        ListView list = (ListView) rated.findViewById(R.id.pj_listView);
        AppDriver.waitFor(() -> list.getAdapter().getCount() == 2);
        // The second evaluation of shop "1" has no replies, so the detail page must show it with
        // an empty reply list.
        item(list, 1).findViewById(R.id.tv_see).performClick();
        EvaluteActivity one = AppDriver.next(EvaluteActivity.class);
        ListView replies = (ListView) one.findViewById(R.id.lv_reply);
        AppDriver.waitFor(() -> replies.getAdapter() != null);
        assertEquals(0, replies.getAdapter().getCount());
        assertTrue(row((ListView) one.findViewById(R.id.lv_evalute), 0).contains("回锅肉偏咸了一点。"));
    }
}
