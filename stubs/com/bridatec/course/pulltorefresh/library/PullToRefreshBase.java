// Stand-in for the pull-to-refresh library: a refresh indicator above a scrolling view. A drag down
// while the view is at its top calls onPullDownToRefresh, a drag up at its bottom onPullUpToRefresh;
// the indicator shows until onRefreshComplete.
package com.bridatec.course.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final ProgressBar indicator;
    private final T refreshableView;
    private final int touchSlop;
    private OnRefreshListener2<T> listener;
    private float downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        indicator = new ProgressBar(context);
        indicator.setVisibility(GONE);
        addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        refreshableView = createRefreshableView(context);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public void onRefreshComplete() {
        indicator.setVisibility(GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && listener != null
                && indicator.getVisibility() != VISIBLE) {
            float distance = event.getY() - downY;
            // Refresh starts as soon as a move passes the touch slop, in both directions; the
            // library starts it only on release past the pull threshold, and only in directions
            // its mode allows.
            if (distance > touchSlop && !refreshableView.canScrollVertically(-1)) {
                indicator.setVisibility(VISIBLE);
                listener.onPullDownToRefresh(this);
            } else if (distance < -touchSlop && !refreshableView.canScrollVertically(1)) {
                indicator.setVisibility(VISIBLE);
                listener.onPullUpToRefresh(this);
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
