/*
 * Password screen that takes the phone number passed in by the route and sends phone plus password
 * to the presenter's login. A text watcher waits until 2 seconds after the last edit before
 * storing the space-free password and enabling the "继续" button. A tap on "继续" checks the phone and
 * the password before it calls login. The result comes back through handleMessage: what == 1 posts
 * "login_success", clears the pre-login data, opens the main page if MainActivity is not started,
 * and finishes. The back button and system back also open the main page when MainActivity is not
 * started.
 */
package com.ixnonix.xin.app.activity

import android.os.Bundle
import android.support.annotation.StringRes
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import android.widget.Button

import com.ixnonix.xin.app.R
import com.ixnonix.xin.app.framework.base.BaseMVPActivity
import com.ixnonix.xin.app.framework.mvp.IView
import com.ixnonix.xin.app.framework.mvp.MVPMessage
import com.ixnonix.xin.app.framework.util.ActivityUtils
import com.ixnonix.xin.app.framework.util.rx.clicksThrottle
import com.ixnonix.xin.app.framework.util.rx.observeOnMain
import com.ixnonix.xin.app.presenter.InputPasswordActivityPresenter
import com.ixnonix.xin.app.utils.PageSkipUtils
import com.ixnonix.xin.app.utils.UserManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.trycatch.mysnackbar.TSnackbar

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

import kotlinx.android.synthetic.main.activity_input_password_layout.*

import org.simple.eventbus.EventBus

@Route(path = "/login/inputPassword")
class InputPasswordActivity : BaseMVPActivity<InputPasswordActivityPresenter>(), IView {

    /**
     * Filled from the "phone" intent extra by the generated injector, never assigned in this
     * class, so it stays null if that injection does not run.
     */
    @Autowired
    @JvmField
    var phone: String? = null
    /**
     * The typed password with spaces removed: set by the debounced text watcher 2 seconds after the
     * last edit, and read again from the field when "继续" is tapped.
     */
    var password: String? = null
    /**
     * Created in initData. Because it is nullable, setRightBtnEnable does nothing if it is called
     * before the button exists.
     */
    var rightBtn: Button? = null
    lateinit var rootView: ViewGroup
    /**
     * Holds the pending 2-second timer. It is disposed on every edit so at most one timer is live,
     * and again in onDestroy so no timer fires after the screen is gone.
     */
    var errorInfoDisposable: Disposable? = null

    override fun initData(savedInstanceState: Bundle?) {
        // The top bar's root view is the top of the window's hierarchy and is used as the snackbar
        // parent.
        rootView = topBar.rootView as ViewGroup
        //返回
        topBar.addLeftBackImageButton().clicksThrottle().subscribe {
            if (!ActivityUtils.isActivityStart(MainActivity::class.java)) {
                PageSkipUtils.skipMain()
            }
            finish()
        }
        //继续
        rightBtn = topBar.addRightTextButton(R.string.go_on, R.id.topBarRightBtn)
        rightBtn?.setTextColor(ContextCompat.getColor(this, R.color.title_bar_right_btn_text_selector))
        // Starts disabled. Only the debounced watcher enables it, once the field holds at least
        // one non-space character.
        setRightBtnEnable(false)
        rightBtn?.clicksThrottle()?.subscribe {
            //处理点击“继续”，处理密码合法性验证
            var errorInfo: String? = null
            // Read again at tap time, so a tap before the 2-second timer fires still uses the
            // current text, e.g. "ab c123" becomes "abc123".
            password = editPassword.text.toString().filter { it != ' ' }
            // The first failing check wins. The pattern needs the whole string to be 6 to 32 ASCII
            // letters or digits: "abc12" (5 characters) and "abc_123" fail, while "abc123" passes.
            if (phone.isNullOrEmpty()) {
                //手机号为空
                errorInfo = "请输入手机号"
            } else if (password.isNullOrEmpty()) {
                //密码为空
                errorInfo = "请输入密码"
            } else if (!Pattern.compile("[0-9A-Za-z]{6,32}").matcher(password).matches()) {
                //密码非法
                errorInfo = "请输入6~32位密码"
            }
            if (errorInfo != null) {
                TSnackbar.make(rootView, errorInfo, 0, 0).show()
                return@subscribe
            } else {
                // Both values are non-null here because every null or empty case returned above.
                // The outcome reaches handleMessage.
                presenter?.login(phone!!, password!!)
            }
        }
        editPassword.setDeleteImage(R.drawable.icon_edit_clear)
        editPassword.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                //2秒防抖后再更新密码
                if (errorInfoDisposable != null) {
                    errorInfoDisposable?.dispose()
                }
                // Each edit restarts the countdown. For example, edits at 0 s, 1 s and 1.5 s
                // produce a single update at 3.5 s.
                errorInfoDisposable = Observable.timer(2L, TimeUnit.SECONDS)
                        .observeOnMain()
                        .subscribe {
                            password = s.toString().filter { it != ' ' }
                            // Clearing the field disables the button again, but only after the
                            // 2-second wait.
                            setRightBtnEnable(!password.isNullOrEmpty())
                        }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
    }

    override fun createPresenter(): InputPasswordActivityPresenter? = InputPasswordActivityPresenter(this)

    override fun getLayoutResId(): Int = R.layout.activity_input_password_layout

    override fun showMessage(message: String) {
        super.showMessage(message)
    }

    override fun showMessage(@StringRes resId: Int) {
        super.showMessage(resId)
    }

    override fun handleMessage(message: MVPMessage) {
        super.handleMessage(message)
        // Only what == 1 leads to navigation; other values are handled by the superclass alone.
        if (message.what == 1) {
            //返回主页面，并刷新用户状态
            EventBus.getDefault().post(0, "login_success")
            UserManager.clearBeforLoginSuccessData()
            if (!ActivityUtils.isActivityStart(MainActivity::class.java)) {
                PageSkipUtils.skipMain()
            }
            finish()
        }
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

    override fun onBackPressed() {
        if (!ActivityUtils.isActivityStart(MainActivity::class.java)) {
            PageSkipUtils.skipMain()
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        // Disposed before super.onDestroy so a pending timer cannot touch the button after
        // destruction.
        errorInfoDisposable?.dispose()
        super.onDestroy()
    }

}
