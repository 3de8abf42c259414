/*
 * Runs MapService.initLocation after setting the system property mmh.location that the tests use
 * to choose the outcome (a "lat,lng" pair or "fail"), then checks the MyApplication static fields
 * and the event codes posted to EventBus. The test registers itself as a subscriber, so its
 * onEvent method collects each event's getWhat code in arrival order. setUp clears bdLocation and
 * tearDown clears the property, so no result carries over between tests.
 */
package com.fendalor.mmhcustomer.view.service;

import android.app.Application;
import android.os.Looper;

import com.fendalor.mmhcustomer.MyApplication;
import com.fendalor.mmhcustomer.model.utils.CurrencyEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A plain Application is used rather than MyApplication; only MyApplication's static fields are
 * read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapServiceTest {

    private final List<Integer> events = new ArrayList<>();

    @Subscribe
    public void onEvent(CurrencyEvent<Object> event) {
        events.add(event.getWhat());
    }

    @Before
    public void setUp() {
        MyApplication.bdLocation = null;
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        System.clearProperty("mmh.location");
    }

    private void locate(String setting) {
        System.setProperty("mmh.location", setting);
        new MapService(RuntimeEnvironment.getApplication()).initLocation();
        // Idling the main looper runs posted work, so the location callback and event delivery
        // finish before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void locationFillsFieldsAndPosts20004() {
        locate("30.5,104.25");
        assertEquals(30.5, MyApplication.Latitude, 0);
        assertEquals(104.25, MyApplication.Longitude, 0);
        assertEquals("成都市", MyApplication.cityName);
        assertEquals(MyApplication.bdLocation.getAddrStr(), MyApplication.address);
        assertEquals(1, MyApplication.bdLocation.getPoiList().size());
        assertEquals(Collections.singletonList(20004), events);
    }

    @Test
    public void failurePosts20005() {
        locate("fail");
        assertNull(MyApplication.bdLocation);
        assertEquals(Collections.singletonList(20005), events);
    }
}
