/*
 * Robolectric tests that run WebViewActivity through setup and act as its page would: they fire
 * its WebViewClient callbacks, press back, send a connectivity broadcast and call the methods it
 * exposes to JavaScript. Results are read from the shadow web view's loaded URL and its goBack and
 * reload counts, and from the started intents, toasts and dialogs. Location cases fake a GPS fix
 * and grant or deny both location permissions before calling checkPermission2. Each test gets a
 * fresh activity, which tearDown destroys.
 */
package com.yj.robust

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import com.yj.robust.base.Constant
import com.yj.robust.view.WebViewActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The home page, its overlay, the back key and the page's bridge calls (dial, link, version, location).
 */
@RunWith(RobolectricTestRunner::class)
class WebScreenTest {
    /**
     * setup takes the activity through create, start, resume and visible; this initializer runs
     * for every test because JUnit makes a new instance per test.
     */
    private val controller: ActivityController<WebViewActivity> = Robolectric.buildActivity(WebViewActivity::class.java).setup()
    private val activity = controller.get()
    private val web = activity.getWebView()
    // the page reaches the activity through the interface the web view registers
    private val page = shadowOf(web).getJavascriptInterface("android") as WebViewActivity

    @After
    fun tearDown() {
        controller.destroy()
    }

    /**
     * Looks only at the view's own flag, not its parents', so the overlay checks test the root and
     * its child together.
     */
    private fun visible(id: Int) = activity.findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun homeLoadsUnderOverlayAndErrorReloadsOnTap() {
        assertEquals(Constant.HOME_URL, shadowOf(web).lastLoadedUrl)
        assertTrue(visible(R.id.rl_empty_root) && visible(R.id.ll_empty_loading))
        val client = shadowOf(web).webViewClient
        client.onPageFinished(web, Constant.HOME_URL)
        assertFalse(visible(R.id.rl_empty_root))

        client.onReceivedError(web, -2, "net::ERR", Constant.HOME_URL)
        assertTrue(visible(R.id.rl_empty_root) && visible(R.id.ll_empty_error))
        val picture = activity.findViewById<ImageView>(R.id.sdv_error_pic).drawable
        assertEquals(R.mipmap.empty_load_error, shadowOf(picture).createdFromResId)

        // Loading a blank page first means the home URL seen after the tap comes from the retry,
        // not from setup.
        web.loadUrl("about:blank")
        activity.findViewById<View>(R.id.ll_empty_error).performClick()
        assertEquals(Constant.HOME_URL, shadowOf(web).lastLoadedUrl)
        assertTrue(visible(R.id.ll_empty_loading))
    }

    private fun back() = activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))

    @Test
    fun backGoesBackInHistoryButTwiceOnTabPageExits() {
        web.loadUrl("https://www.store.example/dist/index.html#/products/detail")
        shadowOf(web).setCanGoBack(true)
        back()
        assertEquals(1, shadowOf(web).goBackInvocations)
        assertEquals(null, ShadowToast.getTextOfLatestToast())

        web.loadUrl("https://www.store.example/dist/index.html#/cart/list")
        back()
        // canGoBack is still true, so the unchanged count shows the cart page skips history and
        // warns instead.
        assertEquals(1, shadowOf(web).goBackInvocations)
        assertEquals(activity.getString(R.string.main_text_twice), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        back()
        assertTrue(activity.isFinishing)
        // Runs any main-thread tasks due within the next 200 ms before tearDown destroys the
        // activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
    }

    @Test
    fun backWithNoHistoryAsksForASecondPress() {
        back()
        assertEquals(activity.getString(R.string.main_text_twice), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun pageReloadsWhenNetworkComesBack() {
        activity.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        // Idling the main looper lets the queued broadcast reach the activity's receiver before
        // the reload count is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, shadowOf(web).reloadInvocations)
    }

    @Test
    fun pageDialsOpensLinksAndGivesVersion() {
        page.call("{\"tel\":\"10086\"}")
        // nextStartedActivity removes the intent it returns, so the next call reads the link
        // intent rather than the dial again.
        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals(Uri.parse("tel:10086"), dial.data)

        page.openLink("https://example.com/a")
        val view = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals(Uri.parse("https://example.com/a"), view.data)

        assertEquals("5.1.15", page.jsGetVersion())
    }

    private val perms = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
    /**
     * Property initializers run top to bottom, so activity is already set when this one runs.
     */
    private val locationManager = shadowOf(activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager)

    /**
     * With the network provider off only GPS can give a fix; the stored fix at longitude 120.5 and
     * latitude 30.25 becomes '120.5','30.25' in the callback, longitude first.
     */
    private fun gps(on: Boolean) {
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, on)
        locationManager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        locationManager.setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            longitude = 120.5
            latitude = 30.25
        })
    }

    @Test
    fun locationWithPermissionHeldGrantedOrDenied() {
        val callback = "javascript:getLocationCallBack('1','120.5','30.25')"
        gps(true)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*perms)
        page.checkPermission2()
        assertEquals(callback, shadowOf(web).lastLoadedUrl)

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(*perms)
        // Clearing the loaded URL keeps the earlier success callback from satisfying the later
        // checks.
        web.loadUrl("about:blank")
        page.checkPermission2()
        assertEquals(perms.toList(), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        activity.onRequestPermissionsResult(0, perms, intArrayOf(-1, -1))
        assertEquals(activity.getString(R.string.need_request_location), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        assertEquals("javascript:getLocationCallBack('0')", shadowOf(web).lastLoadedUrl)

        // The shadow application still denies both permissions since the deny call above, yet the
        // granted result alone leads to the location callback.
        activity.onRequestPermissionsResult(0, perms, intArrayOf(0, 0))
        assertEquals(callback, shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun gpsOffToasts() {
        gps(false)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*perms)
        page.checkPermission2()
        assertEquals("GPS服务被关闭，请您打开", ShadowToast.getTextOfLatestToast())
    }
}
