package com.ixnonix.xin.app.utils

/**
 * Description: 存放常量的文件
 */
// 发布想法的默认类型
const val DEFAULT_PUBLISH_TYPE = 0
// 灵感池channelID值
const val CHANNEL_ID_MOMENT = 999L

/**
 * Typed Long, like CHANNEL_ID_MOMENT, so compare it with Long ids.
 */
const val CHANNEL_ID_LOVE = 520L
