// Replacement for NestRefresh's AbsRefreshLayout: only the members this app calls.
package cn.appsdream.nestrefresh.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/** Wraps one scrolling child; pulling down at its top refreshes, pulling up at its end loads more. */
public abstract class AbsRefreshLayout extends FrameLayout {
    private OnPullListener listener;
    private boolean pullRefreshEnable = true, busy;
    private float downY;

    public AbsRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setOnLoadingListener(OnPullListener listener) {
        this.listener = listener;
    }

    public void startRefresh() {
        busy = true;
        listener.onRefresh(this);
    }

    public void onLoadFinished() {
        busy = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && !busy) {
            View content = getChildAt(0);
            // A pull is judged only on release, by a fixed 60 dp distance, and nothing is drawn
            // while pulling, unlike the library, which shows a header or footer as the child is
            // pulled.
            float dy = ev.getY() - downY, min = 60 * getResources().getDisplayMetrics().density;
            if (dy > min && pullRefreshEnable && !content.canScrollVertically(-1)) {
                startRefresh();
            } else if (-dy > min && !content.canScrollVertically(1)) {
                busy = true;
                listener.onLoading(this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
