/*
 * Runs the bind-phone step where the user enters an SMS code sent to the phone passed in through
 * ARouter. initData restores or starts a 60-second request window, using SPUtils for the request
 * time and phone and the presenter's cache map for the typed code. Reopening for the same phone
 * within that window resumes the countdown and refills the code instead of requesting a new one.
 * The watcher keeps verificationCode and the continue button in step with the input. The presenter
 * reports back through handleMessage: 1 restarts the timer after a code is sent, and 2 opens the
 * new-user profile page.
 */
package com.ixnonix.xin.app.activity

import android.arch.lifecycle.Lifecycle
import android.os.Bundle
import android.support.annotation.StringRes
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.ViewGroup
import android.widget.Button

import com.ixnonix.xin.app.R
import com.ixnonix.xin.app.framework.base.BaseMVPActivity
import com.ixnonix.xin.app.framework.mvp.IView
import com.ixnonix.xin.app.framework.mvp.MVPMessage
import com.ixnonix.xin.app.framework.util.ActivityUtils
import com.ixnonix.xin.app.framework.util.bindUntilEvent
import com.ixnonix.xin.app.framework.util.rx.RxCountDown
import com.ixnonix.xin.app.framework.util.rx.clicksThrottle
import com.ixnonix.xin.app.framework.util.rx.observeOnMain
import com.ixnonix.xin.app.presenter.BindGetPhoneCodeActivityPresenter
import com.ixnonix.xin.app.utils.PageSkipUtils
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.SPUtils
import com.trycatch.mysnackbar.TSnackbar

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.util.HashMap
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_bind_get_phone_code_layout.*

import org.simple.eventbus.Subscriber

/**
 * 绑定手机验证码页面
 */
@Route(path = "/login/bindGetPhoneCode")
class BindGetPhoneCodeActivity : BaseMVPActivity<BindGetPhoneCodeActivityPresenter>(), IView {

    override fun getLayoutResId(): Int = R.layout.activity_bind_get_phone_code_layout

    /**
     * Set by ARouter injection from the "phone" extra. Later code reads it with phone!!, so a
     * missing extra throws once a code is requested or the cache is written.
     */
    @Autowired
    @JvmField
    var phone: String? = null

    lateinit var rootView:ViewGroup

    override fun initData(savedInstanceState: Bundle?) {
        // This is the top of the view hierarchy, used as the anchor for the empty-code snackbar.
        rootView = topBar.rootView as ViewGroup
        // Mirrors onBackPressed: reopens the main page when MainActivity is not running, so
        // leaving here never ends with no screen.
        topBar.addLeftBackImageButton().clicksThrottle().subscribe {
            if (!ActivityUtils.isActivityStart(MainActivity::class.java)) {
                PageSkipUtils.skipMain()
            }
            finish()
        }
        rightBtn = topBar.addRightTextButton(R.string.go_on, R.id.topBarRightBtn)
        // Checks the space-stripped code kept by the watcher, not the raw field text, before
        // asking the presenter to register.
        rightBtn?.clicksThrottle()?.subscribe {
            val verificationCode = verificationCode
            val tips = if (TextUtils.isEmpty(verificationCode)) {
                "验证码不能为空"
            } else null
            if (tips != null) {
                TSnackbar.make(rootView, tips, 0, 0).show()
            } else {
                presenter?.register()
            }
        }

        // A resend that succeeds comes back as message 1, which resets the request time and
        // restarts the countdown.
        countDown.clicksThrottle().subscribe { presenter?.getPhoneCode(phone!!) }
        tvPhoneNumber.text = String.format(getString(R.string.send_phone_code), phone)
        userInfoMap = presenter?.getVerificationInfoFromCache()
        val currentTime = System.currentTimeMillis()
        // Saved state is reused only for the same phone. A different or absent stored phone resets
        // the request time to now, which starts a fresh 60-second countdown with no new request.
        val requestPhoneCode = SPUtils.getInstance().getString("bind_verification_request_phone")
        if (requestPhoneCode != null && requestPhoneCode == phone) {
            val cacheVerificationCode = userInfoMap?.get("user_input_bind_verification_code")
            verificationCode = cacheVerificationCode
            verificationCodeRequestTime = SPUtils.getInstance().getLong("bind_verification_request_time", 0)
            // A missing or zero stored time is treated as "just requested", so the window starts
            // now rather than counting as long expired.
            if (verificationCodeRequestTime <= 0) {
                verificationCodeRequestTime = currentTime
                SPUtils.getInstance().put("bind_verification_request_time", verificationCodeRequestTime)
            }
        } else {
            verificationCodeRequestTime = currentTime
            SPUtils.getInstance().put("bind_verification_request_time", verificationCodeRequestTime)
        }
        if (phone != null) {
            SPUtils.getInstance().put("bind_verification_request_phone", phone!!)
        }

        // Example: a request made 20000 ms ago gives 20000 < 60000, so the cached code is refilled
        // and the countdown runs for 40000 ms. Once 60000 ms have passed, a new code is requested
        // instead.
        if (currentTime - verificationCodeRequestTime < OVER_TIME) {
            if (verificationCode != null && verificationCode!!.isNotEmpty()) {
                editVerificationCode.setText(verificationCode)
            }
            timeCountDown(OVER_TIME - (currentTime - verificationCodeRequestTime))
        } else { // 再次请求
            presenter?.getPhoneCode(phone!!)
        }
        if (userInfoMap != null && userInfoMap!!.containsKey("user_bind_register_phone")) {
            userInfoMap!!.remove("user_bind_register_phone")
        }
        userInfoMap?.put("user_bind_register_phone", phone!!)
        presenter?.saveVerificationInfoToCache(userInfoMap!!)

        // The button starts enabled only when a non-empty cached code was restored into
        // verificationCode.
        setRightBtnEnable(!verificationCode.isNullOrEmpty())
        editVerificationCode.addTextChangedListener(inputVerificationCodeTextWatcher)
    }

    /**
     * Holds the latest input with spaces removed. It is shared by the continue button, checkError
     * and the debounced cache save.
     */
    internal var verificationCode: String? = null
    internal var userInfoMap: HashMap<String, String>? = null
    internal fun checkError() {
        setRightBtnEnable(!verificationCode.isNullOrEmpty())
    }

    override fun createPresenter(): BindGetPhoneCodeActivityPresenter? = BindGetPhoneCodeActivityPresenter(this)

    private val inputVerificationCodeTextWatcher = InputVerificationCodeTextWatcher()

    var rightBtn: Button? = null
    /**
     * 绑定按钮
     * @param enable Boolean
     */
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
     * 定时器
     * @param time Long
     */
    private fun timeCountDown(time: Long) {
        // Milliseconds are truncated to whole seconds, so 40500 ms becomes 40 ticks.
        val reqestCountDown = RxCountDown.countdown((time/1000).toInt())
        // The subscription is disposed on ON_DESTROY. Values above zero lock the button and show
        // the seconds left, and zero unlocks it and restores its label.
        reqestCountDown.observeOnMain().bindUntilEvent(this, Lifecycle.Event.ON_DESTROY).subscribe {
            if (it > 0) {
                countDown.isEnabled = false
                countDown.text = String.format("%s秒", it.toString())
            } else {
                countDown.isEnabled = true
                countDown.text = getString(R.string.get_verification_code)
            }
        }
    }

    /**
     * 输入验证码
     */
    private inner class InputVerificationCodeTextWatcher : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            verificationCode = editVerificationCode.text.toString().filter { it != ' ' }
            // Cancelling the pending save on each edit means the cache is written only after one
            // second with no further change.
            verificationCodeDisposable?.dispose()
            verificationCodeDisposable = Observable.timer(1, TimeUnit.SECONDS).subscribe {
                // Empty input is never saved, so clearing the field keeps the previously cached
                // code.
                if (verificationCode != null && verificationCode!!.isNotEmpty()) {
                    if (userInfoMap == null) {
                        userInfoMap = HashMap()
                    }
                    if (userInfoMap != null) {
                        if (userInfoMap!!.containsKey("user_input_bind_verification_code")) {
                            userInfoMap!!.remove("user_input_bind_verification_code")
                        }
                        userInfoMap?.put("user_input_bind_verification_code", verificationCode!!)
                        presenter?.saveVerificationInfoToCache(userInfoMap!!)
                    }
                }
            }
            // The button state follows the input immediately and does not wait for the delayed
            // save.
            checkError()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }
    }

    /**
     * One window length is used for both the countdown and how long a cached code and request time
     * stay valid.
     */
    private val OVER_TIME = 60 * 1000L // 超时
    var verificationCodeDisposable: Disposable? = null // 在输入的时候对验证码进行缓存
    /**
     * This value is also persisted under "bind_verification_request_time", so the window survives
     * leaving and reopening the screen.
     */
    private var verificationCodeRequestTime: Long = 0 // 验证码发给给用户的时间

    override fun showMessage(message: String) {
        super<IView>.showMessage(message)
    }
    override fun showMessage(@StringRes messageId: Int) {
        super<IView>.showMessage(messageId)
    }
    override fun handleMessage(message: MVPMessage) {
        super<IView>.handleMessage(message)
        // For case 2, message.obj must be a Long user id, or the cast throws.
        when (message.what) {
            1 -> {
                verificationCodeRequestTime = System.currentTimeMillis()
                SPUtils.getInstance().put("bind_verification_request_time", verificationCodeRequestTime)
                timeCountDown(OVER_TIME)
            }
            2 -> {
                val userId = message.obj as Long
                PageSkipUtils.skipNewUserEditUserInfo(userId)
            }
        }

    }


    /**
     * An EventBus event tagged "finish_user_info" closes this screen from elsewhere.
     */
    @Subscriber(tag = "finish_user_info")
    fun registerFinishUserInfo(info:String) {
        finish()
    }

    override fun finish() {
        super.finish()
    }

    /**
     * Same rule as the top-bar back button: make sure the main page exists before leaving.
     */
    override fun onBackPressed() {
        if (!ActivityUtils.isActivityStart(MainActivity::class.java)) {
            PageSkipUtils.skipMain()
        }
        super.onBackPressed()
    }
}
