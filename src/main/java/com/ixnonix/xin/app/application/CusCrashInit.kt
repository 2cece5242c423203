/*
 * Installs a process-wide uncaught exception handler that logs and reports the crash, shows a
 * toast, and calls restartApp after a two-second timer. restartApp schedules a relaunch alarm only
 * if the last recorded restart time in SPUtils is more than 30 seconds old. In every case it then
 * finishes all activities, notifies MobclickAgent and kills the process.
 */
package com.ixnonix.xin.app.application

import android.app.AlarmManager
import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.os.Process

import com.ixnonix.xin.app.framework.util.safetyLongToast
import com.ixnonix.xin.app.utils.CountUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPUtils
import com.umeng.analytics.MobclickAgent

import io.reactivex.Observable
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import timber.log.Timber

class CusCrashInit : IAppInit {
    override fun init(application: Application) {
        Thread.setDefaultUncaughtExceptionHandler(CusCrashHandler(application))
    }

    class CusCrashHandler(val context: Context) : Thread.UncaughtExceptionHandler {
        override fun uncaughtException(t: Thread?, e: Throwable?) {
            //记录错误日志
            Timber.e(e)
            // Reported with the name of the crashing thread; a null thread gives a null name.
            CountUtils.onError(t?.name, e)
            context.safetyLongToast("程序异常，2秒后重新启动")
            // Observable.timer emits on RxJava's computation scheduler by default, so restartApp
            // runs on that thread two seconds later.
            Observable.timer(2, TimeUnit.SECONDS).subscribe(object : Consumer<Long> {
                override fun accept(t: Long?) {
                    restartApp(context)
                }

            })
        }

        /**
         * 30秒，重启应用的时间
         */
        private val RESTART_APP_TIME = 30000
        /**
         * 重启应用
         */
        fun restartApp(context: Context) {

            val crash_timer = System.currentTimeMillis()
            val crash_delta = crash_timer - SPUtils.getInstance().getLong("restart_app_time", 0)

            // With a stored time of 100000 ms and a current time of 120000 ms, the delta is 20000,
            // which is not above 30000, so no alarm is set and the process is only killed. A
            // missing key reads as 0, so the first crash schedules a restart.
            if (crash_delta > RESTART_APP_TIME) {
                val restartIntent = context.packageManager
                        .getLaunchIntentForPackage(context.packageName)
                val intent = PendingIntent.getActivity(context,
                        0, restartIntent, PendingIntent.FLAG_ONE_SHOT)
                val manager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                SPUtils.getInstance().put("restart_app_time", crash_timer)
                // The RTC alarm fires two seconds after the crash time and does not wake the
                // device.
                manager.set(AlarmManager.RTC, crash_timer + 2000, intent)
            }

            ActivityUtils.finishAllActivities()
            MobclickAgent.onKillProcess(context)
            Process.killProcess(Process.myPid())
        }
    }
}
