/*
 * Robolectric tests of the launch screen, each run against a BackendServer that is started before
 * the test and stopped after it. The first two tests drive the splash through its version check
 * and its timed move to LoginActivity, by advancing time with AppDriver.pass. The third starts
 * with a stored user and expects MainActivity instead. The second test changes the server's data
 * through reflection before the splash is built, so that the version answer cannot be read.
 */
package com.fendalor.mmhcustomer.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.fendalor.mmhcustomer.AppDriver;
import com.fendalor.mmhcustomer.server.BackendServer;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The launch: the splash checks the version with the server, then goes on to login or the main tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    @Test
    public void aFirstLaunchChecksTheVersionAndReachesLoginByItself() {
        StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Right after setup, before the version answer arrives, the login button is already
        // visible.
        assertEquals(View.VISIBLE, splash.login.getVisibility());
        // the version check answers first (same code as installed), then 5 s without a tap lead on
        AppDriver.waitFor(() -> !splash.isFinishing() && AppDriver.texts(splash).contains("立即体验"));
        // The time passed after the text appears totals 6 s, split by a wait that runs any pending
        // work, which is more than the 5 s the splash waits without a tap.
        AppDriver.pass(1000);
        AppDriver.waitFor(() -> true);
        AppDriver.pass(5000);
        AppDriver.next(LoginActivity.class);
    }

    @Test
    public void anUnreadableVersionStillLeadsToLoginAndBackEndsTheSplash() throws Exception {
        // The server keeps its data in a private static JsonObject named db, read here through
        // reflection; the version code is replaced by a string that is not a number.
        Field db = BackendServer.class.getDeclaredField("db");
        db.setAccessible(true);
        ((JsonObject) db.get(null)).getAsJsonObject("version").addProperty("code", "new");
        StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        // An attached click listener is the sign that the version check has finished.
        AppDriver.waitFor(splash.login::hasOnClickListeners);
        AppDriver.pass(6000);
        AppDriver.next(LoginActivity.class);

        // back within the 5 s: login does not open later on its own
        ActivityController<StartActivity> again = Robolectric.buildActivity(StartActivity.class).setup();
        AppDriver.waitFor(again.get().login::hasOnClickListeners);
        // Back is pressed and the screen is fully torn down, then 6 s pass, more than the 5 s
        // delay; no activity start may be queued afterwards.
        again.get().onBackPressed();
        again.pause().stop().destroy();
        AppDriver.pass(6000);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aLaunchWithAStoredUserReachesTheMainTabs() {
        // The user is signed in before the splash is built, so the launch finds a stored user.
        AppDriver.signIn("13800000001", "123456");
        Robolectric.buildActivity(StartActivity.class).setup();
        AppDriver.next(MainActivity.class);
    }
}
