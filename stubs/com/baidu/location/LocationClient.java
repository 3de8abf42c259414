// Plain stand-in for the Baidu location SDK's client. It reports the point in system property
// "mmh.location" ("lat,lng", default Chengdu); the value "fail" reports a failed fix.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    /**
     * The option is ignored here, so there is no periodic reporting at a scan span: each start, or
     * each requestLocation while started, yields one report posted to the main looper.
     */
    public void setLocOption(LocationClientOption option) {
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        report();
    }

    public void stop() {
        started = false;
    }

    public void requestLocation() {
        if (started) {
            report();
        }
    }

    private void report() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = locate();
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    private static BDLocation locate() {
        BDLocation location = new BDLocation();
        location.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        String value = System.getProperty("mmh.location", "30.6570,104.0658");
        if (value.equals("fail")) {
            location.locType = BDLocation.TypeServerError;
            return location;
        }
        String[] parts = value.split(",");
        location.locType = BDLocation.TypeNetWorkLocation;
        location.latitude = Double.parseDouble(parts[0].trim());
        location.longitude = Double.parseDouble(parts[1].trim());
        location.radius = 40f;
        location.country = "中国";
        location.countryCode = "0";
        location.city = "成都市";
        location.cityCode = "510100";
        location.district = "锦江区";
        location.street = "红星路";
        location.streetNumber = "1号";
        location.addrStr = "中国四川省成都市锦江区红星路1号";
        location.locationDescribe = "在红星路附近";
        location.poiList = Collections.singletonList(new Poi("红星路"));
        return location;
    }
}
