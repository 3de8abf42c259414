/*
 * Configures a location client supplied by the subclass for repeated high-accuracy fixes with
 * address details, then filters the results delivered to this listener. The options are applied
 * once, from the constructor, to whatever getmLocationClient returns, and a null client is left
 * unconfigured. Each received location goes to getAddressBean only when it came from GPS, network
 * or offline positioning. The failure types and any other type are dropped without a callback.
 */
package com.fendalor.mmhcustomer.view.defindview;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;

import java.util.List;

/**
 * 定位封装
 */
public abstract class MyLocationListener implements BDLocationListener{

    private LocationClient mLocationClient;

    public MyLocationListener() {

        // getmLocationClient is called here, before any subclass field initializer or constructor
        // body has run.
        init();
    }

    private void init() {

        mLocationClient = getmLocationClient();

        if (mLocationClient != null) {

            LocationClientOption option = new LocationClientOption();

            // High-accuracy mode lets the SDK use GPS together with network positioning.
            option.setLocationMode(LocationClientOption.LocationMode.
                    Hight_Accuracy);//设置定位模式为高精度
            // Sets the coordinate system in which latitude and longitude are returned.
            option.setCoorType("bd09ll");
            //设置返回的定位结果坐标系

            int span = 5000;

            // The interval between location requests is given in milliseconds, here 5000.
            option.setScanSpan(span);
            //设置发起定位请求的间隔

            option.setIsNeedAddress(true);

            // Allows GPS to be used, so GPS fixes can reach the first success branch.
            option.setOpenGps(true);
            //设置是否使用gps

            option.setLocationNotify(true);

            option.setIgnoreKillProcess(false);

            // Simulated GPS results are filtered out and never reach onReceiveLocation as fixes.
            option.setEnableSimulateGps(false);
            //设置是否需要过滤gps仿真结果
            mLocationClient.setLocOption(option);
        }
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {

        // A null result is ignored entirely.
        if (bdLocation != null) {

            String time = bdLocation.getTime();

            int locType = bdLocation.getLocType();
            double latitude = bdLocation.getLatitude();
            double longitude = bdLocation.getLongitude();
            float radius = bdLocation.getRadius();
            String addrStr = bdLocation.getAddrStr();
            String country = bdLocation.getCountry();
            String countryCode = bdLocation.getCountryCode();
            String city = bdLocation.getCity();
            String cityCode = bdLocation.getCityCode();
            String district = bdLocation.getDistrict();
            String street = bdLocation.getStreet();
            String streetNumber = bdLocation.getStreetNumber();
            String locationDescribe = bdLocation.getLocationDescribe();

            List<Poi> poiList = bdLocation.getPoiList();

            String buildingID = bdLocation.getBuildingID();
            String buildingName = bdLocation.getBuildingName();
            String floor = bdLocation.getFloor();

            System.out.println(locType);

            // All three success types pass the full BDLocation unchanged, so the subclass reads
            // whatever fields it needs.
            if (bdLocation.getLocType() == BDLocation.TypeGpsLocation) {

                //GPS定位结果
                getAddressBean(bdLocation);

            } else if (bdLocation.getLocType() == BDLocation.TypeNetWorkLocation) {

                //网络定位结果
                getAddressBean(bdLocation);

            } else if (bdLocation.getLocType() == BDLocation.TypeOffLineLocation) {

                //离线定位结果
                getAddressBean(bdLocation);

            } else if (bdLocation.getLocType() == BDLocation.TypeServerError) {

                // 服务端网络定位失败

            } else if (bdLocation.getLocType() == BDLocation.TypeNetWorkException) {

                // 网络不通导致定位失败

            } else if (bdLocation.getLocType() == BDLocation.TypeCriteriaException) {

                // 无法获取有效定位依据导致定位失败

            }
        }
    }

    /**
     * 定位成功时回调
     * @param bdLocation 定位结果
     */
    public abstract void getAddressBean(BDLocation bdLocation);

    /**
     * 获取一个LocationClient
     * @return 用于定位的LocationClient
     */
    public abstract LocationClient getmLocationClient();

}
