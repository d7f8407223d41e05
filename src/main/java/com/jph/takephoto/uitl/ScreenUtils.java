/*
 * Converts density-independent pixels to whole pixels for the current screen.
 */
package com.jph.takephoto.uitl;

import android.content.Context;

public class ScreenUtils {

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest: 10 dp at density 2.75 is 27.5, plus 0.5
        // gives 28 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
