/*
 * Holds one integer styleId in a plain class, not a data class.
 */
package com.ixnonix.xin.app.model

class ResonseChannel(
    val styleId : Int)
