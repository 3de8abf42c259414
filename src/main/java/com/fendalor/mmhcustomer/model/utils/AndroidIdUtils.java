/*
 * Reads two device identifiers: the Android ID from system settings, and the Wi-Fi IPv4 address,
 * which int2ip turns from WifiInfo's packed int into dotted text.
 */
package com.fendalor.mmhcustomer.model.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

public class AndroidIdUtils {
    public static String getAndroidId(Context context) {
        return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
    /**
     * 获取IP地址
     */
    public static String getLocalIpAddress(Context context) {
        String ip = null;
        // Any failure, such as a null WifiManager or WifiInfo, is caught, and an error message is
        // returned in place of an address, so callers cannot count on dotted form.
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

            WifiInfo wifiInfo = wifiManager.getConnectionInfo();

            int ipAddress = wifiInfo.getIpAddress();

            ip = int2ip(ipAddress);

        } catch (Exception e) {
            ip = " 获取IP出错!请保证是WIFI,或者请重新打开网络!\n" + e.getMessage();
        }
        return ip;
    }

    /**
     * The lowest byte is printed first, so 0x0100A8C0 gives 192.168.0.1. Masking with 0xFF keeps
     * each part in 0 to 255 even when the int is negative.
     */
    public static String int2ip(int ipInt) {
        StringBuilder sb = new StringBuilder();
        sb.append(ipInt & 0xFF).append(".");
        sb.append((ipInt >> 8) & 0xFF).append(".");
        sb.append((ipInt >> 16) & 0xFF).append(".");
        sb.append((ipInt >> 24) & 0xFF);
        return sb.toString();
    }
}
