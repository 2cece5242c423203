/*
 * Fills a StoryDetailFragment's storyId and comeFrom fields from its arguments bundle, after first
 * fetching ARouter's SerializationService.
 */
package com.ixnonix.xin.app.fragment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by the fragment's class name
open class `StoryDetailFragment$$ARouter$$Autowired`: ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as StoryDetailFragment
        // Needs a non-null arguments bundle; a missing key reads as 0, the same as the field
        // defaults.
        substitute.storyId = substitute.arguments!!.getLong("storyId")
        substitute.comeFrom = substitute.arguments!!.getInt("comeFrom")
    }
}
