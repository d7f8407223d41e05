/*
 * Robolectric tests of sharing from the page and of how WXEntryActivity handles WeChat's messages.
 * The page's share call takes JSON with a platformType, title, content and url, and starts a
 * chooser around an ACTION_SEND intent. That intent's extras carry the subject, the text and the
 * platform name. A platform other than the two WeChat ones starts nothing, and WVHelper.showShare
 * with null data shows an error toast instead.
 */
package com.yj.robust

import android.content.Intent
import com.yj.robust.present.WVHelper
import com.yj.robust.present.WVView
import com.yj.robust.view.SplashActivity
import com.yj.robust.view.WebViewActivity
import com.yj.robust.wxapi.WXEntryActivity
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.utils.WXAppExtendObject
import cn.sharesdk.wechat.utils.WXMediaMessage
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Jobs 5 and 14: sharing from the page, and WeChat's messages to WXEntryActivity. */
@RunWith(RobolectricTestRunner::class)
class ShareTest {

    @Test
    fun pageSharesToWechat() {
        val controller = Robolectric.buildActivity(WebViewActivity::class.java).setup()
        val a = controller.get()
        val page = shadowOf(a.getWebView()).getJavascriptInterface("android") as WebViewActivity
        // Drops the activities started during setup, so nextStartedActivity returns only what
        // share starts.
        shadowOf(a).clearNextStartedActivities()
        // wechatSession maps to the Wechat platform and wechatTimeline to WechatMoments.
        for ((type, platform) in listOf("wechatSession" to "Wechat", "wechatTimeline" to "WechatMoments")) {
            page.share("""{"platformType":"$type","title":"T","content":"C","url":"http://u","imageUrl":"http://i"}""")
            val chooser = shadowOf(a).nextStartedActivity
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
            assertEquals(Intent.ACTION_SEND, send.action)
            assertEquals("T", send.getStringExtra(Intent.EXTRA_SUBJECT))
            val text = send.getStringExtra(Intent.EXTRA_TEXT)!!
            // The text must hold both the content and the url; on failure the message shows the
            // whole text.
            assertTrue(text, text.contains("C") && text.contains("http://u"))
            assertEquals(platform, send.getStringExtra("platform"))
        }
        page.share("""{"platformType":"qq","title":"T","content":"C","url":"http://u","imageUrl":"http://i"}""")
        assertNull(shadowOf(a).nextStartedActivity)

        // An empty WVView with null share data must end in a toast.
        WVHelper(a, object : WVView {}).showShare(Wechat.NAME, null)
        assertEquals("获取分享数据失败，请稍后重试", ShadowToast.getTextOfLatestToast())
        controller.destroy()
    }

    @Test
    fun wxEntryHandlesMessages() {
        val e = Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
        // A message request from WeChat launches SplashActivity in this app's own package.
        e.onGetMessageFromWXReq(WXMediaMessage())
        val launch = shadowOf(e).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, launch.component!!.className)
        assertEquals(RuntimeEnvironment.getApplication().packageName, launch.component!!.packageName)

        // An app-extend message's extInfo is shown as a toast. A null message shows nothing and
        // starts nothing.
        e.onShowMessageFromWXReq(WXMediaMessage().apply { mediaObject = WXAppExtendObject().apply { extInfo = "x" } })
        assertEquals("x", ShadowToast.getTextOfLatestToast())
        val toasts = ShadowToast.shownToastCount()
        e.onShowMessageFromWXReq(null)
        assertEquals(toasts, ShadowToast.shownToastCount())
        assertNull(shadowOf(e).nextStartedActivity)
    }
}
