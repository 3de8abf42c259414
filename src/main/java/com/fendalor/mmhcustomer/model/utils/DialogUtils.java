package com.fendalor.mmhcustomer.model.utils;

import android.content.Context;

import com.kaopiz.kprogresshud.KProgressHUD;

/**
 * 功能描述：加载dialog封装
 */

public class DialogUtils {
    /**
     * One shared HUD for the whole app, bound to the Context that last initialised it.
     */
    private static KProgressHUD mDialog;

    /**
     * 初始化Dialog
     */
    public static void initDialog(Context context) {
        if (mDialog == null) {
            mDialog = new KProgressHUD(context);
        } else {
            // The old HUD is hidden and replaced by one for the new Context.
            mDialog.dismiss();
            mDialog = new KProgressHUD(context);
        }
    }

    public void show() {
        // Instance method on static state; throws NullPointerException if no dialog was
        // initialised.
        mDialog.show();
    }

    /**
     * 显示dialog
     */
    public static void showWithStatus(Context context,String msg) {
        initDialog(context);
        mDialog.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(msg);
        mDialog.show();
    }

    /**
     * 显示dialog
     */
    public static void showWithStatus(Context context) {
        initDialog(context);
        mDialog.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("加载中,请稍等");
        mDialog.show();
    }

    public static void disMissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            // Clearing lets the next show bind to a fresh Context.
            mDialog = null;
        }
    }

    public static KProgressHUD getDialog(Context context) {
        if (mDialog == null) {
            mDialog = new KProgressHUD(context);
            return mDialog;
        } else {
            return mDialog;
        }
    }

}
