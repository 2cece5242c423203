/*
 * Nullable phone and password, plus a loginType that defaults to 0.
 */
package com.ixnonix.xin.app.model

class ResonseLogin(val phone: String?, val password: String?, val loginType: Int = 0)
