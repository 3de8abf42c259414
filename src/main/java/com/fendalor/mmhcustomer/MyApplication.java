/*
 * Sets up the app's third-party services once per process and keeps shared state in static fields:
 * the application context, an OSS client, a map service, and the current phone, city and location.
 * onCreate stores the context first and then configures, in this order, sharing and social login,
 * the map SDK with location, OSS, the image loader, JPush, xUtils and MQConfig. Other classes read
 * the results through getContext(), getOss() and the public static fields.
 */
package com.fendalor.mmhcustomer;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.meiqia.meiqiasdk.util.MQConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.common.QueuedWork;
import com.fendalor.mmhcustomer.presenter.api.BaseApi;
import com.fendalor.mmhcustomer.view.service.MapService;

import org.xutils.x;

import java.net.URI;

public class MyApplication extends MultiDexApplication {
    private static Context context;
    private static OSS oss;
    private static MapService mapService;

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before any setup step, so getContext() already returns this instance while the
        // steps below run.
        context = this;

        umeng();
        baidu();

        //oss
        oss();

        //ImageLoader
        imageLoader();

        //JPush接收消息
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);

        //xUtils3
        x.Ext.init(this);
        x.Ext.setDebug(false);

        //美洽
        MQConfig.init(this, "YOUR_MEIQIA_APP_KEY", null);
    }

    private void baidu() {
        // The map SDK is initialized before MapService is built, so its location setup runs
        // against an initialized SDK.
        SDKInitializer.initialize(getApplicationContext());
        mapService = new MapService(getApplicationContext());
        mapService.initLocation();
    }

    private void umeng() {
        UMShareAPI.get(this);
        /* 设置开启日志,发布时请关闭日志 */
        Config.DEBUG = false;

        QueuedWork.isUseThreadPool = false;
        // umeng微信登录
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        // QQ和Qzone
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    private void oss() {
        String endpoint = "http://oss-cn-shenzhen.aliyuncs.com";
        OSSCredentialProvider credentialProvider =
                new OSSPlainTextAKSKCredentialProvider("YOUR_OSS_ACCESS_KEY_ID", "YOUR_OSS_ACCESS_KEY_SECRET");

        ClientConfiguration conf = new ClientConfiguration();
        // Requests go through the server of the mmh.server setting (BaseApi), as an HTTP proxy.
        conf.setProxyHost(URI.create(BaseApi.BASE_URL).getHost());
        // URI.getPort() returns -1 when BASE_URL names no explicit port, and that value is passed
        // to setProxyPort unchanged.
        conf.setProxyPort(URI.create(BaseApi.BASE_URL).getPort());
        conf.setConnectionTimeout(15 * 1000); // 连接超时，15秒
        conf.setSocketTimeout(15 * 1000); // socket超时，15秒
        conf.setMaxConcurrentRequest(8); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数

        // Stored in the static field that getOss() returns; it stays null until onCreate has
        // reached this step.
        oss = new OSSClient(getApplicationContext(), endpoint, credentialProvider, conf);
    }

    private void imageLoader() {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.ic_image_loading)
                .showImageOnFail(R.mipmap.ic_image_loading)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        // The disk cache is capped at 50 * 1024 * 1024 = 52,428,800 bytes and at 100 files; images
        // with an empty URI or a failed load show ic_image_loading.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .defaultDisplayImageOptions(defaultOptions)
                .discCacheSize(50 * 1024 * 1024)
                .discCacheFileCount(100)
                .writeDebugLogs()
                .build();

        // ImageLoader.getInstance() is a singleton, so this configuration applies to every later
        // use in the app.
        ImageLoader.getInstance().init(config);
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Public static fields shared across the app: phone and cityName start empty, cityId starts at
     * 510100, and address and bdLocation start null until other code assigns them.
     */
    public static String phone = "";
    public static String address;
    public static int cityId = 510100;
    public static String cityName = "";
    /**
     * Latitude and Longitude default to 0.0 until assigned.
     */
    public static double Latitude;
    public static double Longitude;
    public static BDLocation bdLocation;

    public static OSS getOss() {
        return oss;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes outside the primary dex can load during the setup
        // steps.
        MultiDex.install(this);
    }
}
