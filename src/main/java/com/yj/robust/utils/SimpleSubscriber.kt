/*
 * Rx subscriber base that ignores completion and only logs errors; subclasses implement onNext.
 */
package com.yj.robust.utils

import com.dashen.utils.LogUtils

import rx.Subscriber

/**
 * Only override what you need
 */
abstract class SimpleSubscriber<T> : Subscriber<T>() {

    override fun onCompleted() {

    }

    override fun onError(e: Throwable) {
        LogUtils.e(e.toString())
    }
}
