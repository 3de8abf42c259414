package com.fendalor.mmhcustomer.view.defindview;

import android.content.Context;
import android.util.AttributeSet;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * The home page's shop list (declared in fragment_main2).
 */
public class MyRecycleView extends XRecyclerView {

    /**
     * Adds no behaviour. This two-argument constructor is the one XML inflation calls.
     */
    public MyRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
