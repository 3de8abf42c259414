/*
 * A generic base adapter that inflates one item layout for every row and passes each row's data
 * object and holder to the subclass's onConvert. The holder caches child views by id and offers
 * chainable setters for text, URL images, visibility and click listeners, so subclasses bind by
 * view id alone. Both setList variants first call clearHolderCache so a subclass can drop its own
 * holder caches. They then swap the backing list and trigger either a full refresh or a ranged
 * change notice.
 */
package com.fendalor.mmhcustomer.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendalor.mmhcustomer.model.utils.ImageUtils;

import java.util.List;

/**
 * RecyclerView Adapter 基类
 * @param <T>
 */
public abstract class RecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerViewAdapter.BaseRecyclerViewHolder> {

    protected final Context mContext;

    /**
     * Held by reference and not copied, so changes made to this list elsewhere reach the adapter
     * only after a notify call.
     */
    protected List<T> datas;

    /**
     * A single layout resource is used for all rows, and the viewType argument is ignored.
     */
    private final int mItemLayoutId;
    public RecyclerViewAdapter(Context context, List<T> datas, int itemLayoutId) {

        mContext = context;
        this.datas = datas;
        mItemLayoutId = itemLayoutId;
    }

    @Override

    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still lets the row's layout params be resolved against it.
        View contentView = LayoutInflater.from(mContext).inflate(mItemLayoutId, viewGroup, false);

        return new BaseRecyclerViewHolder(contentView);

    }

    public void setList(List<T> data) {

        clearHolderCache();

        this.datas = data;

        notifyDataSetChanged();
    }

    /**
     * A ranged refresh happens only when both lists are non-null, have equal size, and the last
     * visible index is inside the new list. For example, with two 20-item lists, first 3 and last
     * 7 notifies 5 items at positions 3 to 7. Any other case, including either list being null,
     * falls back to a full refresh.
     */
    public void setList(List<T> data, int firstVisiblePosition, int lastVisiblePosition) {

        clearHolderCache();

        if (data != null && datas != null && data.size() == datas.size()

                && lastVisiblePosition < data.size()) {

            this.datas = data;

            // 第二个参数为条目数量
            notifyItemRangeChanged(

                    firstVisiblePosition, lastVisiblePosition - firstVisiblePosition + 1);

        } else {

            this.datas = data;

            notifyDataSetChanged();

        }
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {

        // The position is below getItemCount, so datas is non-null whenever this runs.
        onConvert(holder, datas.get(position), position);
    }

    /**
     * 数据绑定
     * @param holder 控件包
     * @param t 数据对象
     * @param position 位置
     */
    public abstract void onConvert(BaseRecyclerViewHolder holder, T t, int position);

    @Override

    public int getItemCount() {

        // A null list shows as an empty list instead of failing.
        return this.datas == null ? 0 : this.datas.size();
    }

    /**
     * Hook run before every list swap in setList; the default keeps no cache, so it does nothing.
     */
    protected void clearHolderCache() {

        // 通用的没有缓存，重写自己缓存的 ViewHolder 需要实现

    }

    public static class BaseRecyclerViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        /**
         * Maps view id to the child view and is filled lazily by retrieveView.
         */
        private final SparseArray<View> mViews;

        private final View mConvertView;

        private OnItemClickListener mOnItemClickListener;

        public BaseRecyclerViewHolder(View itemView) {

            super(itemView);

            mConvertView = itemView;

            // A click on the whole row is routed through onClick to the item listener.
            mConvertView.setOnClickListener(this);

            mViews = new SparseArray<>();
        }

        public SparseArray<View> getAllHolderViews() {

            return mViews;
        }

        public View getConvertView() {

            return mConvertView;
        }

        public View getView(int viewId) {

            return retrieveView(viewId);
        }

        /**
         * Runs findViewById once per id and then serves the view from the cache. An id not found
         * under the row yields null, and because a null entry reads as a miss, the lookup repeats
         * on the next call.
         */
        private View retrieveView(int viewId) {

            final View view = mViews.get(viewId);
            if (view == null) {

                final View viewById = mConvertView.findViewById(viewId);
                mViews.put(viewId, viewById);

                return viewById;
            }
            return view;
        }

        public BaseRecyclerViewHolder setText(int viewId, CharSequence text) {

            // The cast requires the id to name a TextView inside this row.
            TextView view = (TextView) retrieveView(viewId);
            view.setText(text);
            return this;
        }

        /**
         * 通过图片的url来设置图片
         * @param viewId 控件ID
         * @param url url地址
         * @return 可级联的ViewHolder,即其本身
         */
        public BaseRecyclerViewHolder setImageByUrl(int viewId, String url) {

            ImageView view = (ImageView) retrieveView(viewId);
            // Loading and display are left to ImageUtils.displayImages with the given URL and
            // view.
            ImageUtils.displayImages(url, view);
            return this;
        }

        /**
         * 设置布局的可见性
         * @param viewId 控件id
         * @param visible see {@link View#setVisibility(int)}
         * @return 可级联的ViewHolder --- > 即其本身
         */
        public BaseRecyclerViewHolder setVisible(int viewId, boolean visible) {

            View view = retrieveView(viewId);
            // false maps to GONE instead of INVISIBLE, so the view also gives up its layout space.
            int visibility = visible ? View.VISIBLE : View.GONE;

            view.setVisibility(visibility);

            return this;
        }

        /**
         * 设置点击事件
         * @param viewId 控件id
         * @param listener 监听器
         * @return ViewHolder,即其本身
         */
        public BaseRecyclerViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {

            View view = retrieveView(viewId);
            view.setOnClickListener(listener);

            return this;
        }

        public BaseRecyclerViewHolder setOnItemClickListener(OnItemClickListener onItemClickListener) {

            this.mOnItemClickListener = onItemClickListener;

            return this;
        }

        @Override

        public void onClick(View v) {

            // Until a listener is set, row clicks are ignored.
            if (mOnItemClickListener != null) {

                mOnItemClickListener.onItemClick();
            }
        }
    }

    /**
     * The callback receives no position or data, so any row context has to be captured when the
     * listener is created.
     */
    public interface OnItemClickListener {

        void onItemClick();
    }
}
