// Replacement for TwinklingRefreshLayout's LoadingView: only the members this app calls.
package com.lcodecore.tkrefreshlayout.footer;

import android.content.Context;
import android.widget.ProgressBar;

/** Load-more indicator: a spinner. */
public class LoadingView extends ProgressBar {
    public LoadingView(Context context) {
        super(context);
    }
}
