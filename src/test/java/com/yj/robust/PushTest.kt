/*
 * Robolectric tests check that a page named in a push reaches the WebView as a
 * javascript:gotoCustomPage call. The call goes out only once the page reports itself loaded
 * through artificialLoaded. The name is read from three kinds of launch intent: an XG clicked
 * result whose custom content is JSON with wendi_ext, a MiPush message's extra map, and a plain
 * wendi_ext extra. Resuming does not send the name again, a missing or non-JSON payload sends
 * nothing, and the page can bind a push account.
 */
package com.yj.robust

import android.content.Intent
import android.os.Looper
import com.tencent.android.tpush.XGPushClickedResult
import com.tencent.android.tpush.XGPushManager
import com.xiaomi.mipush.sdk.MiPushMessage
import com.yj.robust.base.Constant
import com.yj.robust.view.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * A push names a page; it reaches the loaded page as gotoCustomPage, and not before the page has loaded.
 */
@RunWith(RobolectricTestRunner::class)
class PushTest {

    /** Opens the screen with [intent], lets the page load, and gives what the page was last sent. */
    private fun pageAfterPush(intent: Intent, loadFirst: Boolean = false): String? {
        // buildActivity needs an intent aimed at the screen under test; the caller's intent
        // supplies only the extras.
        intent.setClass(RuntimeEnvironment.getApplication(), WebViewActivity::class.java)
        val controller = Robolectric.buildActivity(WebViewActivity::class.java, intent).create()
        val web = controller.get().getWebView()
        val page = shadowOf(web).getJavascriptInterface("android") as WebViewActivity
        // With loadFirst the page reports loaded between create and start, so this covers loading
        // before the screen resumes.
        if (loadFirst) page.artificialLoaded()
        controller.start().resume()
        // 100 ms of main-looper time lets posted and delayed work run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        if (!loadFirst) {
            // Before the page reports loaded, only the home URL has been loaded, so the name was
            // held back.
            assertEquals(Constant.HOME_URL, shadowOf(web).lastLoadedUrl)
            page.artificialLoaded()
            // Idles the looper so any delivery posted on load runs before the URL is read.
            shadowOf(Looper.getMainLooper()).idle()
        }
        val sent = shadowOf(web).lastLoadedUrl
        controller.pause().stop().destroy()
        return sent
    }

    @Test
    fun pushOpensItsPageOnceLoaded() {
        // The wendi_ext value contains a double quote, and the page must receive it inside a
        // quoted string with that quote escaped.
        val xg = Intent().putExtra(XGPushManager.EXTRA_CLICKED, XGPushClickedResult("{\"wendi_ext\":\"a\\\"1\"}"))
        assertEquals("javascript:gotoCustomPage(\"a\\\"1\")", pageAfterPush(xg))

        val mi = MiPushMessage().apply { extra = mapOf("wendi_ext" to "b") }
        assertEquals("javascript:gotoCustomPage(\"b\")", pageAfterPush(Intent().putExtra("key_message", mi), loadFirst = true))

        assertEquals("javascript:gotoCustomPage(\"c\")", pageAfterPush(Intent().putExtra("wendi_ext", "c")))
    }

    @Test
    fun pushOpensItsPageOnlyOnce() {
        val intent = Intent(RuntimeEnvironment.getApplication(), WebViewActivity::class.java).putExtra("wendi_ext", "c")
        val controller = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup()
        val web = controller.get().getWebView()
        (shadowOf(web).getJavascriptInterface("android") as WebViewActivity).artificialLoaded()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals("javascript:gotoCustomPage(\"c\")", shadowOf(web).lastLoadedUrl)

        // A later navigation must still be the last URL after pause and resume, so the name is
        // sent once and not on every resume.
        web.loadUrl("https://example.com/next")
        controller.pause().resume()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals("https://example.com/next", shadowOf(web).lastLoadedUrl)
        controller.pause().stop().destroy()
    }

    @Test
    fun noOrUnreadablePushSendsNothing() {
        assertEquals(Constant.HOME_URL, pageAfterPush(Intent(), loadFirst = true))
        // Custom content that is not JSON yields no name, so only the home page is loaded.
        val notJson = Intent().putExtra(XGPushManager.EXTRA_CLICKED, XGPushClickedResult("wendi_ext"))
        assertEquals(Constant.HOME_URL, pageAfterPush(notJson, loadFirst = true))
    }

    @Test
    fun pageBindsPushAccount() {
        val controller = Robolectric.buildActivity(WebViewActivity::class.java).setup()
        (shadowOf(controller.get().getWebView()).getJavascriptInterface("android") as WebViewActivity).appendAccount("user-7")
        assertEquals("user-7", XGPushManager.account)
        controller.destroy()
    }
}
