/*
 * Receives WeChat pay results and forwards them to the rest of the app over RxBus. The activity
 * builds an IWXAPI with the configured app id. It passes each incoming intent, from both onCreate
 * and onNewIntent, to handleIntent, which calls back onReq or onResp. For pay responses, onResp
 * turns the error code into a MessageEvent tagged PAY_WX_RESULT and closes the activity; no
 * content view is ever set.
 */
package com.yj.robust.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dashen.utils.LogUtils;
import com.jph.takephoto.uitl.ToastUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yj.robust.base.Constant;
import com.yj.robust.base.MessageEvent;
import com.yj.robust.utils.RxBus;

public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Constant.INSTANCE.getWX_APP_ID());

        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest delivery when the activity is reused
        // rather than recreated.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        LogUtils.d("onReq: -----");
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtils.d("微信支付结果回调结果码："+resp.errCode);
        // Only pay responses with code 0, -1 or -2 finish the activity; any other type or code
        // leaves it open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // The event payload encodes the outcome: -2 (cancel) posts 2, -1 (error) posts 1, and
            // 0 (success) posts 0.
            switch (resp.errCode) {
                case -2:
                    //用户取消
                    ToastUtils.showToast(this,"取消支付");
                    RxBus.Companion.getInstance().post(new MessageEvent(Constant.INSTANCE.getPAY_WX_RESULT(),2));
                    finish();
                    // Called right after finish so the closing uses the slide animation instead of
                    // the default.
                    overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                    break;
                case -1:
                    //错误
                    ToastUtils.showToast(this,"支付失败");
                    RxBus.Companion.getInstance().post(new MessageEvent(Constant.INSTANCE.getPAY_WX_RESULT(),1));
                    finish();
                    overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                    break;
                // Success shows no toast; only the event is posted.
                case 0:
                    //成功
                    RxBus.Companion.getInstance().post(new MessageEvent(Constant.INSTANCE.getPAY_WX_RESULT(),0));
                    finish();
                    overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                    break;
            }
        }
    }
}
