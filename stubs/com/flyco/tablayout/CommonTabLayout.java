// Replacement for FlycoTabLayout's CommonTabLayout: only the members this app calls.
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/** A row of equal tabs, each an icon over a title; a click selects the tab and swaps the icons. */
public class CommonTabLayout extends LinearLayout {
    private ArrayList<CustomTabEntity> tabs;
    private OnTabSelectListener listener;
    private int current;

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Unlike FlycoTabLayout, which throws IllegalStateException for null or empty tab data, an
     * empty list here just leaves the row empty and null fails with a NullPointerException.
     */
    public void setTabData(ArrayList<CustomTabEntity> tabData) {
        tabs = tabData;
        removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            final int index = i;
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            tab.addView(new ImageView(getContext()));
            TextView title = new TextView(getContext());
            title.setText(tabs.get(i).getTabTitle());
            tab.addView(title);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        update();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    private void select(int index) {
        if (index == current) {
            // There is no null check on the listener, unlike the library, so a tab click before
            // setOnTabSelectListener throws here.
            listener.onTabReselect(index);
            return;
        }
        current = index;
        update();
        listener.onTabSelect(index);
    }

    private void update() {
        for (int i = 0; i < tabs.size(); i++) {
            LinearLayout tab = (LinearLayout) getChildAt(i);
            boolean on = i == current;
            ((ImageView) tab.getChildAt(0)).setImageResource(on ? tabs.get(i).getTabSelectedIcon() : tabs.get(i).getTabUnselectedIcon());
            ((TextView) tab.getChildAt(1)).setTextColor(on ? 0xFF333333 : 0xFF999999);
        }
    }
}
