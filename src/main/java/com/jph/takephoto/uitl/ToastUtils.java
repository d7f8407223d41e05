/*
 * Keeps one static Toast that is created lazily and then reused, so each call replaces the text
 * shown instead of building a new toast. setDefineToast builds it from the application context.
 * When the toast has a view, it inserts blank TextViews of the given dp height above and below the
 * message, and it centers the toast. showToast builds the toast with zero-height spacers if none
 * exists yet.
 */
package com.jph.takephoto.uitl;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtils {

    private static Toast toast;


    /**
     * 显示Toast
     */
    public static void showToast(Context context, String text) {
        // The first call builds the toast with height 0; later calls only change its text.
        if (toast == null) {
            setDefineToast(context, 0);
            toast.setText(text);
        } else {
            toast.setText(text);
        }
        toast.show();
    }

    /**
     * 显示Toast 资源文件
     */
    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    public static void setDefineToast(Context context, int height) {
        // Only the first build takes effect: calling this with a height of 20 after a showToast
        // leaves the spacers at 0.
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
            ViewGroup vg = (ViewGroup) toast.getView();
            // A text toast has no view on Android 11 and later (target 30 and up); the spacers need one.
            if (vg != null) {
                TextView tv1 = new TextView(context.getApplicationContext());
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.dip2px(context.getApplicationContext(), height));
                tv1.setLayoutParams(params1);
                // After this insert the message moves to index 1, so index 2 places the second
                // spacer below it.
                vg.addView(tv1, 0);
                TextView tv2 = new TextView(context.getApplicationContext());
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.dip2px(context.getApplicationContext(), height));
                tv2.setLayoutParams(params2);
                vg.addView(tv2, 2);
            }
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
    }

    public static void setDefineToast(Context context) {

        setDefineToast(context,0);
    }
}
