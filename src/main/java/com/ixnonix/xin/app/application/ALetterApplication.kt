/*
 * Application entry point that sets default pull-to-refresh header and footer factories when the
 * object is constructed, installs MultiDex before onCreate, then runs a fixed list of IAppInit
 * steps in order. The FrescoInit step is also kept in a field so that onTrimMemory can pass system
 * memory-pressure levels to its trimmable registry, alongside RxRecorder and MusicPlayerManager.
 * An exception during trimming is logged rather than rethrown.
 */
package com.ixnonix.xin.app.application

import android.app.Application
import android.content.Context
import android.support.multidex.MultiDex

import com.ixnonix.xin.app.R
import com.ixnonix.xin.app.manager.MusicPlayerManager
import com.facebook.common.memory.MemoryTrimType
import com.lanvalio.jasmine.audio.RxRecorder
import com.lanvalio.jasmine.ui.view.MLRefreshHeader
import com.lanvalio.jasmine.ui.view.MoliRefreshFooter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.scwang.smartrefresh.layout.footer.ClassicsFooter

import timber.log.Timber

class ALetterApplication : Application() {
    private var frescoInit: FrescoInit? = null

    /**
     * Runs at construction, before attachBaseContext and onCreate, so SmartRefreshLayout instances
     * created later without their own header or footer get these.
     */
    init {
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(object : DefaultRefreshHeaderCreator {
            override fun createRefreshHeader(context: Context, layout: RefreshLayout): MLRefreshHeader {
                layout.setPrimaryColorsId(R.color.colorPrimary, android.R.color.transparent)//全局设置主题颜色
                return MLRefreshHeader(context)
            }
        })
        SmartRefreshLayout.setDefaultRefreshFooterCreator(object : DefaultRefreshFooterCreator {
            override fun createRefreshFooter(context: Context, layout: RefreshLayout): ClassicsFooter {
                return MoliRefreshFooter(context)
                        .setSpinnerStyle(SpinnerStyle.Translate)
                        .setPrimaryColorId(android.R.color.transparent)
            }
        })
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // MultiDex is installed here, before onCreate, so that classes in secondary dex files can
        // be loaded by the initializers that follow.
        MultiDex.install(base)
    }

    override fun onCreate() {
        super.onCreate()
        // The steps run one after another in insertion order, so a step can rely on the work of
        // earlier steps; reordering them changes which services exist when each one runs.
        val initList = mutableListOf<IAppInit>()
        initList.add(UtilsInit())
        initList.add(AnalyticsAgentInit())
        initList.add(ARouterInit())
        initList.add(ForegroundInit())
        initList.add(CusCrashInit())

        initList.add(LogInit())
        initList.add(RetrofitInit())
        initList.add(UmengInit())
        initList.add(JpushInit())

        initList.add(AlbumInit())
        initList.add(DownLoadInit())
        initList.add(MusicLibraryInit())
        // This instance is kept in a field as well as in the list so that onTrimMemory can reach
        // its registry; the field is null until onCreate reaches this line.
        frescoInit=FrescoInit()
        initList.add(frescoInit!!)

        for (item in initList) {
            item.init(this)
        }
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        fun logD(level: Int) {
            Timber.e("onTrimMemory level:%s", level)
        }
        logD(level)
        try {
            RxRecorder.onTrimMemory(level)
            MusicPlayerManager.onTrimMemory(level)

            // The registry stays null until FrescoInit.init has run, so Fresco trimming is skipped
            // if a trim callback arrives earlier.
            if (null != frescoInit?.mTrimmableRegistry) {
                // map the system trim level onto the matching Fresco trim type
                when (level) {
                    // For example, TRIM_MEMORY_RUNNING_LOW maps to
                    // OnSystemLowMemoryWhileAppInForeground, while any level not listed falls
                    // through to the empty else branch.
                    TRIM_MEMORY_RUNNING_MODERATE, TRIM_MEMORY_RUNNING_LOW, TRIM_MEMORY_RUNNING_CRITICAL ->
                        frescoInit?.mTrimmableRegistry?.onTrimMemory(MemoryTrimType.OnSystemLowMemoryWhileAppInForeground)
                    TRIM_MEMORY_UI_HIDDEN ->
                        frescoInit?.mTrimmableRegistry?.onTrimMemory(MemoryTrimType.OnCloseToDalvikHeapLimit)
                    TRIM_MEMORY_BACKGROUND ->
                        frescoInit?.mTrimmableRegistry?.onTrimMemory(MemoryTrimType.OnSystemLowMemoryWhileAppInBackground)
                    TRIM_MEMORY_MODERATE, TRIM_MEMORY_COMPLETE ->
                        frescoInit?.mTrimmableRegistry?.onTrimMemory(MemoryTrimType.OnAppBackgrounded)
                    else -> {
                    }
                }
            }
        } catch (e: Exception) {
            // If RxRecorder or MusicPlayerManager throws, the remaining trimming in this call is
            // skipped; the exception is only logged, so the app does not crash.
            Timber.e(e)
        }
    }
}
