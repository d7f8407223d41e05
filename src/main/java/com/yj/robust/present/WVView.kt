/*
 * View callbacks that WVHelper calls on the main thread; both default to doing nothing.
 */
package com.yj.robust.present

import com.yj.robust.base.MvpView

interface WVView : MvpView {

    fun scanSuccess(result: String) {}

    fun wxPayResult(result: Int) {}

}
