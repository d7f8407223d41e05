package com.yj.robust.base

/**
 * 所有MvpView接口的基接口
 */
interface MvpView
