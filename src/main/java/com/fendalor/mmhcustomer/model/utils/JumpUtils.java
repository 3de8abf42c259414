/*
 * Starts other screens and apps from a Context: a URL through a view intent, one of this app's
 * classes with string extras, or another installed app by package name, with a toast when that app
 * can't be launched.
 */
package com.fendalor.mmhcustomer.model.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Map;

public class JumpUtils {

    public static void jumptoUrl(Context context, String url) {
        // startActivity throws ActivityNotFoundException when no installed app can open the URL.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void jumpto(Context context, Class<?> cls, Map<String, String> extras) {
        Intent intent = new Intent(context, cls);
        // A null map starts the screen with no extras; every value travels as a String.
        if (extras != null) {
            for (Map.Entry<String, String> e : extras.entrySet()) {
                intent.putExtra(e.getKey(), e.getValue());
            }
        }
        context.startActivity(intent);
    }

    public static void jumptoQQ(Activity activity) {
        openApp(activity, "com.tencent.mobileqq", "未安装QQ");
    }

    public static void jumptoWeChat(Activity activity) {
        openApp(activity, "com.tencent.mm", "未安装微信");
    }

    private static void openApp(Activity activity, String pkg, String missing) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(pkg);
        // getLaunchIntentForPackage returns null when the package is missing or has no launch
        // screen.
        if (intent == null) {
            MyUtils.mToast(activity, missing);
        } else {
            activity.startActivity(intent);
        }
    }
}
