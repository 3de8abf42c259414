/*
 * Static Android helpers for the keyboard, toasts, network state, the dialer, dp-to-pixel
 * conversion and the photo picker, each acting on the Context or Activity it is given.
 */
package com.fendalor.mmhcustomer.model.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import me.iwf.photopicker.PhotoPickerActivity;

public class Tools {

    public static void hideSoftInput(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's token stands for the whole window, so the keyboard is hidden whichever
        // field has focus.
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    public static void ShowInfo(Context context, String info) {
        Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // False when no network is active, or when the active one is still connecting.
        return info != null && info.isConnected();
    }

    /**
     * Opens the dialer with the number filled in; the user places the call.
     */
    public static void startCall(Context context, String phone) {
        // The NEW_TASK flag lets a non-Activity Context, such as the application, start the
        // dialer.
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static int dip2px(Context context, int dp) {
        // Adding 0.5 rounds to the nearest pixel before the int cast truncates: 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The result Intent carries the chosen paths as ArrayList<String> under "SELECTED_PHOTOS".
     */
    public static void startPhotoPicker(Activity activity, int maxCount, int requestCode) {
        // maxCount caps how many photos can be picked; the result returns to onActivityResult with
        // requestCode.
        activity.startActivityForResult(new Intent(activity, PhotoPickerActivity.class)
                .putExtra(PhotoPickerActivity.EXTRA_MAX_COUNT, maxCount), requestCode);
    }
}
