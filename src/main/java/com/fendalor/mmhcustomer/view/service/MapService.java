/*
 * Wraps a LocationClient for one location request: initLocation configures and starts the client
 * with this class as listener, and the first callback stops it again. A usable fix overwrites the
 * static location fields in MyApplication before the success event is posted, so subscribers can
 * read them; a failed fix leaves the earlier values there.
 */
package com.fendalor.mmhcustomer.view.service;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.fendalor.mmhcustomer.MyApplication;
import com.fendalor.mmhcustomer.model.utils.CurrencyEvent;
import com.fendalor.mmhcustomer.model.state.MyState;

import org.greenrobot.eventbus.EventBus;

/**
 * Takes one location fix, stores it in MyApplication and posts CurrencyEvent 20004 (located) or
 * 20005 (failed). The client calls back on the main thread, so the event is posted there.
 */
public class MapService implements BDLocationListener {

    private final LocationClient client;

    public MapService(Context context) {
        client = new LocationClient(context);
    }

    public void initLocation() {
        LocationClientOption option = new LocationClientOption();
        // bd09ll coordinates, with address and nearby POI list requested and GPS allowed.
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setIsNeedLocationPoiList(true);
        option.setOpenGps(true);
        client.setLocOption(option);
        client.registerLocationListener(this);
        client.start();
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Stopped first, so each start yields one handled fix; initLocation must run again for a
        // fresh one.
        client.stop();
        int type = location.getLocType();
        // Only GPS, network and offline fixes count as located; any other type is treated as
        // failure.
        if (type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation
                || type == BDLocation.TypeOffLineLocation) {
            MyApplication.bdLocation = location;
            MyApplication.Latitude = location.getLatitude();
            MyApplication.Longitude = location.getLongitude();
            MyApplication.address = location.getAddrStr();
            MyApplication.cityName = location.getCity();
            EventBus.getDefault().post(new CurrencyEvent<Object>("", MyState.EVENtBUS_WHAT_20004));
        } else {
            EventBus.getDefault().post(new CurrencyEvent<Object>("", MyState.EVENtBUS_WHAT_20005));
        }
    }
}
