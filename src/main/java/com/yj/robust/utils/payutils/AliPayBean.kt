/*
 * Data class wrapping one mutable order string, with generated equals, hashCode and copy.
 */
package com.yj.robust.utils.payutils

data class AliPayBean(

    /**
     * 订单信息
     */
    var orderStr: String

)
