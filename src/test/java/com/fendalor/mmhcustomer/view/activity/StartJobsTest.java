package com.fendalor.mmhcustomer.view.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.fendalor.mmhcustomer.AppDriver;
import com.fendalor.mmhcustomer.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        assertEquals(View.VISIBLE, splash.login.getVisibility());
        // the version check answers first (same code as installed), then 5 s without a tap lead on
        AppDriver.waitFor(() -> !splash.isFinishing() && AppDriver.texts(splash).contains("立即体验"));
        AppDriver.pass(1000);
        AppDriver.waitFor(() -> true);
        AppDriver.pass(5000);
        AppDriver.next(LoginActivity.class);
    }

    @Test
    public void aLaunchWithAStoredUserReachesTheMainTabs() {
        AppDriver.signIn("13800000001", "123456");
        Robolectric.buildActivity(StartActivity.class).setup();
        AppDriver.next(MainActivity.class);
    }
}
