/*
 * Detects when horizontal scrolling has stopped by polling the scroll offset after
 * startScrollerTask is called. The check re-posts itself while the offset keeps changing and stops
 * once two reads 100 ms apart match. It then tells the listener the scroll has stopped and whether
 * the view rests at the left edge, at the right edge or in between. The summed child width used
 * for the right-edge test is measured on a start call and then kept.
 */
package com.fendalor.mmhcustomer.view.defindview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 滚动监听
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

    /**
     * Polling interval in milliseconds, passed to postDelayed.
     */
    private int newCheck = 100;

    private int childWidth = 0;

    private int intitPosition;

    private OnScrollStopListner onScrollstopListner;

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    public void setOnScrollStopListner(OnScrollStopListner listner) {

        this.onScrollstopListner = listner;
    }

    private Runnable scrollerTask = new Runnable() {

        public void run() {

            int newPosition = getScrollX();

            // The same offset as at the previous check counts as stopped.
            if (intitPosition - newPosition == 0) {//has stopped

                if (onScrollstopListner != null) {

                    onScrollstopListner.onScrollStoped();

                    Rect drawingRect = new Rect();

                    getDrawingRect(drawingRect);

                    if (getScrollX() == 0) {

                        onScrollstopListner.onScrollToLeftEdge();

                    } else if (childWidth + getPaddingLeft() + getPaddingRight() == drawingRect.right) {

                        onScrollstopListner.onScrollToRightEdge();

                    } else {

                        onScrollstopListner.onScrollToMiddle();

                    }
                }

            } else {

                // Still moving, so store the new offset as the baseline and check again after
                // another interval.
                intitPosition = getScrollX();

                postDelayed(scrollerTask, newCheck);
            }
        }
    };

    /**
     * Nothing inside the view starts polling, so callers must invoke this to get any stop
     * callbacks.
     */
    public void startScrollerTask() {

        intitPosition = getScrollX();

        postDelayed(scrollerTask, newCheck);

        checkTotalWidth();
    }

    private void checkTotalWidth() {

        // The width is summed only while it is still zero, so later changes in child size are not
        // picked up.
        if (childWidth <= 0) {

            int childrenCount = getChildCount();

            for (int i = 0; i < childrenCount; i++) {

                View childAt = getChildAt(i);

                int w = childAt.getWidth();

                childWidth += w;
            }
        }
    }

    public interface OnScrollStopListner {

        void onScrollStoped();

        void onScrollToMiddle();  // 停止滚动时,如果正处在中间,则会触发

        void onScrollToRightEdge(); // 停止滚动时,如果正处在最右边,则会触发

        void onScrollToLeftEdge(); // 停止滚动时,如果正处在最左边,则会触发
    }
}
