/*
 * Lets the user choose an address on a map and returns its coordinates and text. The map starts at
 * an address passed in the "baidu" extra, or at the app's stored location. One location fix
 * updates the marker layer, then turns on map-move tracking. After that, each time the map stops
 * moving, the new centre is reverse-geocoded into the label. A suggestion search fills a list, and
 * choosing an entry recentres the map. Save returns latitude, longitude and address with
 * RESULT_OK.
 */
package com.fendalor.mmhcustomer.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.fendalor.mmhcustomer.MyApplication;
import com.fendalor.mmhcustomer.R;
import com.fendalor.mmhcustomer.model.entity.Address;
import com.fendalor.mmhcustomer.model.utils.MyUtils;
import com.fendalor.mmhcustomer.view.adapter.LocationAdapter;

import java.util.List;

/**
 * latitude, longitude and addr hold the point currently chosen, and the save button returns
 * exactly these three values.
 */
public class MapActivity extends BaseActivity implements BDLocationListener,
        BaiduMap.OnMapStatusChangeListener, OnGetGeoCoderResultListener, OnGetSuggestionResultListener {

    @BindView(R.id.chooseMap_mv)
    MapView chooseMapMv;
    @BindView(R.id.addressContent)
    TextView addressContent;
    @BindView(R.id.searchBtn)
    TextView searchBtn;
    @BindView(R.id.ll_search_address)
    LinearLayout llSearchAddress;
    @BindView(R.id.pop_search)
    LinearLayout popSearch;
    @BindView(R.id.search_map)
    EditText searchMap;
    @BindView(R.id.lv_address)
    ListView lvAddress;

    private BaiduMap map;
    private double latitude;
    private double longitude;
    private String addr;
    private LocationClient mLocationClient;
    private BitmapDescriptor mCurrentMarker;
    private MyLocationConfiguration.LocationMode mCurrentMode;
    private GeoCoder mGeoCoder;
    SuggestionSearch mPoiSearch;
    /**
     * City used to limit every suggestion search. It stays "成都市" unless MyApplication.cityName is
     * non-empty.
     */
    private String city = "成都市";
    LocationAdapter locationAdapter;
    Address address;
    /**
     * Holds the same suggestions the list adapter shows, so a list position indexes straight into
     * it. It stays null until the first successful suggestion result.
     */
    List<SuggestionResult.SuggestionInfo> poiInfoList;
    String searchAdd = "";

    @Override
    protected int getLayout() {

        return R.layout.activity_map;
    }

    @Override
    public void initView() {
        SDKInitializer.initialize(getApplicationContext());
        setTitle("地址选择");
    }

    @Override
    public void initData() {
        if (!TextUtils.isEmpty(MyApplication.cityName)) {
            city = MyApplication.cityName;
        }
        map = chooseMapMv.getMap();
        map.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // 开启定位图层
        map.setMyLocationEnabled(true);
        mGeoCoder = GeoCoder.newInstance();
        // 定位图标
        mCurrentMarker = BitmapDescriptorFactory
                .fromResource(R.mipmap.icon_map_location);
        // 定位模式更新，跟随
        mCurrentMode = MyLocationConfiguration.LocationMode.FOLLOWING;
        address = (Address) getIntent().getSerializableExtra("baidu");
        LatLng latLng;
        // The passed address is used only when its text is non-empty. Otherwise the app-wide
        // address and coordinates are used for both the label and the map centre.
        if (address != null && !TextUtils.isEmpty(address.getAddress())) {
            addressContent.setText(address.getAddress());
            latLng = new LatLng(address.getLatitude(), address.getLongitude());
        } else {
            addressContent.setText(MyApplication.address);
            latLng = new LatLng(MyApplication.Latitude, MyApplication.Longitude);
        }
        // setMap reads the label for addr, so the label must be set before this call, as both
        // branches above do.
        setMap(latLng);

        locationInit();
        initClick();

    }

    /**
     * Shows the save button in the title bar and then wires up the search views.
     */
    public void initClick() {
        showTitleRightBt("保存", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // addr is empty when nothing has been chosen, or when the label was empty at the
                // time setMap read it.
                if (TextUtils.isEmpty(addr)) {
                    Toast.makeText(MapActivity.this, "请选择地址", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("latitude", latitude);
                    intent.putExtra("longitude", longitude);
                    intent.putExtra("address", addr);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        search();
    }

    private void search() {
        mPoiSearch = SuggestionSearch.newInstance();
        mPoiSearch.setOnGetSuggestionResultListener(this);
        // The first search uses the passed address, or the city name when there is none, so the
        // list already has entries before the user types.
        if (address != null && !TextUtils.isEmpty(address.getAddress())) {
            searchAdd = address.getAddress();
        } else {
            searchAdd = city;
        }

        mPoiSearch.requestSuggestion((new SuggestionSearchOption())
                .city(city)
                .keyword(searchAdd));

        searchMap.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text sends no request, so clearing the box leaves the previous suggestions
                // in the list.
                if (!TextUtils.isEmpty(s)) {
                    mPoiSearch.requestSuggestion((new SuggestionSearchOption())
                            .city(city)
                            .keyword(searchMap.getText().toString()));
                }
            }
        });

        lvAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyUtils.hideSoftInput(MapActivity.this);
                popSearch.setVisibility(View.GONE);
                // This throws if the list is tapped before any suggestion result has filled
                // poiInfoList.
                SuggestionResult.SuggestionInfo info = poiInfoList.get(position);
                // A suggestion without a point is not taken, so the label keeps the saved address.
                if (info.pt == null) return;

                addressContent.setText(info.key);
                setMap(info.pt);
            }
        });

        llSearchAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popSearch.setVisibility(View.VISIBLE);
                // Setting this text fires afterTextChanged, which at once requests suggestions for
                // the current address.
                searchMap.setText(addressContent.getText().toString());
                searchMap.setSelection(addressContent.getText().length());
            }
        });

        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyUtils.hideSoftInput(MapActivity.this);
                mPoiSearch.requestSuggestion((new SuggestionSearchOption())
                        .city(city)
                        .keyword(searchMap.getText().toString()));
            }
        });
    }


    /**
     * locationSDKInit sets the options and starts the client. requestLocation is then sent only if
     * the client reports it has not started.
     */
    public void locationInit() {
        mLocationClient = new LocationClient(this);
        mLocationClient.registerLocationListener(this);
        locationSDKInit();
        if (!mLocationClient.isStarted()) {
            mLocationClient.requestLocation();
        }

    }

    /**
     * A null point is ignored. Otherwise the map is cleared and the coordinates are stored. addr
     * is copied from the label, so callers set the label text first, and the map is centred at
     * zoom 17.
     */
    private void setMap(LatLng ltlg) {
        if (ltlg != null) {
            if (map != null) map.clear();
            latitude = ltlg.latitude;
            longitude = ltlg.longitude;
            addr = addressContent.getText().toString();
            MapStatusUpdate status = MapStatusUpdateFactory.newLatLngZoom(ltlg, 17f);
            if (status != null) map.setMapStatus(status);
        }
    }

    /**
     * Asks for high-accuracy fixes with GPS in bd09ll coordinates, including an address, a
     * location description and nearby POIs.
     */
    public void locationSDKInit() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    /**
     * Only the accuracy radius comes from the fix. The location point is the stored latitude and
     * longitude, meaning the point chosen so far, with a fixed direction of 100.
     */
    public void onReceiveLocation(BDLocation location) {
        // 定位数据
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(location.getRadius())
                // 此处设置开发者获取到变方向信息，顺时针0-360
                .direction(100).latitude(latitude)
                .longitude(longitude).build();
        // 设置定位数据
        map.setMyLocationData(locData);
        // 更新方式
        map.setMapStatus(MapStatusUpdateFactory
                .newMapStatus(new MapStatus.Builder().zoom(18).build()));
        // 更改定位图标
        MyLocationConfiguration config = new MyLocationConfiguration(
                mCurrentMode, true, mCurrentMarker);
        map.setMyLocationConfiguration(config);
        // The location layer is switched off and the client stopped, so this handler processes a
        // single fix.
        map.setMyLocationEnabled(false);
        mLocationClient.stop();
        // Map-move tracking starts only now. Before the first fix, moving the map does not change
        // the chosen point.
        map.setOnMapStatusChangeListener(this);
    }

    public void onConnectHotSpotMessage(String s, int i) {

    }

    //地图状态改变
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    public void onMapStatusChange(MapStatus mapStatus) {

    }

    /**
     * The finished map centre becomes the chosen point, and a reverse geocode is requested for it.
     * onGetReverseGeoCodeResult then fills in the address.
     */
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
//根据屏幕中心点变更 获得地理位置
        latitude = mapStatus.target.latitude;
        longitude = mapStatus.target.longitude;
        mGeoCoder.setOnGetGeoCodeResultListener(this);

//        根据地理位置去获得详细地址信息
        ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
        reverseGeoCodeOption.location(new LatLng(latitude, longitude));
        mGeoCoder.reverseGeoCode(reverseGeoCodeOption);
    }

    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {


    }

    /**
     * The geocoded address replaces both addr and the label. The coordinates are replaced only
     * when the result carries a location, otherwise the map centre stays.
     */
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        //将定位的信息显示出来
        addr = reverseGeoCodeResult.getAddress();
        addressContent.setText(addr);

        LatLng location = reverseGeoCodeResult.getLocation();
        if (location != null) {
            latitude = location.latitude;         //纬度
            longitude = location.longitude; //经度
        }


    }


    //模糊搜索监听
    @Override
    public void onGetSuggestionResult(SuggestionResult res) {
        // A null or failed result is ignored, so the list and poiInfoList keep their previous
        // contents.
        if (res == null || res.error != SearchResult.ERRORNO.NO_ERROR) {
            return;
        } else {
            poiInfoList = res.getAllSuggestions();
            locationAdapter = new LocationAdapter(MapActivity.this, res.getAllSuggestions());
            lvAddress.setAdapter(locationAdapter);
            locationAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Releases the suggestion search, the geocoder, the location client and the map view.
     * mPoiSearch is created only in search(), reached from initData.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPoiSearch.destroy();
        mGeoCoder.destroy();
        mLocationClient.unRegisterLocationListener(this);
        mLocationClient.stop();
        chooseMapMv.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BaseActivity already bound the views before initView; this binds them once more.
        ButterKnife.bind(this);
    }
}
