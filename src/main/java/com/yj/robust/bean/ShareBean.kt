/*
 * Immutable share payload: platform type, title, content, link and image URL.
 */
package com.yj.robust.bean

data class ShareBean(val platformType: String, val title: String, val content: String, val url: String, val imageUrl: String)
