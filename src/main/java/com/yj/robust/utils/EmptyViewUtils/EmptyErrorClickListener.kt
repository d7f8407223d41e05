/*
 * Callback for retry clicks on the error view, given the type shown.
 */
package com.yj.robust.utils.EmptyViewUtils

//空视图以及错误视图重试点击监听器
//Type表示的是三种错误情况,分别是无数据，加载失败以及无网络
interface EmptyErrorClickListener {
    fun setOnClickEmptyErrorListener(type: EmptyErrorType.Type)
}
