// Replacement for XRecyclerView: only the members this app calls.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView whose adapter is wrapped so header views come before the items and a footer after
 * them. Pulling down at the top or refresh() calls onRefresh; settling with the footer in view calls
 * onLoadMore.
 */
public class XRecyclerView extends RecyclerView {
    private static final int TYPE_FOOT = Integer.MAX_VALUE, TYPE_HEADER = Integer.MIN_VALUE;
    private final List<View> headers = new ArrayList<>();
    private final FrameLayout footBox;
    private View footView;
    private CustomFooterViewCallBack footCallBack;
    private LoadingListener loadingListener;
    private boolean loadingData, noMore;
    private float downY;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footBox = new FrameLayout(context);
        TextView text = new TextView(context);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setText("正在加载...");
        text.setVisibility(GONE);
        setFootView(text, null);
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void addHeaderView(View view) {
        headers.add(view);
    }

    public View getFootView() {
        return footView;
    }

    public void setFootView(View view, CustomFooterViewCallBack callBack) {
        footBox.removeAllViews();
        footBox.addView(view);
        footView = view;
        footCallBack = callBack;
    }

    public void refresh() {
        // The library ignores refresh() while pull refresh is off or no listener is set, and it
        // shows its arrow header; this stub shows no header and calls the listener with no null
        // check.
        loadingListener.onRefresh();
    }

    public void refreshComplete() {
        setNoMore(false);
    }

    public void loadMoreComplete() {
        loadingData = false;
        if (footCallBack != null) footCallBack.onLoadMoreComplete(footView);
        else footView.setVisibility(GONE);
    }

    public void setNoMore(boolean noMore) {
        loadingData = false;
        this.noMore = noMore;
        if (footCallBack != null) {
            footCallBack.onSetNoMore(footView, noMore);
        } else {
            ((TextView) footView).setText(noMore ? "没有更多了" : "正在加载...");
            footView.setVisibility(noMore ? VISIBLE : GONE);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        int last = getAdapter().getItemCount() - 1;
        // The library also skips loading more when no listener is set, when loading more is
        // disabled or while a refresh is running; this stub checks only the loading and no-more
        // flags.
        if (state == SCROLL_STATE_IDLE && !loadingData && !noMore && getChildCount() <= last
                && getChildAdapterPosition(getChildAt(getChildCount() - 1)) == last) {
            loadingData = true;
            if (footCallBack != null) footCallBack.onLoadingMore(footView);
            else footView.setVisibility(VISIBLE);
            loadingListener.onLoadMore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // This stub draws no refresh header and nothing follows the finger, unlike the library's
        // header, which tracks the drag. A refresh fires only on release after a downward move of
        // more than 60dp with the list at its top.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && !canScrollVertically(-1)
                && ev.getY() - downY > 60 * getResources().getDisplayMetrics().density) {
            refresh();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(new WrapAdapter(adapter));
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter inner;

        WrapAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start + headers.size(), count);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start + headers.size(), count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start + headers.size(), count);
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    notifyItemMoved(from + headers.size(), to + headers.size());
                }
            });
        }

        @Override
        public int getItemCount() {
            return headers.size() + inner.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headers.size()) return TYPE_HEADER + position;
            if (position == getItemCount() - 1) return TYPE_FOOT;
            return inner.getItemViewType(position - headers.size());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOT) return holder(footBox);
            if (viewType < TYPE_HEADER + headers.size()) return holder(headers.get(viewType - TYPE_HEADER));
            return inner.onCreateViewHolder(parent, viewType);
        }

        private ViewHolder holder(View view) {
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            return new ViewHolder(view) {
            };
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            int innerPosition = position - headers.size();
            if (innerPosition >= 0 && innerPosition < inner.getItemCount()) inner.onBindViewHolder(holder, innerPosition);
        }
    }
}
