// Plain stand-in for the Baidu geocoder: answers a reverse geocode on the main looper with an
// address made from the point's coordinates.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import java.util.Locale;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        // The address is built from the coordinates, whereas Baidu's geocoder returns a looked-up
        // address.
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(String.format(Locale.US,
                "成都市(%.5f,%.5f)", option.location.latitude, option.location.longitude), option.location);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
