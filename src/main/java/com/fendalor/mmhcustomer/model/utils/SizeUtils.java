package com.fendalor.mmhcustomer.model.utils;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Sizes given in design units of a 750-wide screen, scaled to the real screen width.
 * The setLayoutSizeHeightNN methods set the height to a fixed share of the screen width.
 */
public class SizeUtils {

    private final int width;
    private final double scale;

    public SizeUtils(Activity activity) {
        width = activity.getResources().getDisplayMetrics().widthPixels;
        // E.g. a 1080-pixel-wide screen gives scale 1.44, so 100 design units become 144 px.
        scale = width / 750.0;
    }

    public void setTextSize(TextView view, int size) {
        // Pixels, not sp, so the text ignores the user's font scale.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (size * scale));
    }

    public void setLayoutSizeHeight(View view, double height) {
        // The cast truncates: 33 units at scale 1.44 give 47 px.
        setHeight(view, (int) (height * scale));
    }

    public void setLayoutSize(View view, int w, int h) {
        // The view must already have layout params, i.e. be inflated with a parent or attached to
        // one.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = (int) (w * scale);
        lp.height = (int) (h * scale);
        view.setLayoutParams(lp);
    }

    public void setLayoutSizeHeight2(View view) {
        setHeight(view, width / 2);
    }

    public void setLayoutSizeHeight21(View view) {
        // Multiplies before dividing so integer math keeps the share: 1080 * 21 / 100 = 226.
        setHeight(view, width * 21 / 100);
    }

    public void setLayoutSizeHeight24(View view) {
        setHeight(view, width * 24 / 100);
    }

    public void setLayoutSizeHeight82(View view) {
        setHeight(view, width * 82 / 100);
    }

    /** Height of a row of photos: a third of the screen width. */
    public void setLayoutHeight(View view) {
        setHeight(view, width / 3);
    }

    /** Square photo cell, as wide and high as a grid of three with margins allows. */
    public void setWidhtHeight(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // 5/18 of the width, e.g. 300 px on a 1080-pixel screen.
        lp.width = width * 5 / 18;
        lp.height = width * 5 / 18;
        view.setLayoutParams(lp);
    }

    private void setHeight(View view, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = height;
        view.setLayoutParams(lp);
    }
}
