/*
 * Hosts the app's main web page in a WebView and bridges it to native features.
 * JavaScript-callable methods handle dialing, sharing, payment, QR scanning, external links,
 * push-account binding and location. Results go back to the page by loading "javascript:" URLs
 * that call page functions such as paySuccessResult, qrcodeScanResult, getLocationCallBack and
 * gotoCustomPage. Setup runs initView before initData: it builds the helper, the empty/error view,
 * WebView location settings, push registration and a broadcast receiver, then loads the home URL,
 * and onDestroy tears these down. Push extras are read on each resume, cleared once used, and
 * forwarded to the page after a short delay.
 */
package com.yj.robust.view

import android.Manifest
import android.annotation.TargetApi
import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.RelativeLayout

import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.alibaba.fastjson.JSONObject
import com.dashen.jingshan.common.utils.ActivityManagerUtils
import com.dashen.utils.GsonUtils
import com.dashen.utils.LogUtils
import com.jph.takephoto.uitl.ToastUtils
import com.readystatesoftware.systembartint.SystemBarTintManager
import com.tencent.android.tpush.XGPushManager
import com.xiaomi.mipush.sdk.MiPushMessage
import com.yj.robust.App
import com.yj.robust.R
import com.yj.robust.base.BaseWebViewActivity
import com.yj.robust.base.Constant
import com.yj.robust.bean.PhoneBean
import com.yj.robust.bean.ShareBean
import com.yj.robust.present.WVHelper
import com.yj.robust.present.WVView
import com.yj.robust.utils.EmptyViewUtils.EmptyErrorClickListener
import com.yj.robust.utils.EmptyViewUtils.EmptyErrorType
import com.yj.robust.utils.EmptyViewUtils.EmptyView
import com.yj.robust.utils.WeakBaseView
import com.yj.robust.utils.XgHelper
import com.yj.robust.utils.payutils.AliPayBean
import com.yj.robust.utils.payutils.PayResult
import com.yj.robust.utils.payutils.PayUtils
import com.yj.robust.utils.payutils.WXMap

import java.lang.ref.WeakReference

import pub.devrel.easypermissions.EasyPermissions

/**
 * Implements WVView, EmptyErrorClickListener, LocationListener and WeakBaseView itself, so the
 * helper, the empty view and the location manager all call back into this same instance.
 */
class WebViewActivity : BaseWebViewActivity(), WVView, EmptyErrorClickListener, LocationListener,
        WeakBaseView {
    /**
     * Time in milliseconds of the last back press that showed the "press twice" toast. Because it
     * starts at 0, the first press always shows the toast.
     */
    private var exitTime: Long = 0
    private var mEmptyView: EmptyView? = null
    private var mHelper: WVHelper? = null
    private var lm: LocationManager? = null
    /**
     * Set to 1 while this activity is registered with lm for updates and 0 otherwise.
     * beginLocation2 checks it before requesting, and onLocationChanged and onDestroy check it
     * before removing, so only one request is active at a time.
     */
    private var locationUpdating: Int = 0
    private var updateListViewReceiver: MsgReceiver? = null
    /**
     * The handler reaches the activity only through a WeakReference, so a late Alipay result
     * message does not hold the activity reachable.
     */
    private val mHandler = PayResultHandler(WeakReference(this))

    override val layoutId: Int
        get() = R.layout.activity_webview

    // 返回键在 onKeyDown 中处理
    override fun onBackPressed() {
    }


    override fun onWebViewError(webview: WebView, errorCode: Int, description: String, failingUrl: String) {
        // A load error swaps in the LOAD_ERROR empty view. Tapping it calls
        // setOnClickEmptyErrorListener, which reruns initData.
        mEmptyView!!.setErrorView(this, "", EmptyErrorType.Type.LOAD_ERROR)
    }

    override fun setOnClickEmptyErrorListener(type: EmptyErrorType.Type) {
        initData()
    }

    override fun onWebViewFinished(view: WebView, url: String) {
        // A finished load hides the error view, so a successful retry after an error shows the web
        // content again.
        mEmptyView!!.resetNormalView()
    }

    /**
     * Sets or clears the translucent-status bit by masking the window flags. Assigning
     * win.attributes back is what applies the change.
     */
    private fun setTranslucentStatus(on: Boolean) {
        val win = window
        val winParams = win.attributes
        val bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        if (on) {
            winParams.flags = winParams.flags or bits
        } else {
            winParams.flags = winParams.flags and bits.inv()
        }
        win.attributes = winParams
    }

    private fun titleBg(color: Int) {
        // On API 19 and 20 the bar is made translucent and tinted through SystemBarTintManager.
        // Otherwise statusBarColor is set directly; color is a resource id resolved with getColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setTranslucentStatus(true)
            val tintManager = SystemBarTintManager(this)
            tintManager.setStatusBarTintEnabled(true)
            tintManager.setStatusBarTintResource(color)
        } else {
            val window = window

            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = resources.getColor(color)
        }
    }

    override fun firstContentView() {
        if (layoutId > 0) {
            setContentView(layoutId)
        }
        setStatusBarFull(this, 0, null, true)
    }

    /**
     * The view is looked up again on every call rather than cached.
     */
    override fun getWebView(): WebView {
        return this.findViewById<ProgressWebView>(R.id.web_view)
    }

    override fun initOpenView() {
        doInitWebView()
    }

    /**
     * initView must come first, because initData loads a URL whose callbacks use the helper and
     * empty view created there.
     */
    fun doInitWebView() {
        initView()
        initData()
    }

    override fun initView() {
        super.initView()
        mHelper = WVHelper(this, this)
        mHelper!!.initRxBus()
        mEmptyView = EmptyView()
        val layout = findViewById<View>(R.id.rl_root) as RelativeLayout
        mEmptyView!!.addEmptyView(this, layout)
        receiveBroadCast()
        // Uses mWebView, so this call has to stay after super.initView().
        initLoaction()
        // 启动推送
        XgHelper.getXgHelper().create(WeakReference(this))

        // This receiver is unregistered in onDestroy; its onReceive does nothing.
        updateListViewReceiver = MsgReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.yj.robust.activity.UPDATE_LISTVIEW")
        registerReceiver(updateListViewReceiver, intentFilter)

        try {
            // If the lookup throws, versionName keeps its earlier value, and jsGetVersion falls
            // back to Constant.APP_VERSION when that value is null.
            versionName = this.packageManager.getPackageInfo(this.packageName, 0).versionName
        } catch (e: Exception) {
        }

    }

    private fun initLoaction() {
        val webSettings = mWebView?.settings
        //启用数据库
        webSettings?.databaseEnabled = true
        // The app-private "database" directory is passed below as the geolocation database path.
        val dir = this.applicationContext.getDir("database", Context.MODE_PRIVATE).path
        // 启用地理定位
        webSettings?.setGeolocationEnabled(true)
        // 设置定位的数据库路径
        webSettings?.setGeolocationDatabasePath(dir)
        // 启用 DOM 存储
        webSettings?.domStorageEnabled = true
        // lm may be null; beginLocation2 and checkGPSIsOpen both return early or report failure in
        // that case.
        lm = this.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
    }

    override fun initData() {
        super.initData()
        // Always loads Constant.HOME_URL, so a retry from the error view returns to the home page,
        // not to the URL that failed.
        loadUrl(Constant.HOME_URL)
    }


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replacing the stored intent makes the next onResume read push extras from the new intent
        // instead of the launch intent.
        setIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        doHtmlOpen()
    }


    /**
     * Runs on every resume. extData is captured in a local first, so clearing the extras
     * afterwards does not lose it.
     */
    fun doHtmlOpen() {
        val extData = extData
        if (extData != null) {
            // 推送参数只打开一次，返回本页时不再跳转
            intent.replaceExtras(Bundle())
            Handler().postDelayed({ XgHelper.getXgHelper().notifyAction(extData) }, 100)

        }
    }

    //信鸽用于打开内页参数的获取
    val extData: String?
        get() {
            // Sources are tried in order: the XG click result, then a MiPushMessage "wendi_ext"
            // extra, then a plain "wendi_ext" string extra. The first non-null value wins.
            var ext: String? = null
            val clickedResult = XGPushManager.onActivityStarted(this)

            if (clickedResult != null) {
                val content = clickedResult.customContent
                ext = XgHelper.getXgHelper().getExtXGData(content)
            }

            if (ext != null) {
                return ext
            }
            //小米推送内页参数的获取
            val message = intent.getSerializableExtra("key_message")
            if (message != null && message is MiPushMessage) {
                try {
                    // Any exception here leaves ext null, so the lookup moves on to the plain
                    // intent extra.
                    ext = message.extra.getOrDefault("wendi_ext", null)
                } catch (throwable: Exception) {
                }

            }

            if (ext != null) {
                return ext
            }

            // 从 Intent 直接获取内页参数
            return intent.getStringExtra("wendi_ext")
        }


    override fun onDestroy() {
        super.onDestroy()
        // Removes the location listener only if a request is still active.
        if (locationUpdating == 1) {
            locationUpdating = 0
            lm?.removeUpdates(this)
        }

        unregisterReceiver(updateListViewReceiver)
        XgHelper.getXgHelper().destroy()
        mHelper?.onDestory()

    }

    /**
     * 使用mWebView自己的方法调用返回操作，按了返回键，自己在webpage前进历史中返回
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // On a tab page, back goes to the double-press exit even when history exists. For example,
        // a URL containing the segment "#/home" exits instead of calling goBack. Other pages step
        // back through WebView history.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            if (findViewById<ProgressWebView>(R.id.web_view)?.canGoBack() == true) {
                val url = findViewById<ProgressWebView>(R.id.web_view).url
                return if (isTabUrl(url)) {
                    Exit()// 连续点击两下退出应用
                } else {
                    findViewById<ProgressWebView>(R.id.web_view)?.goBack() // goBack()表示返回WebView的上一页面
                    true
                }
            } else {
                return Exit()// 连续点击两下退出应用
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    fun Exit(): Boolean {
        // Presses more than 2000 ms apart only show the toast and reset the timer. A second press
        // within 2000 ms kills every activity and calls ExitApp after 200 ms. For example, presses
        // at 10000 and 11500 exit (1500 ≤ 2000), while presses at 10000 and 12500 show the toast
        // again. The method always returns true, so the key event is consumed.
        if (System.currentTimeMillis() - exitTime > 2000) {
            ToastUtils.showToast(App.context, R.string.main_text_twice)
            exitTime = System.currentTimeMillis()
        } else {
            LogUtils.d("=================退出应用==================")
            ActivityManagerUtils.getInstance().killAllActivity()
            Handler().postDelayed({ this.ExitApp() }, 200)
        }
        return true
    }

    private fun ExitApp() {
        // Uses App.context rather than this activity, so it still works after killAllActivity has
        // run.
        val am = App.context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        am.restartPackage(App.context.packageName)
    }


    @JavascriptInterface
    fun call(phoneDate: String) {
        // The page sends JSON that is parsed into PhoneBean. ACTION_DIAL only opens the dialer
        // with the number filled in and does not place the call.
        val bean = GsonUtils.fromJson(phoneDate, PhoneBean::class.java)
        val dialIntent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + bean.tel))
        startActivity(dialIntent)
    }

    @JavascriptInterface
    fun share(shareDate:String){
               val bean = GsonUtils.fromJson<ShareBean>(shareDate, ShareBean::class.java)
                // platformType is matched against the two WeChat constants; any other value does
                // nothing.
                val type = bean.platformType

                if (type==Constant.WECHAT_SESSION) {
                    mHelper?.showShare(Wechat.NAME, bean)
                } else if (type==Constant.WECHAT_TIMELINE) {
                    mHelper?.showShare(WechatMoments.NAME, bean)
                }

    }

    @JavascriptInterface
    fun jsGetVersion(): String {
        return versionName ?: Constant.APP_VERSION
    }
    //撤除启动器的标记
    @JavascriptInterface
    fun artificialLoaded() {
        // Sets a flag on the shared XgHelper instance.
        XgHelper.getXgHelper().mainPageWorking = 1
    }

    // 绑定用户账号
    @JavascriptInterface
    fun appendAccount(account: String) {
        // Passes the application context rather than this activity to the helper.
        XgHelper.getXgHelper().bindAccount(applicationContext, account)
    }

    // 支付宝 / 微信 支付
    @JavascriptInterface
    fun wxPay(payDate: String) {
        // payDate is JSON with "channel" and "data". Prefixing with "" turns a missing value into
        // the text "null", so a missing channel takes the WeChat branch. Alipay results come back
        // through mHandler.
        val payJO = JSONObject.parseObject(payDate)
        val channel = "" + payJO.get("channel")
        val payData = "" + payJO.get("data")
        if (channel == Constant.PAY_ALI) {
            val aliPayBean = GsonUtils.fromJson<AliPayBean>(payData, AliPayBean::class.java)
            PayUtils.getPayUtils().aliPay(this, aliPayBean.orderStr, mHandler)
        } else {
            val wxMap = GsonUtils.fromJson<WXMap>(payData, WXMap::class.java)
            PayUtils.getPayUtils().wxPay(this, wxMap)
        }
    }

    override fun wxPayResult(result: Int) {
        // Passes the WeChat result code to the page's paySuccessResult as a quoted string.
        findViewById<ProgressWebView>(R.id.web_view).loadUrl("javascript:paySuccessResult('$result')")
    }

    @JavascriptInterface
    fun scanAction() {
        val bundle = Bundle()
        // showType tells ScanQRCodeActivity which mode to open in; scanSuccess then receives the
        // scanned text.
        bundle.putInt("showType", Constant.SCAN_HOME_SHARE)
        startActivity(ScanQRCodeActivity::class.java, bundle)
    }

    override fun scanSuccess(result: String) {
        // 扫码内容作为转义后的 JS 字符串传入，避免脚本注入
        val arg = org.json.JSONObject.quote(result).replace("%", "%25")
        findViewById<ProgressWebView>(R.id.web_view).loadUrl("javascript:qrcodeScanResult($arg)")
    }
    @JavascriptInterface
    fun openLink(url:String){
        // A VIEW intent with the BROWSABLE category and no component or selector, so the system
        // resolves it only by the URI and category.
        val intent = Intent( Intent.ACTION_VIEW);
        val content_url = Uri.parse(url);
        intent.data = content_url;
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.component = null;
        intent.selector = null;
        startActivity(intent);
    }

    @TargetApi(16)
    @JavascriptInterface
    fun checkPermission2() {
        // JavaScript interface calls arrive off the UI thread, so location start and permission
        // requests are posted with runOnUiThread. Request code 0 links this call to the permission
        // callbacks below.
        val perms = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        if (EasyPermissions.hasPermissions(this, *perms)) {
            // 已有定位权限，开始定位并检查GPS是否开启
            runOnUiThread {
                beginLocation2()
                this.openGPS()
            }
        } else {
            // Ask for location permissions
            runOnUiThread {
                EasyPermissions.requestPermissions(this, getString(R.string.need_store),
                        0, *perms)
            }
        }


    }


    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        super.onPermissionsGranted(requestCode, perms)
        // Code 0 is the request made by checkPermission2.
        if (requestCode == 0) {
            beginLocation2()
            openGPS()
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        super.onPermissionsDenied(requestCode, perms)
        if (requestCode == 0) {
            val str = getString(R.string.need_request_location)
            // Shows the denial dialog and reports failure to the page through
            // getLocationCallBack('0').
            deniedDialog(perms, str)
            locationFailed()
        }
    }

    /**START*************************************** 定位相关 *********************************************/

    override fun onLocationChanged(location: Location?) {
        // Reports the first fix and then unregisters, so each beginLocation2 request gives one
        // live update.
        if (location != null) {
            locationSuccess(location)
        }

        if (locationUpdating == 1) {
            locationUpdating = 0
            lm?.removeUpdates(this)
        }
    }

    // 选择可用的定位提供者
    private fun judgeProvider(locationManager: LocationManager): String? {
        // getProviders(true) lists only enabled providers. GPS is preferred over network, and null
        // means neither is enabled.
        val prodrivers = locationManager.getProviders(true)
        if (prodrivers.contains(LocationManager.GPS_PROVIDER)) {
            return LocationManager.GPS_PROVIDER
        } else if (prodrivers.contains(LocationManager.NETWORK_PROVIDER)) {
            return LocationManager.NETWORK_PROVIDER
        }
        return null
    }

    private fun beginLocation2() {
        val locationManager = lm
        if (locationManager == null) {
            return
        }
        val locationProvider = judgeProvider(locationManager)
        if (null != locationProvider) {
            // The last known fix is reported at once if present, and the live request may report
            // again, so the page can get two callbacks.
            val location = locationManager.getLastKnownLocation(locationProvider)
            if (null != location) {
                locationSuccess(location)
            }

            if (locationUpdating == 0) {
                locationUpdating = 1;

                // Requests updates no more than every 2000 ms and only after a move of at least 8
                // meters.
                locationManager.requestLocationUpdates(locationProvider, 2000, 8f, this)
            }

        } else {
            locationFailed()
        }
    }

    private fun beginLocation() {
    }

    private fun locationSuccess(location: Location) {
        // Longitude comes before latitude, for example getLocationCallBack('1','120.5','30.25').
        findViewById<ProgressWebView>(R.id.web_view).loadUrl("javascript:getLocationCallBack('1','" + location.longitude + "','" + location.latitude + "')")
    }

    private fun locationFailed() {
        findViewById<ProgressWebView>(R.id.web_view).loadUrl("javascript:getLocationCallBack('0')")

    }

    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
    }

    override fun onProviderEnabled(provider: String?) {
    }

    override fun onProviderDisabled(provider: String?) {
    }

    // GPS 未开启时提示用户
    private fun openGPS() {
        if (!checkGPSIsOpen()) {
            // Only shows a toast; it does not open location settings.
            ToastUtils.showToast(App.context, "GPS服务被关闭，请您打开")
        }
    }

    // 判断这个url 是不是 首页 或 产品首页 或 进货首页 或 我的
    private fun isTabUrl(curUrl: String?): Boolean {
        if (curUrl == null)
            return false;
        // A segment after splitting on '#' must equal a path exactly. For example, "h/#/home"
        // gives ["h/", "/home"] and returns true, while "#/home?x=1" gives "/home?x=1" and returns
        // false.
        val params = curUrl.split("#")
        val homes = params.contains("/home")
        val cates = params.contains("/products/category")
        val carts = params.contains("/cart/list")
        val centers = params.contains("/user/default")

        return homes || cates || carts || centers
    }

    //检查GPS是否打开
    private fun checkGPSIsOpen(): Boolean {

        val locationManager = lm
        // A missing location manager is treated as GPS being off.
        return if (locationManager == null) false else locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == Constant.REQUEST_PERMISSION2) {
            checkGPSIsOpen()
        }
    }
    /**END*************************************** 定位相关 *********************************************/

    override fun notifyAction(ext: String?) {
        // 推送参数作为转义后的 JS 字符串传入，避免脚本注入
        val arg = org.json.JSONObject.quote(ext.toString()).replace("%", "%25")
        findViewById<ProgressWebView>(R.id.web_view).loadUrl("javascript:gotoCustomPage($arg)")
    }

    // 支付宝支付结果回调
    class PayResultHandler(private val activity: WeakReference<WebViewActivity>) : Handler() {
        /**
         * Handles only Constant.SDK_PAY_FLAG messages, whose obj is cast to a String map.
         */
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                Constant.SDK_PAY_FLAG -> {
                    val payResult = PayResult(msg.obj as Map<String, String>);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();// 同步返回需要验证的信息
                    // Status "9000" sends '0', "6001" sends '2', and every other status sends '1'
                    // to paySuccessResult. Nothing is sent if the activity has already been
                    // collected.
                    val resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知
                        activity.get()?.getWebView()?.loadUrl("javascript:paySuccessResult('0')")
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        activity.get()?.getWebView()?.loadUrl("javascript:paySuccessResult('2')")
                    }else {
                        activity.get()?.getWebView()?.loadUrl("javascript:paySuccessResult('1')")
                    }
                }
            }
        }
    }

    /**
     * Registered for the UPDATE_LISTVIEW action in initView; onReceive has an empty body.
     */
    inner class MsgReceiver : BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent) {

        }
    }
}
