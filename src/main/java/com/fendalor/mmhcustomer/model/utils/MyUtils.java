/*
 * Thin helpers, mostly forwarding to Tools, plus the screen width and a stored message count.
 */
package com.fendalor.mmhcustomer.model.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

public class MyUtils {

    public static void mToast(Context context, String msg) {
        Tools.ShowInfo(context, msg);
    }

    public static int getWidth(Context context) {
        // Width in pixels from the current display metrics, which follow the orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, int dp) {
        return Tools.dip2px(context, dp);
    }

    public static void hideSoftInput(Activity activity) {
        Tools.hideSoftInput(activity);
    }

    /**
     * Count of messages already seen, stored as text under "messageNumber" (0 when unset).
     */
    public static int getMessageNumber(Context context) {
        String n = PreferencesUtils.get(context).getString("messageNumber");
        // Empty text also yields 0; stored text that isn't a whole number makes parseInt throw
        // NumberFormatException.
        return TextUtils.isEmpty(n) ? 0 : Integer.parseInt(n);
    }
}
