/*
 * Screen that offers third-party sign-in through WeChat, QQ or Sina, plus a button that leads to
 * phone login. Each platform button builds a new UMLoginUtil with this screen's success, error and
 * cancel callbacks and starts login. On success, the platform is turned into a numeric type and
 * passed with the token and openId to the presenter. Activity results are handed to the most
 * recent util, and event-bus messages tagged login_success or finish_user_info close the screen.
 */
package com.ixnonix.xin.app.activity

import android.content.Intent
import android.os.Bundle
import com.ixnonix.xin.app.R
import com.ixnonix.xin.app.framework.base.BaseMVPActivity
import com.ixnonix.xin.app.framework.mvp.IView
import com.ixnonix.xin.app.framework.util.ActivityUtils
import com.ixnonix.xin.app.framework.util.rx.clicksThrottle
import com.ixnonix.xin.app.presenter.LoginActivityPresenter
import com.ixnonix.xin.app.utils.PageSkipUtils
import com.ixnonix.xin.app.utils.UMLoginUtil
import com.ixnonix.xin.model.PlatFormModel
import com.alibaba.android.arouter.facade.annotation.Route
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlinx.android.synthetic.main.activity_login_three_way_layout.*
import org.simple.eventbus.Subscriber

/**
 * desc: 第三方登录
 */
@Route(path = "/login/loginThreeWay")
class LoginThreeWayActivity : BaseMVPActivity<LoginActivityPresenter>(), IView {
    /**
     * Holds the util from the latest platform tap, which onActivityResult forwards to; it stays
     * null until a platform button is tapped.
     */
    var umengLoginUtils : UMLoginUtil?= null

    override fun initData(savedInstanceState: Bundle?) {
        loginTopBar.addLeftBackImageButton().apply {
            setImageResource(R.drawable.icon_close_white)
        }.clicksThrottle().subscribe {
            // Same leave path as loginBack and onBackPressed: the main screen is opened first
            // unless ActivityUtils reports MainActivity as already started.
            if (!ActivityUtils.isActivityStart(MainActivity::class.java)) {
                PageSkipUtils.skipMain()
            }
            finish()
        }
        loginPhone.clicksThrottle()
            .subscribe {
                // This screen is not finished here; it closes later on the login_success or
                // finish_user_info event.
                PageSkipUtils.skipLogin()
            }
        loginBack.clicksThrottle()
            .subscribe {
                if (!ActivityUtils.isActivityStart(MainActivity::class.java)) {
                    PageSkipUtils.skipMain()
                }
                finish()
            }
        loginWchart.clicksThrottle()
            .subscribe {
                // Each tap replaces any earlier util, so only the latest one receives activity
                // results.
                umengLoginUtils = UMLoginUtil(this, this::loginSuccess, this::loginError,this::loginCancle)
                umengLoginUtils?.login(SHARE_MEDIA.WEIXIN)
            }
        loginQQ.clicksThrottle()
            .subscribe {
                umengLoginUtils = UMLoginUtil(this, this::loginSuccess, this::loginError, this::loginCancle)
                umengLoginUtils?.login(SHARE_MEDIA.QQ)
            }
        loginSina.clicksThrottle()
            .subscribe {
                umengLoginUtils = UMLoginUtil(this,this::loginSuccess,this::loginError,this::loginCancle)
                umengLoginUtils?.login(SHARE_MEDIA.SINA)
            }
    }

    private fun loginSuccess(model : PlatFormModel , platform: SHARE_MEDIA?){
        // Maps the platform to the type sent to the presenter; for example WEIXIN gives 2, while
        // null or any other platform leaves 0.
        var type = 0
        when(platform){
            SHARE_MEDIA.QQ -> type = 1
            SHARE_MEDIA.WEIXIN -> type = 2
            SHARE_MEDIA.SINA -> type = 3
            else -> {}
        }
        // When either value is null, nothing is sent and no message is shown.
        if (model.access_token != null && model.openId != null){
            presenter?.login(type , model.access_token , model.openId)
        }
    }

    private fun loginError(error: String, errorCode: Int, platform: SHARE_MEDIA?){
        showMessage("登录异常")
    }

    private fun loginCancle(platform: SHARE_MEDIA?){
        showMessage("取消登录")
    }

    @Subscriber(tag = "login_success")
    fun loginSuccess(type: Int) {
        finish()
    }

    @Subscriber(tag = "finish_user_info")
    fun registerFinishUserInfo(info: String) {
        finish()
    }

    override fun createPresenter(): LoginActivityPresenter? {
        return LoginActivityPresenter(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Does nothing when no platform button has been tapped yet.
        umengLoginUtils?.onActivityResult(requestCode,resultCode,data)
    }

    override fun onBackPressed() {
        // Unlike the close buttons, this path ends with super.onBackPressed() rather than
        // finish().
        if (!ActivityUtils.isActivityStart(MainActivity::class.java)) {
            PageSkipUtils.skipMain()
        }
        super.onBackPressed()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_login_three_way_layout
    }
}
