/*
 * Sizes a view to the screen width at a fixed aspect ratio by changing its existing layout params
 * in place.
 */
package com.bridatec.course.util;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

public class Utils {
    /**
     * Makes the view as wide as the screen less marginWidth, and as high as the ratio
     * ratioWidth:ratioHeight gives for that width.
     */
    public static void calViewRatio(Activity activity, View view, int ratioWidth, int ratioHeight,
                                    int marginWidth) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int width = metrics.widthPixels - marginWidth;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        // Uses integer math. A 1080 px screen with a 40 px margin and a 16:9 ratio gives width
        // 1040 and height 1040*9/16 = 585. A ratioWidth of 0 throws.
        params.height = width * ratioHeight / ratioWidth;
        view.setLayoutParams(params);
    }
}
