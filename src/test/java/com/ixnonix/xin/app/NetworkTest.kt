/*
 * Calls APIService directly, with no screen, to check the network layer end to end against the
 * test server. Models parse, lists page, server errors reach onError as ApiException with their
 * code, uploads come back from their URL, and the signed-in user stays available after the object
 * store closes. The call helper turns each Observable into a Result by pumping the main looper
 * until a value or an error arrives.
 */
package com.ixnonix.xin.app

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SPUtils
import com.ixnonix.xin.app.framework.util.oss.ContentType
import com.ixnonix.xin.app.framework.util.oss.OSSManager
import com.ixnonix.xin.app.model.ResonseLogin
import com.ixnonix.xin.app.model.ResponseGetCode
import com.ixnonix.xin.app.model.ResponseListPage
import com.ixnonix.xin.app.model.ResponseRegister
import com.ixnonix.xin.app.network.ApiException
import com.ixnonix.xin.app.network.HttpSubscriber
import com.ixnonix.xin.app.network.provider.APIService
import com.ixnonix.xin.app.utils.UserManager
import com.ixnonix.xin.model.ChannelModel
import com.ixnonix.xin.model.PublishStory
import com.ixnonix.xin.model.Story
import com.ixnonix.xin.model.UserInfo
import com.ixnonix.xin.objectbox.BoxStoreUtils
import io.reactivex.Observable
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class NetworkTest : BackendTest() {
    private lateinit var api: APIService

    @Before
    fun setUp() {
        api = ARouter.getInstance().navigation(APIService::class.java)
    }

    /**
     * onError passes to HttpSubscriber first, so its own error handling still runs. The test then
     * waits through Host.until, up to its ten-second default, for either outcome.
     */
    private fun <T> call(observable: Observable<T>): Result<T> {
        var result: Result<T>? = null
        observable.subscribe(object : HttpSubscriber<T>(false) {
            override fun onNext(t: T) {
                result = Result.success(t)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                result = Result.failure(e)
            }
        })
        Host.until { result != null }
        return result!!
    }

    /**
     * Requests a code, then registers with the code the server issued for that phone. The returned
     * userId is stored under userId in SPUtils so that later calls act as that user.
     */
    private fun signUp(phone: String): Long {
        call(api.getPhoneCode(ResponseGetCode(0, phone))).getOrThrow()
        val reply = call(api.register(ResponseRegister(phone, "e10adc3949ba59abbe56e057f20f883e", server.codeFor(phone)))).getOrThrow()
        return JSONObject(reply).getLong("userId").also { SPUtils.getInstance().put("userId", it) }
    }

    @Test
    fun aCallBringsItsModelBack() {
        val channel: ChannelModel = call(api.channelInfo(999)).getOrThrow()
        assertEquals("灵感池", channel.name)
    }

    @Test
    fun aListComesInPages() {
        signUp("13800000001")
        for (text in listOf("one", "two", "three")) {
            call(api.storyPublish(PublishStory(channelId = 999, content = text, privateSign = 2))).getOrThrow()
        }
        // With a page size of 2 the newest stories come first: page 1 holds three and two, and
        // page 2 holds only one.
        val first: List<Story> = call(api.recommendInfo(ResponseListPage(1, 2))).getOrThrow()
        val second: List<Story> = call(api.recommendInfo(ResponseListPage(2, 2))).getOrThrow()
        assertEquals(listOf("three", "two"), first.map { it.content })
        assertEquals(listOf("one"), second.map { it.content })
    }

    @Test
    fun aServerErrorReachesOnErrorWithItsCode() {
        signUp("13800000002")
        // Asking for a code again after sign-up must fail with code 20007.
        val again = call(api.getPhoneCode(ResponseGetCode(0, "13800000002"))).exceptionOrNull()
        assertEquals(20007, (again as ApiException).code)
        val wrong = call(api.login(ResonseLogin("13800000002", "wrong"))).exceptionOrNull()
        assertTrue(wrong is ApiException)
    }

    @Test
    fun anUploadIsStoredAndServed() {
        val file = java.io.File.createTempFile("photo", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val url = OSSManager.syncPutObject(OSSManager.getImageObjectKey(), file.path, ContentType.SUFFIX_JPG)!!
        assertTrue(java.net.URL(url).readBytes().contentEquals(byteArrayOf(1, 2, 3)))
    }

    @Test
    fun theSignedInUserOutlivesTheStore() {
        UserManager.refreshUserInfo(UserInfo(id = 42, name = "u42"))
        // Closing the store must not lose the session: the login state and the id are still read
        // back afterwards.
        BoxStoreUtils.getBoxStore().close()
        assertTrue(UserManager.isLogin())
        assertEquals(42L, UserManager.synSelf!!.id)
        UserManager.logout()
        assertTrue(!UserManager.isLogin())
    }
}
