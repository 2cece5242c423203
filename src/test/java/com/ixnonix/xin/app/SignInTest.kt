/*
 * Exercises the sign-in and sign-up flows against the test backend: phone entry, password login,
 * registration with the code the server sent, the profile step, binding a phone for a third-party
 * account, and the splash screen resuming a half-done flow. type fills an EditText, and goOn taps
 * the top bar's right button, which is the forward action on these screens, then runs the host for
 * 600 ms. Several tests write SPUtils keys that the screens read, such as
 * register_verification_request_time, to open a screen partway through a flow. server.codeFor is
 * used both to prove a code was sent and to type the right one.
 */
package com.ixnonix.xin.app

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import com.blankj.utilcode.util.SPUtils
import com.ixnonix.xin.app.activity.BindGetPhoneCodeActivity
import com.ixnonix.xin.app.activity.BindPhoneActivity
import com.ixnonix.xin.app.activity.InputPasswordActivity
import com.ixnonix.xin.app.activity.LoginActivity
import com.ixnonix.xin.app.activity.LoginThreeWayActivity
import com.ixnonix.xin.app.activity.MainActivity
import com.ixnonix.xin.app.activity.RegisterActivity
import com.ixnonix.xin.app.activity.RegisterUserInfoEditActivity
import com.ixnonix.xin.app.activity.SplashActivity
import com.ixnonix.xin.app.utils.UserManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class SignInTest : BackendTest() {
    private fun type(activity: Activity, id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)

    /**
     * The 600 ms run gives the click's request and any screen change time to happen before the
     * caller asserts.
     */
    private fun goOn(activity: Activity) {
        activity.findViewById<View>(R.id.topBarRightBtn).performClick()
        Host.run(600)
    }

    private fun enterPhone(login: LoginActivity, phone: String) {
        type(login, R.id.editPhone, phone)
        goOn(login)
    }

    @Test
    fun phoneEntryChecksThePhoneThenOpensRegistrationForANewOne() {
        val login = Host.start(LoginActivity::class.java)
        // An empty number and a too-short one each keep the login screen and show an error text on
        // it. Only a well-formed, unregistered number moves on to registration.
        enterPhone(login, "")
        assertTrue(Host.texts(login).contains("请输入手机号"))
        enterPhone(login, "12345")
        assertTrue(Host.texts(login).contains("输入的手机号格式有误"))
        enterPhone(login, "13900000001")
        // The registration screen is finished at once, so the next entry is made on the login
        // screen again. A non-null codeFor shows the server sent a code for that number.
        Host.next<RegisterActivity>().finish()
        assertTrue(server.codeFor("13900000001") != null)
        // Another phone right after gets a code of its own.
        enterPhone(login, "13900000009")
        Host.next<RegisterActivity>().finish()
        assertTrue(server.codeFor("13900000009") != null)
        // Past the screen's own 6 s shortcut the server refuses a second code within its interval
        // (20006): the message shows and registration opens anyway.
        Host.run(6100)
        // After 6100 ms, past the screen's 6 s shortcut, the first number asks the server again
        // and gets the frequency refusal.
        enterPhone(login, "13900000001")
        Host.until { ShadowToast.getTextOfLatestToast() == "请勿频繁请求验证码" }
        Host.next<RegisterActivity>()
    }

    @Test
    fun aRegisteredPhoneLogsInWithItsPassword() {
        Backend.register(server, "13900000002", "abc123")
        val login = Host.start(LoginActivity::class.java)
        enterPhone(login, "13900000002")
        val password = Host.next<InputPasswordActivity>()
        // "abc" is 3 characters, below the 6 to 32 range, so the screen refuses it itself.
        // "abc124" has a valid length but is the wrong password, so the server's refusal shows as
        // a toast.
        type(password, R.id.editPassword, "abc")
        // The button comes on two seconds after the last keystroke.
        Host.run(2500)
        goOn(password)
        assertTrue(Host.texts(password).contains("请输入6~32位密码"))
        type(password, R.id.editPassword, "abc124")
        Host.run(2500)
        goOn(password)
        Host.until { ShadowToast.getTextOfLatestToast() == "手机号或密码错误" }
        // A tap right after the last keystroke logs in with what was typed.
        type(password, R.id.editPassword, "abc123")
        goOn(password)
        Host.until { UserManager.isLogin() }
        assertEquals("13900000002", UserManager.synSelf!!.phone)
        // A successful login stores the user with the entered phone and finishes both the login
        // and password screens.
        Host.until { login.isFinishing && password.isFinishing }
    }

    @Test
    fun registeringWithTheSentCodeOpensTheProfile() {
        val login = Host.start(LoginActivity::class.java)
        enterPhone(login, "13900000003")
        val register = Host.next<RegisterActivity>()
        // Picks a code sure to be wrong: "000000", or "999999" if the server happened to send
        // "000000".
        type(register, R.id.editVerificationCode, "000000".takeIf { it != server.codeFor("13900000003") } ?: "999999")
        type(register, R.id.editPassword, "abc123")
        type(register, R.id.editPasswordAgain, "abc123")
        Host.run(2500)
        goOn(register)
        Host.until { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        type(register, R.id.editVerificationCode, server.codeFor("13900000003")!!)
        Host.run(2500)
        goOn(register)
        Host.next<RegisterUserInfoEditActivity>()
        // A positive register_user_id is the saved state that the splash test below uses to resume
        // at the profile step.
        assertTrue(SPUtils.getInstance().getLong("register_user_id") > 0)
    }

    @Test
    fun registeringAnAlreadyRegisteredPhoneGoesBackToPhoneEntry() {
        Backend.register(server, "13900000004", "abc123")
        // A draft for this phone whose code is past its 60 s, so the screen asks for a new one.
        SPUtils.getInstance().put("register_verification_info", """{"user_input_register_phone":"13900000004"}""")
        // Sets the request time 61 000 ms back, past the 60 s, so the screen asks for a fresh
        // code. The server refuses it for an already registered number, and the screen opens phone
        // entry and finishes itself.
        SPUtils.getInstance().put("register_verification_request_time", System.currentTimeMillis() - 61000)
        val register = Host.start(RegisterActivity::class.java, "phone" to "13900000004")
        Host.next<LoginActivity>()
        assertTrue(register.isFinishing)
        // Any other refusal of the new code shows the server's message.
        Backend.post(server, "login/getPhoneCode", """{"functionType":0,"phone":"13900000008"}""")
        SPUtils.getInstance().put("register_verification_info", """{"user_input_register_phone":"13900000008"}""")
        SPUtils.getInstance().put("register_verification_request_time", System.currentTimeMillis() - 61000)
        Host.start(RegisterActivity::class.java, "phone" to "13900000008")
        Host.until { ShadowToast.getTextOfLatestToast() == "请勿频繁请求验证码" }
    }

    @Test
    fun theProfileSendsGenderAndAgeThenLogsIn() {
        // Stores the id returned by Backend.register, so the profile screen edits that user.
        SPUtils.getInstance().put("register_user_id", Backend.register(server, "13900000005", "abc123"))
        val edit = Host.start(RegisterUserInfoEditActivity::class.java)
        edit.findViewById<View>(R.id.optionWoman).performClick()
        Host.run(600)
        val ages = edit.findViewById<RecyclerView>(R.id.optionSecond)
        (0 until ages.childCount).map { ages.getChildAt(it) }.first { Host.texts(it).contains("95后") }.let {
            it.findViewById<View>(R.id.ageDuringItem).performClick()
        }
        Host.run(600)
        // Choosing again after 修改 keeps one row each for gender and age.
        edit.findViewById<View>(R.id.optionModify).performClick()
        edit.findViewById<View>(R.id.optionWoman).performClick()
        Host.run(600)
        (0 until ages.childCount).map { ages.getChildAt(it) }.first { Host.texts(it).contains("95后") }.let {
            it.findViewById<View>(R.id.ageDuringItem).performClick()
        }
        Host.run(600)
        // drop(1) skips the list's first entry. The rest must be exactly one gender row and one
        // age row even after choosing twice.
        assertEquals(listOf("性别女", "95后"), edit.userInfoEditList.drop(1).map { it.optionRight })
        edit.findViewById<View>(R.id.optionSure).performClick()
        Host.until { UserManager.isLogin() }
        // The woman option is stored as sex 2, and the "95后" age row as age 95.
        assertEquals(2, UserManager.synSelf!!.sex)
        assertEquals(95, UserManager.synSelf!!.age)
        Host.until { edit.isFinishing }
    }

    @Test
    fun anUnboundAccountBindsAPhoneThenLogsStraightIn() {
        val three = Host.start(LoginThreeWayActivity::class.java)
        three.findViewById<View>(R.id.loginWchart).performClick()
        // Under the test host WeChat is not installed, so its button only shows the uninstallWx
        // toast; QQ goes on to binding.
        Host.until { ShadowToast.getTextOfLatestToast() == three.getString(R.string.uninstallWx) }
        three.findViewById<View>(R.id.loginQQ).performClick()
        val bind = Host.next<BindPhoneActivity>()
        type(bind, R.id.editPhone, "13900000006")
        goOn(bind)
        val code = Host.next<BindGetPhoneCodeActivity>()
        type(code, R.id.editVerificationCode, server.codeFor("13900000006")!!)
        Host.run(1500)
        goOn(code)
        Host.next<RegisterUserInfoEditActivity>()
        // A freshly bound account still needs its profile, so the user is not logged in yet. The
        // second QQ login finds the account bound, logs in and opens the main screen.
        assertFalse(UserManager.isLogin())

        Host.start(LoginThreeWayActivity::class.java).findViewById<View>(R.id.loginQQ).performClick()
        Host.until { UserManager.isLogin() }
        Host.next<MainActivity>()

        // Once the countdown is over, the button asks for a new code.
        SPUtils.getInstance().put("bind_verification_info", """{"user_bind_platform_type":"1"}""")
        SPUtils.getInstance().put("bind_verification_request_phone", "13900000010")
        // Sets the request time 59 000 ms back, so the countdown ends shortly after the screen
        // opens. The wait is therefore given 3000.
        SPUtils.getInstance().put("bind_verification_request_time", System.currentTimeMillis() - 59000)
        val again = Host.start(BindGetPhoneCodeActivity::class.java, "phone" to "13900000010")
        Host.until(3000) { again.findViewById<View>(R.id.countDown).isEnabled }
        again.findViewById<View>(R.id.countDown).performClick()
        Host.until { server.codeFor("13900000010") != null }
    }

    @Test
    fun splashResumesAnUnfinishedSignUp() {
        val sp = SPUtils.getInstance()
        // Starts the splash screen, runs 2500 ms and returns the screen on top.
        fun splashOpens(): Activity? {
            Host.start(SplashActivity::class.java)
            Host.run(2500)
            return Host.top()
        }
        sp.put("register_verification_request_phone", "13900000007")
        sp.put("register_verification_request_time", System.currentTimeMillis())
        // Keys are only ever added, never removed, so each expected screen shows which saved state
        // wins when several are present. Register keys lead to registration, and register_user_id
        // on top of them leads to the profile. Bind info then leads to binding, and bind phone and
        // time lead to the bind code screen.
        assertTrue(splashOpens() is RegisterActivity)
        sp.put("register_user_id", 7L)
        assertTrue(splashOpens() is RegisterUserInfoEditActivity)
        sp.put("bind_verification_info", """{"user_bind_platform_type":"1"}""")
        assertTrue(splashOpens() is BindPhoneActivity)
        sp.put("bind_verification_request_phone", "13900000007")
        sp.put("bind_verification_request_time", System.currentTimeMillis())
        assertTrue(splashOpens() is BindGetPhoneCodeActivity)
    }
}
