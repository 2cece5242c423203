/*
 * Phone entry step of login. A phone watcher stores the typed number without spaces and enables
 * "继续" as soon as it is non-empty. Tapping "继续" checks the number's format, then compares it with
 * the phone and time stored in SPUtils under the "register_verification_request_*" keys. A match
 * within 6000 ms opens new-user registration directly; otherwise it asks the presenter for a code.
 * The screen finishes itself when a "login_success" or "finish_user_info" event arrives, or opens
 * the main page on back when MainActivity is not started.
 */
package com.ixnonix.xin.app.activity

import android.os.Bundle
import android.support.annotation.StringRes
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.view.ViewGroup
import android.widget.Button

import com.ixnonix.xin.app.R
import com.ixnonix.xin.app.framework.base.BaseMVPActivity
import com.ixnonix.xin.app.framework.mvp.IView
import com.ixnonix.xin.app.framework.mvp.MVPMessage
import com.ixnonix.xin.app.framework.util.ActivityUtils
import com.ixnonix.xin.app.framework.util.rx.clicksThrottle
import com.ixnonix.xin.app.presenter.LoginActivityPresenter
import com.ixnonix.xin.app.utils.PageSkipUtils
import com.ixnonix.xin.app.utils.PhoneTextWatcher
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.SPUtils
import com.trycatch.mysnackbar.TSnackbar

import java.util.regex.Pattern

import kotlinx.android.synthetic.main.activity_login_layout.*

import org.simple.eventbus.Subscriber

@Route(path = "/login/login")
class LoginActivity : BaseMVPActivity<LoginActivityPresenter>(), IView {

    lateinit var rootView: ViewGroup
    var rightBtn: Button? = null
    /**
     * Written only by the phone watcher, and stored without spaces.
     */
    var phone: String? = null

    override fun initData(savedInstanceState: Bundle?) {
        rootView = topBar.rootView as ViewGroup
        topBar.addLeftBackImageButton().clicksThrottle().subscribe {
            if (!ActivityUtils.isActivityStart(MainActivity::class.java)) {
                PageSkipUtils.skipMain()
            }
            finish()
        }
        rightBtn = topBar.addRightTextButton(R.string.go_on, R.id.topBarRightBtn)
        setRightBtnEnable(false)
        rightBtn?.clicksThrottle()?.subscribe {
            //处理点击“继续”，校验手机号是否合法，是否符合发送验证码的时间间隔
            var errorInfo: String? = null
            // Empty input is reported first. The pattern, with matches(), needs exactly 11 digits
            // starting with 1: "13812345678" passes, "23812345678" and "138123456789" fail.
            if (phone.isNullOrEmpty()) {
                //手机号为空
                errorInfo = "请输入手机号"
            } else if (!Pattern.compile("^1[0-9]{10}").matcher(phone).matches()) {
                //手机号非法
                errorInfo = "输入的手机号格式有误"
            }
            if (errorInfo != null) {
                TSnackbar.make(rootView, errorInfo, 0, 0).show()
                return@subscribe
            }
            //判断发送验证码时间间隔够不够
            val oldPhone = SPUtils.getInstance().getString("register_verification_request_phone")
            // With no stored time the default 0 makes nowTime - oldTime huge, so a code is
            // requested.
            val oldTime = SPUtils.getInstance().getLong("register_verification_request_time", 0L)
            // Wall-clock milliseconds. For example, a stored time 4000 ms earlier for the same
            // phone goes to registration, while 7000 ms earlier requests a code.
            val nowTime = System.currentTimeMillis()
            // The same phone as the stored one, asked for less than 6000 ms ago, skips asking for a
            // new code and goes straight to registration.
            if (oldPhone == phone && nowTime - oldTime < 6000) {
                //时间间隔不够
                PageSkipUtils.skipNewUserRegister(phone!!)
            } else {
                //请求验证码
                presenter?.getPhoneCode(phone!!)
            }
        }
        editPhone.setDeleteImage(R.drawable.icon_edit_clear)
        editPhone.addTextChangedListener(object : PhoneTextWatcher(editPhone) {
            override fun afterTextChanged(s: Editable) {
                // Spaces are removed, so "138 1234 5678" becomes "13812345678" before the pattern
                // check.
                phone = s.toString().filter { it != ' ' }
                // Unlike the password screen, the button updates right away on every edit.
                setRightBtnEnable(!phone.isNullOrEmpty())
            }
        })
    }

    override fun createPresenter(): LoginActivityPresenter? = LoginActivityPresenter(this)

    override fun getLayoutResId(): Int = R.layout.activity_login_layout

    override fun handleMessage(message: MVPMessage) {
        super.handleMessage(message)
    }

    override fun showMessage(@StringRes resId: Int) {
        super.showMessage(resId)
    }

    override fun showMessage(message: String) {
        super.showMessage(message)
    }

    fun setRightBtnEnable(enable: Boolean) {
        if (enable) {
            rightBtn?.setTextColor(ContextCompat.getColor(this, android.R.color.white))
            rightBtn?.isEnabled = true
        } else {
            rightBtn?.setTextColor(ContextCompat.getColor(this, R.color.white_70))
            rightBtn?.isEnabled = false
        }
    }

    /**
     * Fired when InputPasswordActivity's presenter reports what == 1. The type value is not read.
     */
    @Subscriber(tag = "login_success")
    fun loginSuccess(type: Int) {
        //关闭loginActivity
        finish()
    }

    /**
     * Closes this screen once registration or user-info entry reports completion with the
     * "finish_user_info" tag. The info value is not read.
     */
    @Subscriber(tag = "finish_user_info")
    fun registerFinishUserInfo(info: String) {
        //登录/注册成功，关闭页面
        finish()
    }

    /**
     * Same rule as the top-bar back button: open the main page first if MainActivity is not
     * started.
     */
    override fun onBackPressed() {
        if (!ActivityUtils.isActivityStart(MainActivity::class.java)) {
            PageSkipUtils.skipMain()
        }
        super.onBackPressed()
    }

}
