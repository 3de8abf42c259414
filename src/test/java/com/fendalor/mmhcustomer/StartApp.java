package com.fendalor.mmhcustomer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.fendalor.mmhcustomer.server.BackendServer;
import com.fendalor.mmhcustomer.view.activity.StartActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the host's part (Robolectric is the phone here). Starts the stand-in server,
 * launches the launcher screen, lets time pass as a waiting user does, and for each screen reached
 * prints its texts and saves a picture of it under target/.
 * Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer.start();
        Activity screen = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Follows at most four screens and stops early when a screen starts no other.
        for (int step = 0; step < 4 && screen != null; step++) {
            // Six rounds per screen: run waiting callbacks, give other threads 300 ms of real
            // time, then advance the app's clock by one second, about 6 s of app time in all.
            for (int second = 0; second < 6; second++) {
                AppDriver.waitFor(() -> true);
                Thread.sleep(300);
                AppDriver.pass(1000);
            }
            show(screen, step);
            // Removes the intent from the queue. Only the first screen started is followed.
            android.content.Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            screen = next == null ? null
                    : AppDriver.open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        }
        BackendServer.stop();
    }

    private static void show(Activity screen, int step) throws Exception {
        View decor = screen.getWindow().getDecorView();
        System.out.println("== screen " + step + ": " + screen.getClass().getSimpleName());
        System.out.println("   " + AppDriver.texts(screen));
        // At least 1×1, because createBitmap refuses a zero width or height, as with a decor that
        // was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory; under Maven that is the module, whose
        // target/ folder already exists.
        File png = new File("target/screen-" + step + "-" + screen.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   picture: " + png);
    }
}
