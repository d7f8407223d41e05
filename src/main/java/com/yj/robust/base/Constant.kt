/*
 * Holds app-wide constants: request and event codes, payment and share keys, file paths, a
 * password pattern and home page URLs.
 */
package com.yj.robust.base

import android.os.Environment
import com.yj.robust.App
import com.yj.robust.R

object Constant {
    const val AUTHORITY = "com.dashen.store.FileProvider"
    val SCAN_HOME_SHARE = 0
    val SDK_PAY_FLAG = 1
    val SDK_AUTH_FLAG = 2

    val WX_APP_ID = "YOUR_WX_APP_ID"
    /**
     * This is computed once, on first access to Constant, so App.context must already be available
     * then; it yields the external storage path, then the package name, then "/apk/".
     */
    val APK_PATH = Environment.getExternalStorageDirectory().path + "/" + App.context.packageName + "/apk/"
    val APK_NAME = App.context.resources.getString(R.string.app_name) + ".apk"
    val FILE_NAME = App.context.packageName

    val FIRST_OPEN = "first_open"
    /**
     * The lookaheads reject passwords made only of digits, only of letters, or only of the listed
     * symbols; the rest allows 8 to 20 of those symbols or word characters.
     */
    val REG_PASSWORD_RULE = "(?!^[0-9]+$)(?!^[A-Za-z]+$)(?!^[\\~|\\!|\\@|\\#|\\^|\\*|\\_|\\-|\\[|\\]|\\,|\\{|\\}|\\:|\\?]+$)^[\\~|\\!|\\@|\\#|\\^|\\*|\\_|\\-|\\[|\\]|\\,|\\{|\\}|\\:|\\?|\\w]{8,20}\$"
    val SCAN_WORK_TRACEABILITY_QUERY = 1
    val APP_VERSION = "5.1.15"
    val REQUEST_PERMISSION1 = 1
    val REQUEST_PERMISSION2 = 2

    val WECHAT_SESSION = "wechatSession"
    val WECHAT_TIMELINE = "wechatTimeline"
    val SCAN_HOME_SHARE_SUCCESS = 2

    val PAY_ALI = "alipay"
    val PAY_WX = "wx"
    val PAY_WX_RESULT = 3

    val HOME_URL = "https://www.store.example/dist/index.html?device=android#/home"
    val HOME_URL_TEST = "http://203.0.113.10:8000/dist/index.html?device=android#/home"
}
