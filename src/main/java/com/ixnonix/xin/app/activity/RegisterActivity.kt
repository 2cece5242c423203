/*
 * Runs the registration screen: the user enters a verification code, a password and a confirmation
 * for a phone number passed in through the route. Input from the three fields goes through text
 * watchers into fields and, after a two-second pause in typing, into a cache map that the
 * presenter saves. On start, initData restores that cache when the cached phone matches the
 * current one, and it either resumes the 60-second resend countdown or asks the presenter for a
 * new code. The continue button validates the inputs and then calls presenter.register. The
 * presenter reports back through handleMessage, and an event-bus tag closes the screen.
 */
package com.ixnonix.xin.app.activity

import android.arch.lifecycle.Lifecycle
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextWatcher
import android.util.Base64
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
import com.ixnonix.xin.app.framework.widget.ClearableEditTextWithIcon
import com.ixnonix.xin.app.presenter.RegisterActivityPresenter
import com.ixnonix.xin.app.utils.PageSkipUtils
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.SPUtils
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.trycatch.mysnackbar.TSnackbar
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import org.simple.eventbus.Subscriber
import timber.log.Timber

/**
 * 用户注册界面
 */
@Route(path = "/login/register")
class RegisterActivity : BaseMVPActivity<RegisterActivityPresenter>(), IView {
    /**
     * Window root reached through the top bar, used only as the parent view for validation
     * snackbars.
     */
    private lateinit var rootView: ViewGroup
    /**
     * Injected by ARouter from the route extras. Most code paths use it with !!, so the screen
     * needs a non-null phone and throws without one.
     */
    @JvmField @Autowired var phone: String? = null
    /**
     * Each holds the latest field text with spaces removed. It stays null until the field first
     * changes or is restored, and checkError relies on that to keep the continue button disabled.
     */
    var verificationCode: String? = null
    var password: String? = null
    var passwordAgain: String? = null
    /**
     * Cache of inputs keyed by the "user_input_register_*" strings; passwords are stored
     * Base64-encoded. The whole map is handed to saveVerificationInfoToCache on every update.
     */
    var userInfoMap: HashMap<String, String>? = null
    /**
     * One pending two-second save timer per field. Each keystroke disposes the old one, so only
     * the last edit in a burst is cached.
     */
    var verificationCodeDisposable: Disposable? = null
    var passwordDisposable: Disposable? = null
    var passwordAgainDisposable: Disposable? = null
    /**
     * Epoch milliseconds of the last code request, mirrored in SPUtils under
     * "register_verification_request_time" so the countdown survives the activity being recreated.
     */
    private var verificationCodeRequestTime = 0L
    private var rightBtn: Button? = null
    /**
     * Resend window of 60000 ms, used both to decide whether to resume the countdown and to size
     * it.
     */
    private val OVER_TIME = 60 * 1000L
    override fun getLayoutResId(): Int = R.layout.activity_register_layout

    override fun initData(savedInstanceState: Bundle?) {
        rootView = findViewById<QMUITopBar>(R.id.topBar).rootView as ViewGroup
        // Back from the top bar opens the main screen first when it is not already started, so
        // that finishing this screen never leaves the user with nothing behind it.
        findViewById<QMUITopBar>(R.id.topBar).addLeftBackImageButton().clicksThrottle()
                .subscribe(object : Consumer<Unit?> {
                    override fun accept(t: Unit?) {
                        if (!ActivityUtils.isActivityStart(MainActivity::class.java)) {
                            PageSkipUtils.skipMain()
                        }
                        finish()
                    }

                })
        // The button's colour is set from a selector here, but setRightBtnEnable later replaces it
        // with fixed colours.
        rightBtn = findViewById<QMUITopBar>(R.id.topBar).addRightTextButton(R.string.go_on, R.id.topBarRightBtn)
        rightBtn?.setTextColor(ContextCompat.getColor(this, R.color.title_bar_right_btn_text_selector))
        rightBtn?.clicksThrottle()?.subscribe(object : Consumer<Unit?> {
            override fun accept(t: Unit?) {
                // Checks run in order and the first failure wins. For example, with both the code
                // and the phone empty, only the code message is shown.
                val error = when {
                    verificationCode.isNullOrEmpty() -> {
                        "请输入验证码"
                    }
                    phone.isNullOrEmpty() -> {
                        "请输入手机号"
                    }
                    password.isNullOrEmpty() -> {
                        "请输入密码"
                    }
                    // Allows 6 to 32 ASCII letters or digits. "abc123" passes, while "abc12" (too
                    // short) and "abc_123" (underscore) fail.
                    !Pattern.compile("[0-9A-Za-z]{6,32}").matcher(password).matches() -> {
                        "请输入6~32位密码"
                    }
                    passwordAgain.isNullOrEmpty() -> {
                        "请输入确认密码"
                    }
                    // By this branch both passwords are already known to be non-empty, so in
                    // effect this only compares them.
                    !password.isNullOrEmpty() && !passwordAgain.isNullOrEmpty()
                            && password != passwordAgain -> {
                        "两次密码输入不一致，请重新输入"
                    }
                    else -> {
                        null
                    }
                }
                if (error != null) {
                    TSnackbar.make(rootView, error, 0, 0).show()
                } else {
                    // Every checked value is non-empty here, so the !! operators cannot throw.
                    presenter?.register(phone!!, verificationCode!!, password!!)
                }
            }

        })
        // The watchers are attached before the restore code below calls setText. Restored text
        // therefore runs through afterTextChanged as well, which fills the fields and re-schedules
        // the cache save.
        findViewById<ClearableEditTextWithIcon>(R.id.editVerificationCode).addTextChangedListener(inputVerificationCodeTextWatcher)
        findViewById<ClearableEditTextWithIcon>(R.id.editPassword).addTextChangedListener(inputPasswordTextWatcher)
        findViewById<ClearableEditTextWithIcon>(R.id.editPasswordAgain).addTextChangedListener(inputPasswordAgainTextWatcher)
        findViewById<QMUIRoundButton>(R.id.countDown).clicksThrottle()
                .subscribe(object : Consumer<Unit?> {
                    override fun accept(t: Unit?) {
                        // Requests a fresh code for the injected phone. The countdown only
                        // restarts when the presenter answers with message 1.
                        presenter?.getPhoneCode(phone!!)
                    }

                })
        userInfoMap = presenter?.getVerificationInfoFromCache()
        val dateNow = System.currentTimeMillis()
        // Restores cached input only for the same phone number. A different or missing phone takes
        // the else branch, which discards the old request time.
        if (userInfoMap?.get("user_input_register_phone") != null
                && userInfoMap?.get("user_input_register_phone") == phone) {
            verificationCode = userInfoMap?.get("user_input_register_verification_code")
            var encoded = userInfoMap?.get("user_input_register_password")
            if (encoded != null) {
                // Reverses the Base64 encoding applied in the password watchers; both directions
                // use the platform default charset.
                password = String(Base64.decode(encoded, Base64.DEFAULT), Charset.defaultCharset())
            }
            encoded = userInfoMap?.get("user_input_register_password_again")
            if (encoded != null) {
                passwordAgain = String(Base64.decode(encoded, Base64.DEFAULT), Charset.defaultCharset())
            }
            if (!password.isNullOrEmpty()) {
                Timber.i("password restored")
                findViewById<ClearableEditTextWithIcon>(R.id.editPassword).setText(password)
            }
            if (!passwordAgain.isNullOrEmpty()) {
                Timber.i("passwordAgain restored")
                findViewById<ClearableEditTextWithIcon>(R.id.editPasswordAgain).setText(passwordAgain)
            }
            // A missing or zero stored time is treated as a request made just now, which starts a
            // full 60-second countdown.
            verificationCodeRequestTime = SPUtils.getInstance().getLong("register_verification_request_time", 0)
            if (verificationCodeRequestTime <= 0) {
                verificationCodeRequestTime = dateNow
                SPUtils.getInstance().put("register_verification_request_time",
                        verificationCodeRequestTime)
            }
        } else {
            // For a new phone, the request time is set to now. The check below then sees an
            // elapsed time of 0, so a full countdown starts and no code is requested here.
            verificationCodeRequestTime = dateNow
            SPUtils.getInstance().put("register_verification_request_time", verificationCodeRequestTime)
        }
        if (phone != null) {
            SPUtils.getInstance().put("register_verification_request_phone", phone!!)
        }
        // Example: a request made 20000 ms ago leaves 40000 ms, so the cached code is shown and a
        // 40-tick countdown resumes. At 60000 ms or more, a new code is requested instead.
        if (dateNow - verificationCodeRequestTime < OVER_TIME) {
            if (!verificationCode.isNullOrEmpty()) {
                findViewById<ClearableEditTextWithIcon>(R.id.editVerificationCode).setText(verificationCode)
            }
            timeCountDown(OVER_TIME - (dateNow - verificationCodeRequestTime))
        } else {
            presenter?.getPhoneCode(phone!!)
        }
        // The map is created when the presenter returned nothing, so that the phone can always be
        // recorded and saved.
        if (userInfoMap == null) {
            userInfoMap = HashMap()
        }
        if (userInfoMap?.containsKey("user_input_register_phone") == true) {
            userInfoMap?.remove("user_input_register_phone")
        }
        // Records the current phone so the next launch can tell whether the cached code and
        // passwords belong to it.
        userInfoMap?.put("user_input_register_phone", phone!!)
        presenter?.saveVerificationInfoToCache(userInfoMap!!)
        checkError()
    }

    /**
     * Checks only for null, not emptiness. A field cleared back to "" keeps the button enabled,
     * and the empty value is then caught by the click validation.
     */
    fun checkError() {
        if (verificationCode == null
                || password == null
                || passwordAgain == null) {
            setRightBtnEnable(false)
        } else {
            setRightBtnEnable(true)
        }
    }

    private val inputVerificationCodeTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            verificationCode = findViewById<ClearableEditTextWithIcon>(R.id.editVerificationCode)
                    .text.toString().filter { it != ' ' }
            verificationCodeDisposable?.dispose()
            // Observable.timer emits once after two seconds on RxJava's computation scheduler, not
            // on the main thread. accept reads the field value current at that moment.
            verificationCodeDisposable = Observable.timer(2, TimeUnit.SECONDS)
                    .subscribe(object : Consumer<Long> {
                        override fun accept(t: Long) {
                            // An empty field is not written, so the previously cached value stays
                            // in the map.
                            if (!verificationCode.isNullOrEmpty()) {
                                if (userInfoMap == null) {
                                    userInfoMap = HashMap()
                                }
                                if (userInfoMap?.containsKey("user_input_register_verification_code") == true) {
                                    userInfoMap?.remove("user_input_register_verification_code")
                                }
                                userInfoMap?.put("user_input_register_verification_code", verificationCode!!)
                                presenter?.saveVerificationInfoToCache(userInfoMap!!)
                            }
                        }
                    })
            checkError()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

    }
    private val inputPasswordTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            password = findViewById<ClearableEditTextWithIcon>(R.id.editPassword)
                    .text.toString().filter { it != ' ' }
            passwordDisposable?.dispose()
            passwordDisposable = Observable.timer(2, TimeUnit.SECONDS)
                    .subscribe(object : Consumer<Long> {
                        override fun accept(t: Long) {
                            if (!password.isNullOrEmpty()) {
                                if (userInfoMap == null) {
                                    userInfoMap = HashMap()
                                }
                                if (userInfoMap?.containsKey("user_input_register_password") == true) {
                                    userInfoMap?.remove("user_input_register_password")
                                }
                                // Uses the platform default charset for both toByteArray and the
                                // resulting string, matching the decode in initData.
                                val encoded = String(Base64.encode(password!!.toByteArray(), Base64.DEFAULT), Charset.defaultCharset())
                                userInfoMap?.put("user_input_register_password", encoded)
                                presenter?.saveVerificationInfoToCache(userInfoMap!!)
                            }
                        }
                    })
            checkError()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

    }

    private val inputPasswordAgainTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            passwordAgain = findViewById<ClearableEditTextWithIcon>(R.id.editPasswordAgain)
                    .text.toString().filter { it != ' ' }
            passwordAgainDisposable?.dispose()
            passwordAgainDisposable = Observable.timer(2, TimeUnit.SECONDS)
                    .subscribe(object : Consumer<Long> {
                        override fun accept(t: Long) {
                            if (!passwordAgain.isNullOrEmpty()) {
                                if (userInfoMap == null) {
                                    userInfoMap = HashMap()
                                }
                                if (userInfoMap?.containsKey("user_input_register_password_again") == true) {
                                    userInfoMap?.remove("user_input_register_password_again")
                                }
                                val encoded = String(Base64.encode(passwordAgain!!.toByteArray(), Base64.DEFAULT), Charset.defaultCharset())
                                userInfoMap?.put("user_input_register_password_again", encoded)
                                presenter?.saveVerificationInfoToCache(userInfoMap!!)
                            }
                        }
                    })
            checkError()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

    }

    override fun handleMessage(message: MVPMessage) {
        super.handleMessage(message)
        when (message.what) {
            1 -> {
                // Message 1 marks a fresh code request: the time is stored and a full 60-second
                // countdown starts.
                verificationCodeRequestTime = System.currentTimeMillis()
                SPUtils.getInstance().put("register_verification_request_time", verificationCodeRequestTime)
                timeCountDown(OVER_TIME)
            }
            2 -> {
                // Message 2 must carry a Long in obj; any other type throws ClassCastException at
                // this cast.
                val id = message.obj as Long
                PageSkipUtils.skipNewUserEditUserInfo(id)
            }
        }
    }

    private fun timeCountDown(time: Long) {
        // Seconds are truncated, so 40500 ms becomes 40 ticks. The subscription is disposed at
        // ON_DESTROY, so no ticks reach a destroyed view.
        RxCountDown.countdown((time / 1000).toInt())
                .observeOnMain()
                .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
                .subscribe(object : Consumer<Int?> {
                    override fun accept(t: Int?) {
                        // While ticks remain, the resend button is disabled and shows the seconds
                        // left, such as "40秒". At 0 it is re-enabled with its normal label.
                        if (t!! > 0) {
                            findViewById<QMUIRoundButton>(R.id.countDown).isEnabled = false
                            findViewById<QMUIRoundButton>(R.id.countDown).text =
                                    String.format("%s秒", t.toString())
                        } else {
                            findViewById<QMUIRoundButton>(R.id.countDown).isEnabled = true
                            findViewById<QMUIRoundButton>(R.id.countDown).text = getString(R.string.get_verification_code)
                        }
                    }
                })
    }

    /**
     * Enabled shows white text, and disabled shows the white_70 colour, overriding the selector
     * set in initData.
     */
    private fun setRightBtnEnable(enable: Boolean) {
        if (enable) {
            rightBtn?.setTextColor(ContextCompat.getColor(this, android.R.color.white))
            rightBtn?.isEnabled = true
        } else {
            rightBtn?.setTextColor(ContextCompat.getColor(this, R.color.white_70))
            rightBtn?.isEnabled = false
        }
    }

    override fun createPresenter(): RegisterActivityPresenter? {
        return RegisterActivityPresenter(this)
    }

    /**
     * An event-bus event posted with this tag closes the screen; the string payload is ignored.
     */
    @Subscriber(tag = "finish_user_info")
    fun registerFinishUserInfo(info: String) {
        finish()
    }

    /**
     * Mirrors the top-bar back handling, so the system back key also ensures the main screen
     * exists before this one finishes.
     */
    override fun onBackPressed() {
        if (!ActivityUtils.isActivityStart(MainActivity::class.java)) {
            PageSkipUtils.skipMain()
        }
        super.onBackPressed()
    }
}
