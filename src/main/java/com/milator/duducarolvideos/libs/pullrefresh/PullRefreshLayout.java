package com.milator.duducarolvideos.libs.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull to refresh around one scrolling child. SwipeRefreshLayout does the work: its
 * setColorSchemeColors, setOnRefreshListener and setRefreshing are the ones the screens call.
 */
public class PullRefreshLayout extends SwipeRefreshLayout {

    public PullRefreshLayout(Context context) {
        super(context);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Keeps SwipeRefreshLayout's spinner, the only style there is.
     */
    public void setRefreshStyle() {
    }
}
