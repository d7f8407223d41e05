package com.yj.robust.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.android.tpush.XGPushManager;
import com.yj.robust.App;

import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * Push: registers the device, and hands the page a push names to the screen once the page works.
 */
public class XgHelper {

    private static XgHelper xgHelper;
    private WeakReference<WeakBaseView> mView;
    // 1 once the page has loaded (artificialLoaded)
    private int mainPageWorking = 0;
    private String mHeldExt;

    private XgHelper() {

    }

    public static XgHelper getXgHelper() {
        if (xgHelper == null) {
            xgHelper = new XgHelper();
        }
        return xgHelper;
    }

    public void create(WeakReference<WeakBaseView> view) {
        mView = view;
        XGPushManager.registerPush(App.Companion.getContext());
    }

    public int getMainPageWorking() {
        return mainPageWorking;
    }

    /**
     * The page calls this from its own thread, so what is held goes to the screen on the main thread.
     */
    public void setMainPageWorking(int mainPageWorking) {
        this.mainPageWorking = mainPageWorking;
        final String ext = mHeldExt;
        if (mainPageWorking == 1 && ext != null) {
            mHeldExt = null;
            new Handler(Looper.getMainLooper()).post(() -> notifyAction(ext));
        }
    }

    /**
     * Held until the page works.
     */
    public void notifyAction(String ext) {
        WeakBaseView view = mView == null ? null : mView.get();
        if (mainPageWorking == 1 && view != null) {
            view.notifyAction(ext);
        } else {
            mHeldExt = ext;
        }
    }

    /**
     * 推送自定义内容中的 wendi_ext，没有或不是 JSON 时为 null
     */
    public String getExtXGData(String customContent) {
        try {
            JSONObject json = new JSONObject(customContent);
            return json.has("wendi_ext") ? json.getString("wendi_ext") : null;
        } catch (Exception e) {
            return null;
        }
    }

    public void bindAccount(Context context, String account) {
        XGPushManager.bindAccount(context, account);
    }

    public void destroy() {
        mView = null;
        mHeldExt = null;
        mainPageWorking = 0;
    }
}
