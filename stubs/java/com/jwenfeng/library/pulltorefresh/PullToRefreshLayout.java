/*
 * Stand-in for the pulltorefresh library's layout (com.jwenfeng.library.pulltorefresh), which no
 * registry serves. It wraps one scrolling child: a pull down released while the child is at its top
 * calls refresh(), a pull up released while it is at its bottom calls loadMore(), once a pull; it
 * shows no spinner, so finishRefresh/finishLoadMore have nothing to hide.
 */
package com.jwenfeng.library.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class PullToRefreshLayout extends FrameLayout {

    private static final int PULL_DISTANCE = 120;
    private BaseRefreshListener listener;
    private float downY;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRefreshListener(BaseRefreshListener listener) {
        this.listener = listener;
    }

    public void finishRefresh() {
    }

    public void finishLoadMore() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View child = getChildAt(0);
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && listener != null && child != null) {
            float dy = ev.getY() - downY;
            if (dy > PULL_DISTANCE && !child.canScrollVertically(-1)) {
                listener.refresh();
            } else if (dy < -PULL_DISTANCE && !child.canScrollVertically(1)) {
                listener.loadMore();
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
