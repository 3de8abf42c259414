/*
 * Reads the installed version code, and reads or writes plain clipboard text through system
 * services.
 */
package com.fendalor.mmhcustomer.model.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;

public class SystemUtils {

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup gives 0.
            return 0;
        }
    }

    public static String getClipboardText(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Takes the first item of the primary clip and turns its text into a String.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    public static void ClipboardText(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the whole primary clip with one plain-text item labelled "text".
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
