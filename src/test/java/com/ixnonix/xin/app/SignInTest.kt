package com.ixnonix.xin.app

import android.view.View
import android.widget.EditText
import com.ixnonix.xin.app.activity.InputPasswordActivity
import com.ixnonix.xin.app.activity.LoginActivity
import com.ixnonix.xin.app.activity.RegisterActivity
import com.ixnonix.xin.app.utils.UserManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class SignInTest : BackendTest() {
    private fun enterPhone(login: LoginActivity, phone: String) {
        login.findViewById<EditText>(R.id.editPhone).setText(phone)
        login.findViewById<View>(R.id.topBarRightBtn).performClick()
        Host.run(600)
    }

    @Test
    fun phoneEntryChecksThePhoneThenOpensRegistrationForANewOne() {
        val login = Host.start(LoginActivity::class.java)
        enterPhone(login, "12345")
        assertTrue(Host.texts(login).contains("输入的手机号格式有误"))
        enterPhone(login, "13900000001")
        Host.until { Host.top() is RegisterActivity }
        assertTrue(server.codeFor("13900000001") != null)
    }

    @Test
    fun aRegisteredPhoneLogsInWithItsPassword() {
        Backend.register(server, "13900000002", "abc123")
        val login = Host.start(LoginActivity::class.java)
        enterPhone(login, "13900000002")
        Host.until { Host.top() is InputPasswordActivity }
        val password = Host.top() as InputPasswordActivity
        password.findViewById<EditText>(R.id.editPassword).setText("abc123")
        // The screen reads the typed password two seconds after the last keystroke.
        Host.run(2500)
        password.findViewById<View>(R.id.topBarRightBtn).performClick()
        Host.until { UserManager.isLogin() }
        assertEquals("13900000002", UserManager.synSelf!!.phone)
        Host.until { login.isFinishing && password.isFinishing }
    }
}
