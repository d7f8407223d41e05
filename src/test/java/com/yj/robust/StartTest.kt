/*
 * A single Robolectric test follows the start of the app from the manifest's launcher screen to
 * the home WebViewActivity.
 */
package com.yj.robust

import android.content.Intent
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.yj.robust.base.Constant
import com.yj.robust.view.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The start: the launcher the manifest names shows the splash, which opens the home page after 900 ms.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun launcherOpensHomePage() {
        val context = RuntimeEnvironment.getApplication()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        // The launcher class is loaded by name from the launch intent, so the test follows
        // whatever the manifest declares.
        val splash = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<android.app.Activity>, launch).setup().get()
        // 900 ms of looper time is exactly the splash delay, enough for its posted start to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900))
        val next: Intent = shadowOf(splash).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, next.component!!.className)
        // When it moves on, the splash applies the slide_apha enter and exit animations.
        assertEquals(R.anim.slide_apha_in, shadowOf(splash).pendingTransitionEnterAnimationResourceId)
        assertEquals(R.anim.slide_apha_out, shadowOf(splash).pendingTransitionExitAnimationResourceId)

        val home = Robolectric.buildActivity(WebViewActivity::class.java, next).setup().get()
        // The home screen, built from the splash's intent, loads Constant.HOME_URL.
        assertEquals(Constant.HOME_URL, shadowOf(home.getWebView()).lastLoadedUrl)
        println("Started: splash -> WebViewActivity on " + shadowOf(home.getWebView()).lastLoadedUrl)
    }
}
