/*
 * Copies the "imageList" and "currentPos" intent extras into the matching fields of an
 * AlbumSelectPhotoActivity when ARouter injection runs on it.
 */
package com.ixnonix.xin.app.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Injects the route extras into the @Autowired fields of AlbumSelectPhotoActivity.
 */
class `AlbumSelectPhotoActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as AlbumSelectPhotoActivity
    substitute.imageList = substitute.intent.getStringExtra("imageList")
    // If the extra is absent, currentPos keeps the value it already had, while imageList becomes
    // null.
    substitute.currentPos = substitute.intent.getIntExtra("currentPos", substitute.currentPos)
  }
}
