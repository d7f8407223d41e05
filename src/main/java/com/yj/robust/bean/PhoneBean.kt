/*
 * Immutable value holder for a single telephone number string.
 */
package com.yj.robust.bean

data class PhoneBean(val tel: String)
