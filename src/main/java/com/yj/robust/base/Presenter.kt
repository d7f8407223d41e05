/*
 * Base presenter; its constructor calls the subclass's onCreate before subclass properties
 * initialize.
 */
package com.yj.robust.base

abstract class Presenter protected constructor() {
    init {
        onCreate()
    }

    abstract fun onCreate()

    abstract fun onDestory()
}
