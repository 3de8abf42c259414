package com.fendalor.mmhcustomer.view.dialog;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import com.fendalor.mmhcustomer.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * Popup of the shop page telling what the platform has certified; a tap anywhere closes it.
 */
public class AuthenticationDialog extends BasePopupWindow {

    public AuthenticationDialog(Context context) {
        super(context);
    }

    @Override
    protected Animation initShowAnimation() {
        // No show animation, so the popup appears at once.
        return null;
    }

    @Override
    public View getClickToDismissView() {
        // The whole popup view is the dismiss target, so a tap anywhere on it closes it.
        return getPopupWindowView();
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.dialog_authentication);
    }

    @Override
    public View initAnimaView() {
        // No view is animated.
        return null;
    }
}
