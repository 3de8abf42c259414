/*
 * Covers the shared helpers under Robolectric with a plain Application, so the app's own
 * application class does not run. It checks that money sums are exact to the cent, and that the
 * activity registry finishes every screen it holds. It checks that the Glide disk-cache size is
 * reported and cleared, and that the photo picker, started through Tools, returns only the ticked
 * paths up to its limit. Files are made with write() under the cache or external-storage
 * directories.
 */
package com.fendalor.mmhcustomer.model.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.fendalor.mmhcustomer.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;

import me.iwf.photopicker.PhotoPickerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilsTest {

    @Test
    public void orderTotalIsExactToTheFen() {
        // as ConfirmOrderActivity.Calculation: sum of mul2(num, price, 2), then strAdd the delivery fee
        double all = 0;
        // 3 × 12.5 = 37.5. Adding 0.1 and 0.2 must give exactly 37.8 with zero tolerance, which a
        // plain double sum of 0.1 + 0.2 would miss.
        all = MathUtils.add(all, MathUtils.mul2(3, 12.5, 2));
        all = MathUtils.add(all, MathUtils.mul2(1, 0.1, 2));
        all = MathUtils.add(all, MathUtils.mul2(1, 0.2, 2));
        assertEquals(37.8, all, 0);
        // The sum and the 5.0 fee pass as strings: 37.8 + 5.0 = 42.8, formatted to two places as
        // "42.80".
        assertEquals("42.80", MathUtils.strAdd(all + "", 5.0 + "", 2));
        // 3 × 0.335 is 1.005 in decimal. Expecting 1.01 means the half at the third place is
        // rounded up.
        assertEquals(1.01, MathUtils.mul2(3, 0.335, 2), 0);
    }

    @Test
    public void finishAllActivityClosesEveryScreen() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        Activity b = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityGroupUtils.addActivity(a);
        ActivityGroupUtils.addActivity(b);
        // Both registered activities must be asked to finish by the single call.
        ActivityGroupUtils.finishAllActivity();
        assertTrue(a.isFinishing());
        assertTrue(b.isFinishing());
    }

    @Test
    public void glideCacheSizeDropsToZeroWhenCleared() throws Exception {
        AppDriver.resetGlide();
        Context context = RuntimeEnvironment.getApplication();
        // 2048 bytes / 1024 = 2.0, shown as "2.0KB". Zero bytes are shown as "0.0Byte".
        write(new File(Glide.getPhotoCacheDir(context), "entry.0"), 2048);
        assertEquals("2.0KB", GlideCacheUtil.getInstance().getCacheSize(context));
        GlideCacheUtil.getInstance().clearImageAllCache(context);
        assertEquals("0.0Byte", GlideCacheUtil.getInstance().getCacheSize(context));
    }

    @Test
    public void photoPickerReturnsTickedPathsUpToMax() throws IOException {
        // Two image files and one text file are placed in different folders. The picker's grid
        // counts 2, so the text file is not listed.
        File root = Environment.getExternalStorageDirectory();
        File a = new File(root, "Pictures/a.jpg");
        write(a, 10);
        write(new File(root, "DCIM/Camera/b.png"), 10);
        write(new File(root, "DCIM/notes.txt"), 10);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Allows at most one photo and uses request code 10001, which must come back on the
        // started intent.
        Tools.startPhotoPicker(host, 1, 10001);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(10001, started.requestCode);

        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, started.intent).setup().get();
        // The picker's content root is a LinearLayout: child 1 is the photo grid and child 0 is
        // clicked to confirm.
        LinearLayout layout = (LinearLayout) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        GridView grid = (GridView) layout.getChildAt(1);
        assertEquals(2, grid.getCount());
        grid.performItemClick(null, 0, 0);
        // The second tick goes past the limit of 1, so only the first path is expected in the
        // result.
        grid.performItemClick(null, 1, 1);
        layout.getChildAt(0).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(Collections.singletonList(a.getAbsolutePath()),
                shadowOf(picker).getResultIntent().getStringArrayListExtra("SELECTED_PHOTOS"));
    }

    /**
     * Creates any missing parent folders and writes the given number of zero bytes. Only the size
     * and the extension matter to the tests.
     */
    private static void write(File file, int bytes) throws IOException {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[bytes]);
        out.close();
    }
}
