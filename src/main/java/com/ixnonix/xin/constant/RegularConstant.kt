package com.ixnonix.xin.constant

/**
 * 正则常量
 *
 */
object RegularConstant{

    /**
     * 手机正则
     */
    const val PHONE_REGULAR = "^1[0-9]{10}"

    /**
     * 密码正则
     */
    const val PASSWORD_REGULAR = "[0-9A-Za-z]{6,32}"
}
