/*
 * Wraps one non-null comment name string in a data class.
 */
package com.ixnonix.xin.app.model

data class ResponseComment (
    val commentName:String
        )
