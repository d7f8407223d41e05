package com.yj.robust.utils

import rx.Observable
import rx.subjects.PublishSubject
import rx.subjects.SerializedSubject

/**
 * Event bus: what is posted reaches every subscriber of its type.
 */
class RxBus private constructor() {
    private val bus = SerializedSubject<Any, Any>(PublishSubject.create())

    fun post(event: Any) {
        bus.onNext(event)
    }

    fun <T> toObservable(eventType: Class<T>): Observable<T> = bus.ofType(eventType)

    companion object {
        val instance: RxBus by lazy { RxBus() }
    }
}
