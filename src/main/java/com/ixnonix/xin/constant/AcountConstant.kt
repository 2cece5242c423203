package com.ixnonix.xin.constant

/**
 * 账号常量
 *
 */
object AcountConstant{
    /**
     * 应用建议意见接受者
     */
    const val APP_ADVICE_MANAGER = 0L
}
