/*
 * Holds the three error kinds that EmptyView uses to pick its picture.
 */
package com.yj.robust.utils.EmptyViewUtils

//空视图以及错误视图
object EmptyErrorType {
    enum class Type {
        NO_DATA,//无数据
        LOAD_ERROR,//加载失败
        NO_NETWORK//无网络
    }

    private val NO_DATA = 1
    private val LOAD_ERROR = 2
    private val NO_NETWORK = 3
}
