/*
 * Starts payments through the WeChat OpenSDK and the Alipay SDK from an Activity. A lazily created
 * singleton offers two calls. wxPay copies server-issued order fields from a WXMap into a PayReq
 * and hands it to the WeChat client. aliPay runs the blocking Alipay payV2 call on a new thread
 * and posts the result map to the caller's Handler. The WeChat outcome never comes back to this
 * class; the SDK delivers it separately to the pay callback activity.
 */
package com.yj.robust.utils.payutils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.EnvUtils;
import com.alipay.sdk.app.PayTask;
import com.jph.takephoto.uitl.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yj.robust.base.Constant;

import java.util.Map;

public class PayUtils {
   
    private static PayUtils payUtils;
    private PayUtils(){

    }
    /**
     * Creates the instance on the first call; it has no fields, so every instance behaves the
     * same.
     */
    public static PayUtils getPayUtils(){
        if(payUtils==null)
        {
            payUtils=new PayUtils();

        }
        return payUtils;
    }
    public void wxPay(Activity act, WXMap wxMap){
        // The public entry passes an empty extData, so the request carries no extra data to the
        // callback.
        wxPay(act,wxMap,"");
    }
    private  void wxPay(Activity act, WXMap wxMap,String extData) {
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(act, wxMap.getAppid());
        iwxapi.registerApp(wxMap.getAppid());
        // 微信客户端需已安装且支持支付接口
        boolean isPaySupported = iwxapi.isWXAppInstalled() && iwxapi.getWXAppSupportAPI() >= 570425345;
        if (isPaySupported) {
            Toast.makeText(act, "获取订单中...", Toast.LENGTH_SHORT).show();
            // Every field, sign included, is copied from wxMap unchanged; nothing is signed or
            // checked here, so the map must hold the server's prepay response as is.
            PayReq req = new PayReq();
            req.appId = wxMap.getAppid();
            req.partnerId = wxMap.getPartnerid();
            req.prepayId = wxMap.getPrepayid();
            req.nonceStr = wxMap.getNoncestr();
            req.timeStamp = wxMap.getTimestamp();
            req.packageValue = wxMap.getPackageX();
            req.sign = wxMap.getSign();
            req.extData = extData; // optional
            // sendReq only hands the request to the WeChat client; the payment outcome arrives
            // later, not as a return value.
            iwxapi.sendReq(req);
        } else {
            ToastUtils.showToast(act,"抱歉，您尚未安装微信");
        }

    }

/**
 * 阿里支付
*/
    public void aliPay(final Activity activity, final String orderInfo, final Handler mHandler){


        // payV2 blocks until the Alipay flow ends, which is why it runs on a separate thread; the
        // true argument asks the SDK to show its loading indicator.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                //设置 正式环境
                EnvUtils.setEnv(EnvUtils.EnvEnum.ONLINE);
                // 构造PayTask 对象
                PayTask alipay = new PayTask(activity);
                // 调用支付接口，获取支付结果
                Map<String,String> result = alipay.payV2(orderInfo,true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                // SDK_PAY_FLAG lets the Handler tell this message apart from others; obj is the
                // raw result map, handled on the Handler's own Looper thread.
                msg.what = Constant.INSTANCE.getSDK_PAY_FLAG();
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }


}
