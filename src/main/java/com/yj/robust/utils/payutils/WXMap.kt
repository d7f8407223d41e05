package com.yj.robust.utils.payutils

import com.google.gson.annotations.SerializedName

/**
 * The WeChat Pay order the page hands over.
 */
data class WXMap(
    var appid: String?,
    var partnerid: String?,
    var prepayid: String?,
    var noncestr: String?,
    var timestamp: String?,
    @SerializedName("package")
    var packageX: String?,
    var sign: String?
)
