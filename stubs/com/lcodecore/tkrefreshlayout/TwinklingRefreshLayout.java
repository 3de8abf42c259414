// Replacement for TwinklingRefreshLayout: only the members this app calls.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/** Wraps one scrolling child; pulling down at its top refreshes, pulling up at its end loads more. */
public class TwinklingRefreshLayout extends FrameLayout {
    private View header, bottom;
    private RefreshListenerAdapter listener;
    private boolean enableRefresh = true, enableLoadmore = true;
    private float downY;

    public TwinklingRefreshLayout(Context context) {
        super(context);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeaderView(View view) {
        header = view;
        addIndicator(view, Gravity.TOP);
    }

    public void setBottomView(View view) {
        bottom = view;
        addIndicator(view, Gravity.BOTTOM);
    }

    private void addIndicator(View view, int gravity) {
        view.setVisibility(GONE);
        // With no setHeaderView or setBottomView call, this stub draws nothing, while the library
        // falls back to its own default header and footer views.
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity | Gravity.CENTER_HORIZONTAL));
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    public void startRefresh() {
        show(header, true);
        listener.onRefresh(this);
    }

    public void startLoadMore() {
        show(bottom, true);
        listener.onLoadMore(this);
    }

    public void finishRefreshing() {
        show(header, false);
    }

    public void finishLoadmore() {
        show(bottom, false);
    }

    private static void show(View v, boolean on) {
        if (v != null) v.setVisibility(on ? VISIBLE : GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            View content = getChildAt(0);
            float dy = ev.getY() - downY, min = 60 * getResources().getDisplayMetrics().density;
            // This stub acts only when the finger lifts after a vertical move of more than 60dp.
            // The library drags the header or footer along with the finger instead.
            if (dy > min && enableRefresh && !content.canScrollVertically(-1)) startRefresh();
            else if (-dy > min && enableLoadmore && !content.canScrollVertically(1)) startLoadMore();
        }
        return super.dispatchTouchEvent(ev);
    }
}
