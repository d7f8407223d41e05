package com.yj.robust

import android.app.Application
import android.content.Context

class App : Application() {

    companion object {
        /**
         * The application context; Constant, WVHelper and WebViewActivity read it.
         */
        lateinit var context: Context
    }

    override fun onCreate() {
        super.onCreate()
        context = this
    }
}
