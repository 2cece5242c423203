/*
 * Lets the user enter a phone number to bind, checks it, and then either asks the presenter for a
 * verification code or goes straight to the code page. On every edit, the phone field's watcher
 * updates the phone property, the continue button's enabled state and the presenter's cached user
 * info map. On start, a cached number is put back into the field, which runs the same watcher. The
 * page closes on system back, on the top bar back button or on a posted finish event. The first
 * two open the main screen first when MainActivity is not reported as started.
 */
package com.ixnonix.xin.app.activity

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.view.ViewGroup
import android.widget.Button
import com.ixnonix.xin.app.R
import com.ixnonix.xin.app.framework.base.BaseMVPActivity
import com.ixnonix.xin.app.framework.mvp.IView
import com.ixnonix.xin.app.framework.util.ActivityUtils
import com.ixnonix.xin.app.framework.util.rx.clicksThrottle
import com.ixnonix.xin.app.presenter.BindPhoneActivityPresenter
import com.ixnonix.xin.app.utils.PageSkipUtils
import com.ixnonix.xin.app.utils.PhoneTextWatcher
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.SPUtils
import com.trycatch.mysnackbar.TSnackbar
import kotlinx.android.synthetic.main.activity_bind_phone_layout.*
import org.simple.eventbus.Subscriber
import java.util.regex.Pattern

@Route(path = "/login/bindPhone")
class BindPhoneActivity : BaseMVPActivity<BindPhoneActivityPresenter>(), IView {
    /**
     * Continue button in the top bar. It is null until initData adds it, so setRightBtnEnable has
     * no effect before then.
     */
    var rightBtn: Button? = null
    /**
     * Current number with spaces removed, set by the field's watcher or from the cache.
     */
    var phone: String? = null
    var userInfoMap: HashMap<String, String>? = null
    lateinit var rootView: ViewGroup
    override fun getLayoutResId(): Int = R.layout.activity_bind_phone_layout

    override fun initData(savedInstanceState: Bundle?) {

        //顶部topbar
        rootView = topBar.rootView as ViewGroup
        //头部
        val topBarLeftBackBtn = topBar.addLeftBackImageButton()
        topBarLeftBackBtn.clicksThrottle().subscribe {
            if (!ActivityUtils.isActivityStart(MainActivity::class.java)) PageSkipUtils.skipMain()
            finish()
        }
        rightBtn = topBar.addRightTextButton(R.string.go_on, R.id.topBarRightBtn)
        setRightBtnEnable(false)
        rightBtn?.clicksThrottle()?.subscribe {
            val message: String? = when {
                phone.isNullOrEmpty() -> "请输入手机号"
                // matches() needs the whole text to fit the pattern, so the number must be exactly
                // 11 digits starting with 1: 13812345678 passes and 1381234567 fails.
                !Pattern.compile("^1[0-9]{10}").matcher(phone).matches() -> "输入的手机号格式有误"
                else -> null
            }
            if (null != message) {
                val snackbar = TSnackbar.make(rootView, message, 0, 0)
                snackbar.show()
            } else {
                val lastPhone = SPUtils.getInstance().getString("bind_verification_request_phone")
                val lastRequestTime = SPUtils.getInstance().getLong("bind_verification_request_time", 0L)
                val currentTime = System.currentTimeMillis()
                // If the same number was stored with a request time under 60000 ms ago, the code
                // page opens without a new request. For a stored time t, a tap at t+45000 skips
                // ahead and a tap at t+61000 requests again.
                if (lastPhone == phone && currentTime - lastRequestTime < 60000) {
                    PageSkipUtils.skipGetPhoneCode(phone!!)
                } else {
                    presenter?.getPhoneCode(phone!!)
                }
            }
        }
        editPhone.addTextChangedListener(object : PhoneTextWatcher(editPhone) {
            override fun afterTextChanged(s: Editable) {
                // Spaces are dropped, so "138 1234 5678" becomes "13812345678".
                phone = s.filter { c -> c != ' ' }.toString()
                setRightBtnEnable(!phone.isNullOrEmpty())
                if (null == userInfoMap) {
                    userInfoMap = hashMapOf()
                }
                if (userInfoMap?.containsKey("user_bind_register_phone") == true) {
                    userInfoMap?.remove("user_bind_register_phone")
                }
                userInfoMap?.put("user_bind_register_phone", phone!!)
                // The whole map is saved on every edit, so the last typed number can be restored
                // on the next start.
                presenter?.saveVerificationInfoToCache(userInfoMap!!)
            }
        })
        // The watcher is already attached, so setText below runs it. That enables the button and
        // saves the restored number again.
        userInfoMap = presenter?.getVerificationInfoFromCache()
        if (userInfoMap != null) {
            phone = userInfoMap?.get("user_bind_register_phone")
        }
        if (!phone.isNullOrEmpty()) {
            editPhone.setText(phone)
        }
    }

    fun setRightBtnEnable(enable: Boolean) {
        if (enable) {
            rightBtn?.setTextColor(ContextCompat.getColor(this, android.R.color.white))
            //右侧按钮使能
            rightBtn?.isEnabled = true
        } else {
            rightBtn?.setTextColor(ContextCompat.getColor(this, R.color.white_70))
            rightBtn?.isEnabled = false
        }
    }

    override fun createPresenter(): BindPhoneActivityPresenter? {
        return BindPhoneActivityPresenter(this)
    }


    @Subscriber(tag = "finish_user_info")
    fun registerFinishUserInfo(info: String) {
        finish()
    }

    override fun onBackPressed() {
        if (!ActivityUtils.isActivityStart(MainActivity::class.java)) {
            PageSkipUtils.skipMain()
        }
        super.onBackPressed()
    }

}
