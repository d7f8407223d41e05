package com.yj.robust.utils

/**
 * The screen that opens the page a push names.
 */
interface WeakBaseView {
    fun notifyAction(ext: String?)
}
