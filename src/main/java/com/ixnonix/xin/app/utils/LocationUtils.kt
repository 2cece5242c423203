/*
 * Gets a one-shot device position from the AMap location client and caches latitude, longitude and
 * city both in memory and in SPUtils preferences. startLocation wraps one location request in an
 * RxJava Single: the listener stores the formatted coordinates and city, then emits success or an
 * error. getLocation requests location permission through AndPermission, shows QMUI dialogs for
 * the rationale and for permanent denial, and starts a location request once permission is
 * granted. The getters serve the in-memory value and read from preferences only while that value
 * is empty.
 */
package com.ixnonix.xin.app.utils

import android.content.Context
import android.text.TextUtils
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.ixnonix.xin.app.R
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.Permission
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import io.reactivex.functions.BiConsumer
import java.text.DecimalFormat

object LocationUtils {

    /**
     * An empty string means not loaded yet, so the getters below fall back to preferences.
     */
    private var longitude = ""
    private var latitude = ""
    private var city = ""

    fun startLocation(): Single<AMapLocation> {
        // Nothing runs until subscription, and each subscription builds its own client.
        return Single.create(SingleOnSubscribe<AMapLocation> { emitter ->
            AMapLocationClient(Utils.getApp()).apply {
                setLocationListener(AMapLocationListener {
                    // The client is stopped and destroyed on the first callback, success or
                    // failure, so it serves exactly one fix.
                    stopLocation()
                    onDestroy()
                    if (it != null && it.errorCode == 0) {
                        // Rounds to six decimals, e.g. 39.9087234 becomes "39.908723"; "#0" keeps
                        // the leading zero, so 0.5 becomes "0.500000".
                        DecimalFormat("#0.000000").apply {
                            latitude = format(it.latitude)
                            longitude = format(it.longitude)
                            SPUtils.getInstance().put("key_longitude", longitude)
                            SPUtils.getInstance().put("key_latitude", latitude)
                        }
                        // Without a stored city, fall back to the province when the city is missing
                        val cityName = if (SPUtils.getInstance().getString("key_city", "").isNullOrBlank()) {
                            // Once a city is stored, it.city is taken as is, even when blank, and
                            // then saved over the stored value.
                            if (it.city.isNullOrBlank()) it.province else it.city
                        } else it.city
                        city = cityName
                        SPUtils.getInstance().put("key_city", city)
                        // A disposed subscriber gets nothing, but the fix has already been cached.
                        if (emitter.isDisposed.not()) {
                            emitter.onSuccess(it)
                        }
                    } else {
                        if (emitter.isDisposed.not()) {
                            // it may be null here, in which case the message shows null for both
                            // code and msg.
                            emitter.onError(RuntimeException("获取定位失败 code:${it?.errorCode} msg:${it?.errorInfo}"))
                        }
                    }
                })
                // The options are applied before the request starts, so they govern this request.
                setLocationOption(getOption())
                // This resolves to the client's own startLocation, because the apply receiver is
                // closer than LocationUtils.
                startLocation()
            }
        })
    }

    fun getLocation(act: Context) {
        AndPermission.with(act)
            .permission(Permission.Group.LOCATION)
            .rationale { context, permissions, executor ->
                val permissionNames = TextUtils.join(",", Permission.transformText(context, permissions))
                // Shown before the system prompt; the dialog cannot be dismissed except through
                // its buttons.
                QMUIDialog.MessageDialogBuilder(context)
                    .setTitle(R.string.friendly_reminder)
                    .setMessage(act.resources.getString(R.string.no_permissions_common_tips, permissionNames))
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .addAction(0, R.string.allow, 0, QMUIDialogAction.ActionListener { dialog, _ ->
                        dialog.dismiss()
                        // Resumes the system permission request; cancel below abandons it.
                        executor.execute()
                    })
                    .addAction(0, R.string.deny, 2, QMUIDialogAction.ActionListener { dialog, _ ->
                        dialog.dismiss()
                        executor.cancel()
                    })
                    .show()
            }
            .onDenied { permissions ->
                if (AndPermission.hasAlwaysDeniedPermission(act, permissions)) {
                    val settingService = AndPermission.permissionSetting(act)
                    val permissionNames = TextUtils.join(",", Permission.transformText(act, permissions))
                    QMUIDialog.MessageDialogBuilder(act)
                        .setTitle(R.string.friendly_reminder)
                        .setMessage(act.resources.getString(R.string.prompt_users_need_to_obtain_permissions, permissionNames))
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .addAction(0, R.string.go_to_set, 0, QMUIDialogAction.ActionListener { dialog, _ ->
                            dialog.dismiss()
                            // Opens the app's permission settings screen.
                            settingService.execute()
                        })
                        .addAction(0, R.string.cancel, 2, QMUIDialogAction.ActionListener { dialog, _ ->
                            dialog.dismiss()
                            settingService.cancel()
                        })
                        .show()
                }
            }
            .onGranted {
                // Both the result and the error are discarded; callers read the cached values
                // through the getters.
                startLocation().subscribe(BiConsumer { _, _ ->
                })
            }
            .start()
    }

    fun getCity(): String {
        // A non-empty in-memory value wins over preferences, and a stored empty string makes each
        // call read preferences again.
        if (city.isEmpty()) {
            city = SPUtils.getInstance().getString("key_city", "")
        }
        return city
    }

    fun getLatitude(): String {
        if (latitude.isEmpty()) {
            latitude = SPUtils.getInstance().getString("key_latitude", "")
        }
        return latitude
    }

    fun getLongitude(): String {
        if (longitude.isEmpty()) {
            longitude = SPUtils.getInstance().getString("key_longitude", "")
        }
        return longitude
    }

    internal fun getOption(): AMapLocationClientOption {
        // High-accuracy mode with address data, so AMapLocation carries the city and province used
        // above.
        return AMapLocationClientOption().apply {
            locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
            // 设置是否返回地址信息
            isNeedAddress = true
            // 设置是否只定位一次
            isOnceLocation = true
            // 设置是否允许模拟位置
            isMockEnable = false
            // 设置定位请求超时时间
            httpTimeOut = 10000L
        }
    }
}
