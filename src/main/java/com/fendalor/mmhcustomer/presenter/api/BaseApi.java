package com.fendalor.mmhcustomer.presenter.api;

/**
 * 服务器地址取自系统属性 mmh.server
 */
public class BaseApi {

    /**
     * Read once at class load; setting mmh.server later has no effect.
     */
    public static final String BASE_URL = System.getProperty("mmh.server", "http://127.0.0.1:8765/");

    /**
     * OSS 的 mombraise 桶，图片在 image/ 下
     */
    public static final String IMAGE_URL = BASE_URL + "mombraise/image/";

    /**
     * 分享地址，MainActivity 用字典 share_url 覆盖
     */
    public static String ShareHttp = BASE_URL + "share?uid=";
}
