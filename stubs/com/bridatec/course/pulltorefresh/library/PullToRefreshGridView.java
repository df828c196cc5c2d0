// Stand-in for the pull-to-refresh library's grid: a two-column GridView inside PullToRefreshBase.
package com.bridatec.course.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context) {
        GridView gridView = new GridView(context);
        // Fixed at two; the library's grid takes its layout attributes.
        gridView.setNumColumns(2);
        return gridView;
    }
}
