package com.fendalor.mmhcustomer.view.defindview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The home page's shop list: a list showing all its rows inside the page's scroll view.
 */
public class MyListView extends ShowAllListView {

    /**
     * Adds nothing to ShowAllListView; all the measuring happens there.
     */
    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
