package com.ixnonix.xin.objectbox

import com.blankj.utilcode.util.Utils
import com.ixnonix.xin.model.MyObjectBox
import io.objectbox.Box
import io.objectbox.BoxStore
import timber.log.Timber
import java.io.File

/**
 * The app's one ObjectBox store, in the app's files directory, opened on first use.
 */
object BoxStoreUtils {
    private var boxStore: BoxStore? = null
    private var storeDir: File? = null

    @Synchronized
    fun getBoxStore(): BoxStore {
        val dir = File(Utils.getApp().filesDir, "objectbox")
        val store = boxStore
        if (store != null && !store.isClosed && dir == storeDir) return store
        store?.close()
        return MyObjectBox.builder().directory(dir).build().also {
            boxStore = it
            storeDir = dir
        }
    }

    /**
     * Null when the store cannot be opened; the failure is logged.
     */
    fun <T> getEntityBox(cls: Class<T>): Box<T>? {
        return try {
            getBoxStore().boxFor(cls)
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }
}
