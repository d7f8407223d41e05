/*
 * Carries an integer tag plus optional string and object payloads, so receivers can choose how to
 * handle it by tag; each constructor sets the tag and fills only the payloads it takes, leaving
 * the others null.
 */
package com.yj.robust.base

class MessageEvent {
    var tag: Int
    var params1: String? = null
    var params2: String? = null
    var t: Any? = null

    constructor(tag: Int, t: Any) {
        this.tag = tag
        this.t = t
    }

    constructor(tag: Int, params1: String, params2: String) {
        this.params1 = params1
        this.params2 = params2
        this.tag = tag
    }

    constructor(tag: Int, params1: String, t: Any) {
        this.tag = tag
        this.params1 = params1
        this.t = t
    }

    constructor(tag: Int, params1: String, params2: String, t: Any) {
        this.tag = tag
        this.params1 = params1
        this.params2 = params2
        this.t = t
    }
}
