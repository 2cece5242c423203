/*
 * Declares an interface with no methods, so it defines no requests.
 */
package com.ixnonix.xin.app.network.api

interface StatisticApi {


}
