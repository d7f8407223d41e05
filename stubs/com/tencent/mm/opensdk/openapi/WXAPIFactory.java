// Stand-in for WeChat OpenSDK WXAPIFactory (billing: answers unpaid): no WeChat is installed unless a test says so; requests are kept, not paid.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.io.Serializable;

public final class WXAPIFactory {
    /** Intent extra under which WeChat's response (a Serializable BaseResp) arrives. */
    public static final String EXTRA_RESP = "wxapi_resp";
    /** False unless a test sets it. */
    public static boolean wxAppInstalled;
    public static String registeredAppId;
    public static BaseReq lastReq;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                registeredAppId = id;
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return wxAppInstalled;
            }

            @Override
            public int getWXAppSupportAPI() {
                return wxAppInstalled ? 570425345 : 0;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                lastReq = req;
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                Serializable resp = intent == null ? null : intent.getSerializableExtra(EXTRA_RESP);
                if (!(resp instanceof BaseResp)) return false;
                handler.onResp((BaseResp) resp);
                return true;
            }
        };
    }
}
