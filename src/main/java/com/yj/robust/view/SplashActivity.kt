/*
 * Shows the splash layout, then after 900 ms starts WebViewActivity with the slide_apha_in and
 * slide_apha_out animations. onDestroy clears every pending handler message, so leaving earlier
 * cancels the launch.
 */
package com.yj.robust.view

import android.os.Handler

import com.yj.robust.R
import com.yj.robust.base.BaseActivity

/**
 * @Description: 闪屏页
 */
class SplashActivity : BaseActivity() {
    /**
     * Bound to the looper of the thread that creates the activity, and used to queue the delayed
     * launch.
     */
    private val mHandler = Handler()

    override fun firstContentView() {
        if (getLayoutId() > 0) {
            setContentView(layoutId)
        }
    }

    override fun initOpenView() {
        initView()
        initData()
    }

    override fun initView() {
        setStatusBarFull(this, 0, null, true)
        mHandler.postDelayed({ enterHomeActivity() }, 900)
    }

    override fun initData() {

    }

    override fun onDestroy() {
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun enterHomeActivity() {
        startActivity(WebViewActivity::class.java)
        overridePendingTransition(R.anim.slide_apha_in, R.anim.slide_apha_out)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

}
