// Stand-in for XG (Tencent) push manager (not served by a registry we reach): keeps registration and account; reads a tapped notification from the intent.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;

import java.io.Serializable;

public final class XGPushManager {
    /** Intent extra under which a tapped notification puts its XGPushClickedResult. */
    public static final String EXTRA_CLICKED = "xg_clicked_result";
    public static boolean registered;
    public static String account;

    private XGPushManager() {
    }

    public static XGPushClickedResult onActivityStarted(Activity activity) {
        if (activity == null || activity.getIntent() == null) return null;
        Serializable s = activity.getIntent().getSerializableExtra(EXTRA_CLICKED);
        return s instanceof XGPushClickedResult ? (XGPushClickedResult) s : null;
    }

    public static void registerPush(Context context) {
        registered = true;
    }

    public static void bindAccount(Context context, String acc) {
        account = acc;
    }
}
