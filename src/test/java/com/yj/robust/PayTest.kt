/*
 * Robolectric tests drive payment through WebViewActivity's JavaScript interface and check the
 * javascript: URL it loads back into the page. Static fields on PayTask and WXAPIFactory choose
 * each outcome or record the request that was built. tearDown restores those fields and resets the
 * RxJava hooks, so no test sees another's state.
 */
package com.yj.robust

import android.content.Intent
import android.os.Looper
import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.yj.robust.view.WebViewActivity
import com.yj.robust.wxapi.WXPayEntryActivity
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import rx.plugins.RxJavaHooks
import rx.schedulers.Schedulers

/** Jobs 7 and 8: Alipay and WeChat Pay from the page; WeChat's answer back to the page. */
@RunWith(RobolectricTestRunner::class)
class PayTest {
    private var controller: ActivityController<WebViewActivity>? = null

    /**
     * setup() moves the activity through create, start and resume. The controller is kept so
     * tearDown can destroy it.
     */
    private fun open() = Robolectric.buildActivity(WebViewActivity::class.java).setup().also { controller = it }.get()
    private fun url(a: WebViewActivity) = shadowOf(a.getWebView()).lastLoadedUrl
    /**
     * The object registered as "android" is the activity itself, so its bridge methods are called
     * as the page would call them.
     */
    private fun page(a: WebViewActivity) =
        shadowOf(a.getWebView()).getJavascriptInterface("android") as WebViewActivity

    @After
    fun tearDown() {
        controller?.destroy()
        PayTask.resultStatus = "4000"
        WXAPIFactory.wxAppInstalled = false
        WXAPIFactory.lastReq = null
        RxJavaHooks.reset()
    }

    @Test
    fun aliPayResultReachesPage() {
        val a = open()
        // Each pair maps an Alipay resultStatus to the code the page receives: 4000 to 1, 9000
        // (paid) to 0, and 6001 (cancelled) to 2.
        for ((status, code) in listOf("4000" to "1", "9000" to "0", "6001" to "2")) {
            PayTask.resultStatus = status
            val before = url(a)
            page(a).wxPay("""{"channel":"alipay","data":{"orderStr":"o"}}""")
            // The result arrives asynchronously. The loop polls for up to 3 s, idling the main
            // looper each round, until the last loaded URL changes.
            val end = System.currentTimeMillis() + 3000
            while (url(a) == before && System.currentTimeMillis() < end) {
                Thread.sleep(10)
                shadowOf(Looper.getMainLooper()).idle()
            }
            // The status is the assertion message, so a failing case names its resultStatus.
            assertEquals(status, "javascript:paySuccessResult('$code')", url(a))
        }
        // The orderStr from the page's data is what reached PayTask.
        assertEquals("o", PayTask.lastOrderInfo)
    }

    @Test
    fun wxPaySendsReqOrToastsNotInstalled() {
        val a = open()
        val wx = """{"channel":"wx","data":{"appid":"a","partnerid":"p","prepayid":"r","noncestr":"n","timestamp":"t","package":"k","sign":"s"}}"""
        page(a).wxPay(wx)
        // Without WeChat installed, wxPay shows a toast and builds no request.
        assertEquals("抱歉，您尚未安装微信", ShadowToast.getTextOfLatestToast())
        assertNull(WXAPIFactory.lastReq)

        WXAPIFactory.wxAppInstalled = true
        page(a).wxPay(wx)
        val r = WXAPIFactory.lastReq as PayReq
        // Each JSON field lands in the matching PayReq field. The JSON key "package" fills
        // packageValue.
        assertEquals(listOf("a", "p", "r", "n", "t", "k", "s"),
            listOf(r.appId, r.partnerId, r.prepayId, r.nonceStr, r.timeStamp, r.packageValue, r.sign))
    }

    @Test
    fun wxPayEntryAnswersPage() {
        // Runs work scheduled on the IO scheduler at once, so the answer reaches the page within
        // idle().
        RxJavaHooks.setOnIOScheduler { Schedulers.immediate() }
        val a = open()
        // errCode 0, -1 and -2 map to page codes 0, 1 and 2. Only failure and cancel show a toast.
        for ((err, code, toast) in listOf(Triple(0, "0", null), Triple(-1, "1", "支付失败"), Triple(-2, "2", "取消支付"))) {
            val intent = Intent().putExtra(WXAPIFactory.EXTRA_RESP, PayResp().apply { errCode = err })
            val toasts = ShadowToast.shownToastCount()
            val pay = Robolectric.buildActivity(WXPayEntryActivity::class.java, intent).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(pay.isFinishing)
            // Success must add no toast, so the test compares the toast count rather than the
            // latest text.
            if (toast == null) assertEquals(toasts, ShadowToast.shownToastCount())
            else assertEquals(toast, ShadowToast.getTextOfLatestToast())
            // The entry activity answers the already open WebViewActivity a and finishes itself.
            assertEquals("javascript:paySuccessResult('$code')", url(a))
        }
    }
}
