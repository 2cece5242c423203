/*
 * Combines ARouter's provider contract with the app's API endpoint interface.
 */
package com.ixnonix.xin.app.network.provider

import com.ixnonix.xin.app.network.api.API
import com.alibaba.android.arouter.facade.template.IProvider

interface APIService : IProvider, API
