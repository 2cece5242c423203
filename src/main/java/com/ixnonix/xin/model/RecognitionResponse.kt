/*
 * One recognition result packet with a sequence number and a last-packet flag; @JvmField exposes
 * the fields directly.
 */
package com.ixnonix.xin.model

import kotlin.jvm.JvmField

data class RecognitionResponse(
    @JvmField
    val bg: Int? = null,        // 起始时间
    @JvmField
    val ls: Boolean? = null,    // 是否为最后一包
    @JvmField
    val sn: Int? = null,        // 序号
    @JvmField
    val ws: List<WsItem>? = null,
    @JvmField
    val ed:Int? = null
)
