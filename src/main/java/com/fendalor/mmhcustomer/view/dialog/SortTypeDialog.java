/*
 * A pop-up with two tabs that share one row list. Tab 0 shows entries passed in through setData,
 * and tab 1 shows two fixed entries built in the constructor. setType switches the tab, recolors
 * the two tab labels and refills the shared list in place before telling the adapter. Tapping a
 * row marks only that row as chosen and reports its id and the current tab to the ClickListener.
 * The pop-up then closes a moment later, so the listener must be set before any row can be tapped.
 */
package com.fendalor.mmhcustomer.view.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fendalor.mmhcustomer.R;
import com.fendalor.mmhcustomer.model.entity.SortType;
import com.fendalor.mmhcustomer.model.utils.JumpUtils;
import com.fendalor.mmhcustomer.view.activity.SearchActivity;
import com.fendalor.mmhcustomer.view.adapter.SortAdapter;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class SortTypeDialog extends BasePopupWindow implements View.OnClickListener {
    private ListView listView;
    private SortAdapter adapter;
    private Context context;
    private ClickListener dialogClickListener;
    /**
     * Rows actually shown. The adapter is built on this object, so setType only clears and refills
     * it and never reassigns it.
     */
    private List<SortType> list;
    private LinearLayout search;
    /**
     * Source for tab 0, filled by setData. It is read only when setType(0) copies it into list.
     */
    private List<SortType> listData;
    /**
     * Source for tab 1, holding the two fixed entries added in the constructor.
     */
    private List<SortType> listLocal = new ArrayList<>();
    private TextView tvKou;
    private TextView tvSort;
    /**
     * Sent back as the type argument of onItem, so the receiver knows which tab the id came from.
     */
    private int selectedTab;//0是口味 1是排序

    public SortTypeDialog(Context context) {
        super(context);
        this.context = context;
        list = new ArrayList<>();
        listData = new ArrayList<>();
        // initView looks up views in the pop-up layout, which must already exist at this point.
        // The list stays empty until setType is first called.
        initView();
        listLocal.add(new SortType(10087, "默认", 0, 0, "", 1));
        listLocal.add(new SortType(10088, "评价", 0, 0, "", 0));
    }

    private void initView() {
        tvKou = (TextView) findViewById(R.id.tv_kou);
        tvSort = (TextView) findViewById(R.id.tv_sort);
        search = (LinearLayout) findViewById(R.id.lin_search);
        listView = (ListView) findViewById(R.id.listView);
        // A single handler, onClick, serves both tab labels and the search bar and tells them
        // apart by view id.
        setViewClickListener(this, tvKou, tvSort, search);
        adapter = new SortAdapter(context, list);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Single choice: every row is reset to 0 before the tapped row is set to 1, so at
                // most one row shows as chosen.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setChoose(0);
                }
                list.get(position).setChoose(1);
                adapter.notifyDataSetChanged();

                dialogClickListener.onItem(String.valueOf(list.get(position).getId()), selectedTab);

                // Closing is posted 100 ms later on a Handler for the calling UI thread, so the
                // redraw of the new choice is queued first.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 100);
            }
        });
    }

    public void setData(List<SortType> listData) {
        // Appends without clearing, so a second call adds to the first set. The rows on screen
        // change only on the next setType(0).
        this.listData.addAll(listData);
    }

    public void setType(int tab) {
        selectedTab = tab;
        // Any tab other than 0 is treated as tab 1. The chosen tab's label turns black and the
        // other turns light black.
        if (tab == 0) {
            tvKou.setTextColor(context.getResources().getColor(R.color.black));
            tvSort.setTextColor(context.getResources().getColor(R.color.text_color_light_black));
            list.clear();
            list.addAll(listData);
        } else {
            tvKou.setTextColor(context.getResources().getColor(R.color.text_color_light_black));
            tvSort.setTextColor(context.getResources().getColor(R.color.black));
            list.clear();
            list.addAll(listLocal);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected Animation initShowAnimation() {
        // With false, each child animation keeps its own interpolator, so the cycle interpolator
        // below applies only to the rotation.
        AnimationSet set = new AnimationSet(false);
        // Rotates from 0 to 15 degrees around the view's centre. CycleInterpolator(5) swings it
        // back and forth five times over 400 ms, about 80 ms per swing, alongside the default
        // fade.
        Animation shakeAnima = new RotateAnimation(0, 15, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        shakeAnima.setInterpolator(new CycleInterpolator(5));
        shakeAnima.setDuration(400);
        set.addAnimation(getDefaultAlphaAnimation());
        set.addAnimation(shakeAnima);
        return set;
    }

    @Override
    public View getClickToDismissView() {
        return getPopupWindowView();
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.dialog_good_type);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.tv_kou);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_kou:
                setType(0);
                break;
            case R.id.tv_sort:
                setType(1);
                break;
            case R.id.lin_search:
                // Opens the search screen with no extras. Nothing here closes the pop-up.
                JumpUtils.jumpto(context, SearchActivity.class, null);
                break;
            default:
                break;
        }
    }

    public void setDialogClickListener(ClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }

    /**
     * 事件监听
     */
    public interface ClickListener {
        void onItem(String id, int type);
    }
}
