// Replacement for NestRefresh's NestRefreshLayout: only the members this app calls.
package cn.appsdream.nestrefresh.normalstyle;

import android.content.Context;
import android.util.AttributeSet;

import cn.appsdream.nestrefresh.base.AbsRefreshLayout;

public class NestRefreshLayout extends AbsRefreshLayout {
    public NestRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
