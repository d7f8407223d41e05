/*
 * Base for screens that show their content in a WebView. onCreate registers the screen with
 * ActivityManagerUtils and then calls firstContentView before initOpenView. initView runs only
 * when the subclass calls it: it takes the subclass's WebView, turns on JavaScript, sends
 * page-finished and load-error events to the abstract hooks, and exposes the activity to the page.
 * An optional receiver reloads the page when the network comes back, and onDestroy unregisters
 * that receiver and the screen.
 */
package com.yj.robust.base

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient

import com.dashen.jingshan.common.utils.ActivityManagerUtils

import pub.devrel.easypermissions.EasyPermissions

/**
 * Screens that show a page: the page reaches the subclass's @JavascriptInterface methods as "android".
 * It can't extend BaseActivity, whose Java getLayoutId() clashes with layoutId, so it calls
 * BaseActivity's static helpers.
 */
abstract class BaseWebViewActivity : AppCompatActivity(), EasyPermissions.PermissionCallbacks {

    abstract val layoutId: Int
    /**
     * Set only by initView; until then loadUrl and the network reload do nothing.
     */
    var mWebView: WebView? = null
    var versionName: String? = null
    /**
     * Non-null only after receiveBroadCast, which is what onDestroy checks before unregistering.
     */
    private var netReceiver: BroadcastReceiver? = null

    abstract fun getWebView(): WebView

    abstract fun firstContentView()

    abstract fun initOpenView()

    abstract fun onWebViewFinished(view: WebView, url: String)

    abstract fun onWebViewError(webview: WebView, errorCode: Int, description: String, failingUrl: String)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityManagerUtils.getInstance().addActivity(this)
        firstContentView()
        initOpenView()
    }

    open fun initView() {
        val webView = getWebView()
        mWebView = webView
        webView.settings.javaScriptEnabled = true
        // Assigning a new client replaces any WebViewClient set on the view before.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                onWebViewFinished(view, url)
            }

            @Suppress("OVERRIDE_DEPRECATION")
            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                onWebViewError(view, errorCode, description, failingUrl)
            }
        }
        // The page calls the activity's @JavascriptInterface methods as window.android. Those
        // calls arrive on a WebView thread, not the main thread.
        webView.addJavascriptInterface(this, "android")
    }

    open fun initData() {
    }

    fun loadUrl(url: String) {
        mWebView?.loadUrl(url)
    }

    /**
     * 网络恢复时重新加载页面
     */
    fun receiveBroadCast() {
        netReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // isInitialStickyBroadcast is true for the sticky broadcast delivered at
                // registration, so registering alone does not reload. Later, only a broadcast with
                // a connected active network reloads the page.
                if (!isInitialStickyBroadcast && cm.activeNetworkInfo?.isConnected == true) {
                    mWebView?.reload()
                }
            }
        }
        registerReceiver(netReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters only if receiveBroadCast ran, because unregistering a receiver that was
        // never registered throws.
        netReceiver?.let { unregisterReceiver(it) }
        ActivityManagerUtils.getInstance().removeActivity(this)
    }

    /**
     * Takes an explicit activity to match the signature of BaseActivity's static helper.
     */
    fun setStatusBarFull(activity: Activity, color: Int, view: View?, dark: Boolean) {
        BaseActivity.setStatusBarFull(activity, color, view, dark)
    }

    fun startActivity(clz: Class<*>, bundle: Bundle?) {
        BaseActivity.startActivity(this, clz, bundle)
    }

    fun deniedDialog(perms: List<String>, text: String) {
        BaseActivity.deniedDialog(this, perms, text)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Lets EasyPermissions call back onPermissionsGranted or onPermissionsDenied on this
        // activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
    }
}
