package com.fendalor.mmhcustomer.model.utils;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * Setup and completion helpers for XRecyclerView lists.
 */
public class RefreshUtils {

    /**
     * Vertical list whose rows are parted by a gap of dividerPx showing the colour colorRes.
     */
    public static void initList(Context context, XRecyclerView view, final int dividerPx, int colorRes) {
        view.setLayoutManager(new LinearLayoutManager(context));
        // The background shows through the gaps, giving the divider its colour.
        view.setBackgroundColor(ContextCompat.getColor(context, colorRes));
        view.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View child, RecyclerView parent, RecyclerView.State state) {
                // Only the bottom is offset, so the last row also gets a gap and the first has
                // none above it.
                outRect.bottom = dividerPx;
            }
        });
    }

    /**
     * Ends the pull-to-refresh or load-more that brought the adapter's new rows.
     */
    public static void onRefresh(RecyclerView.Adapter adapter, XRecyclerView view) {
        // Both are ended because either gesture may have started the load.
        view.refreshComplete();
        view.loadMoreComplete();
    }
}
