/*
 * Static helpers open confirm and alert dialogs. Each helper returns early for a finished
 * activity, records the dialog's owner activity and keeps the newest dialog in the static field.
 * dismissDialog uses that field and the owner to close the dialog from its activity. Each dialog's
 * dismiss listener clears the field only while the field still points at that dialog. A tap on
 * either button dismisses first and then calls the matching listener with the dialog.
 */
package com.fendalor.mmhcustomer.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.fendalor.mmhcustomer.R;

public class ConfirmDialog extends Dialog implements View.OnClickListener {
    /**
     * Holds the newest dialog opened by a static helper, or null once it is dismissed. Each show
     * call overwrites it, so an earlier dialog still on screen stops being tracked.
     */
    public static ConfirmDialog dialog;

    private TextView tv_title;
    private TextView tv_msg;
    private TextView tv_left;
    private TextView tv_right;

    /**
     * Defaults the message gravity to centre and makes the dialog cancelable.
     */
    public static void showDialog(Activity mActivity, String title, String msg, String leftText, String rightText, OnLeftListener leftListener, final OnRightListener rightListener) {
        showDialog(mActivity, title, msg, leftText, rightText, leftListener, rightListener, Gravity.CENTER);
    }

    public static void showDialog(Activity mActivity, String title, String msg, String leftText, String rightText, OnLeftListener leftListener, final OnRightListener rightListener, int gravity) {
        showDialog(mActivity, title, msg, leftText, rightText, leftListener, rightListener, gravity, true);
    }

    /**
     * cancelable governs both the back key and touches outside the dialog. The owner activity is
     * recorded so dismissDialog can match it.
     */
    public static void showDialog(Activity mActivity, String title, String msg, String leftText, String rightText, OnLeftListener leftListener, final OnRightListener rightListener, int gravity, boolean cancelable) {
        if (activityIsFinished(mActivity)) {
            return;
        }
        dialog = new ConfirmDialog(mActivity, false);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setContext(title, msg, leftText, rightText, gravity);
        dialog.setRightListener(rightListener);
        dialog.setLeftListener(leftListener);
        dialog.setOwnerActivity(mActivity);
        // Clears the static reference when this dialog is dismissed, so the field does not keep a
        // closed dialog or its activity.
        dialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (ConfirmDialog.dialog == dialog) {
                    ConfirmDialog.dialog = null;
                }
            }
        });
        dialog.show();
    }

    /**
     * Single-button variant. alert = true picks the right button's alert background, a null left
     * text hides the left button, the message is left-aligned, and neither back nor an outside
     * touch closes it. Without a right listener, the button only dismisses.
     */
    public static void showAlert(Activity mActivity, String title, String msg, String rightText, final OnRightListener rightListener) {
        if (activityIsFinished(mActivity)) {
            return;
        }
        dialog = new ConfirmDialog(mActivity, true);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContext(title, msg, null, rightText, Gravity.LEFT);
        if (rightListener != null) {
            dialog.setRightListener(rightListener);
        }
        dialog.setOwnerActivity(mActivity);
        dialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (ConfirmDialog.dialog == dialog) {
                    ConfirmDialog.dialog = null;
                }
            }
        });
        dialog.show();
    }

    /**
     * Closes the tracked dialog only when it is showing and its owner activity equals mActivity by
     * toString(); mActivity must not be null. The field is then set to null.
     */
    public static void dismissDialog(Activity mActivity) {
        if (dialog == null || !dialog.isShowing()
                || dialog.getOwnerActivity() == null
                || !dialog.getOwnerActivity().toString().equals(mActivity.toString())) {
            return;
        }
        dialog.dismiss();
        dialog = null;
    }

    /**
     * alert selects the right button's background. The width is 70% of the display width, so 756
     * px on a 1080 px display.
     */
    public ConfirmDialog(Context context, boolean alert) {
        super(context, R.style.utils_circle_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_confim, null);
        tv_title = view.findViewById(R.id.tv_title);
        tv_msg = view.findViewById(R.id.tv_msg);
        tv_left = view.findViewById(R.id.tv_left);
        tv_right = view.findViewById(R.id.tv_right);
        tv_right.setBackgroundResource(alert ? R.drawable.shape_alert_bottom : R.drawable.shape_confirm_right);
        tv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        Display display = window.getWindowManager().getDefaultDisplay();
        lp.width = (int) (display.getWidth() * 0.7);
        window.setAttributes(lp);
    }

    /**
     * Same setup with a caller-supplied layout and width fraction. The layout must contain
     * tv_title, tv_msg, tv_left and tv_right. A scale of 0.8 on a 1080 px display gives 864 px.
     * The right button keeps the layout's own background.
     */
    public ConfirmDialog(Context context, int resId, float scale) {
        super(context, R.style.utils_circle_dialog);
        View view = LayoutInflater.from(context).inflate(resId, null);
        tv_title = view.findViewById(R.id.tv_title);
        tv_msg = view.findViewById(R.id.tv_msg);
        tv_left = view.findViewById(R.id.tv_left);
        tv_right = view.findViewById(R.id.tv_right);
        tv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        Display display = window.getWindowManager().getDefaultDisplay();
        lp.width = (int) (display.getWidth() * scale);
        window.setAttributes(lp);
    }

    /**
     * A null leftText hides the left button and any other value shows it again, so a reused dialog
     * can switch between one and two buttons. gravity aligns only the message text.
     */
    public void setContext(String title, String context, String leftText, String rightText, int gravity) {
        tv_msg.setText(context);
        tv_msg.setGravity(gravity);
        if (leftText == null) {
            tv_left.setVisibility(View.GONE);
        } else {
            tv_left.setVisibility(View.VISIBLE);
            tv_left.setText(leftText);
        }
        tv_right.setText(rightText);
        tv_title.setText(title);
    }

    @Override
    public void onClick(View v) {
        // The dismiss listener runs after the callback and clears the static field only while it
        // holds this dialog, so a new dialog shown by the callback stays tracked.
        dismiss();
        if (v.getId() == R.id.tv_right && mOnRightListener != null) {
            mOnRightListener.onClick(this);
        } else if (v.getId() == R.id.tv_left && mOnLeftListener != null) {
            mOnLeftListener.onClick(this);
        }
    }

    private OnRightListener mOnRightListener;

    public void setRightListener(OnRightListener l) {
        this.mOnRightListener = l;
    }

    private OnLeftListener mOnLeftListener;

    public void setLeftListener(OnLeftListener l) {
        this.mOnLeftListener = l;
    }

    public interface OnRightListener {
        void onClick(ConfirmDialog dialog);
    }

    public interface OnLeftListener {
        void onClick(ConfirmDialog dialog);
    }

    /**
     * True for a null or finishing activity; the show helpers then return without creating a
     * dialog.
     */
    public static boolean activityIsFinished(Activity mActivity) {
        return mActivity == null || mActivity.isFinishing();
    }
}
