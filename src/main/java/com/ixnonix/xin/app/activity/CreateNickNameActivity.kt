/*
 * Provides a nickname screen that shows a chat-style list of prompt and reply bubbles above an
 * input field. initData seeds the list with a prompt chosen by type and wires the send button. For
 * type 0 the name goes to the presenter, and the outcome returns through handleMessage. For type 1
 * it succeeds at once. On success addNickNameSuccess may forward data and then finishes. On
 * failure the rejected name and the error are appended as bubbles. Names picked on the used-names
 * screen arrive through an EventBus tag and only fill the input.
 */
package com.ixnonix.xin.app.activity

import android.os.Bundle
import android.os.Parcelable
import android.support.annotation.StringRes
import android.view.inputmethod.EditorInfo
import com.ixnonix.xin.app.R
import com.ixnonix.xin.app.framework.adapter.CommonRcvAdapter
import com.ixnonix.xin.app.framework.adapter.item.AdapterItem
import com.ixnonix.xin.app.framework.adapter.itemDecoration.HorizontalDividerItemDecoration
import com.ixnonix.xin.app.framework.base.BaseMVPActivity
import com.ixnonix.xin.app.framework.mvp.IView
import com.ixnonix.xin.app.framework.mvp.MVPMessage
import com.ixnonix.xin.app.framework.util.LayoutManagerUtil
import com.ixnonix.xin.app.framework.util.SoftKeyboardUtil
import com.ixnonix.xin.app.framework.util.rx.clicksThrottle
import com.ixnonix.xin.app.framework.util.rx.observeOnMain
import com.ixnonix.xin.app.items.CreateNickNameLeftItem
import com.ixnonix.xin.app.items.CreateNickNameRightItem
import com.ixnonix.xin.app.network.ApiException
import com.ixnonix.xin.app.presenter.CreateNickNameActivityPresenter
import com.ixnonix.xin.app.utils.PageSkipUtils
import com.ixnonix.xin.app.utils.UserManager
import com.ixnonix.xin.model.NickNameModel
import com.ixnonix.xin.model.Story
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import io.reactivex.Observable
import kotlinx.android.synthetic.main.activity_create_nickname_layout.*
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber
import java.util.concurrent.TimeUnit

@Route(path = "/setting/createNickName")
class CreateNickNameActivity : BaseMVPActivity<CreateNickNameActivityPresenter>(), IView {
    override fun showMessage(@StringRes resId: Int) {
        super<IView>.showMessage(resId)
    }

    override fun showMessage(message: String) {
        super<IView>.showMessage(message)
    }

    override fun getLayoutResId() = R.layout.activity_create_nickname_layout
    @Autowired
    @JvmField
    var type: Int? = 0

    @Autowired
    @JvmField
    var oldNickName: String? = null

    @Autowired
    @JvmField
    var data: Parcelable? = null

    @Autowired
    @JvmField
    var storyUserName: String? = null

    @Autowired
    @JvmField
    var isNeedNext: Boolean? = false

    /**
     * Backs the adapter, so any change to it must be followed by notifyDataSetChanged to show up.
     */
    val userNickNameList: MutableList<NickNameModel> = mutableListOf()

    /**
     * Each model's direction picks its bubble. A direction of 0 (or a null model) builds a left
     * item, and any other value builds a right item.
     */
    private val nickNameAdapter by lazy {
        object : CommonRcvAdapter<NickNameModel>(userNickNameList) {
            override fun createItem(type: Any): AdapterItem<NickNameModel> {
                return when (type) {
                    0 -> CreateNickNameLeftItem()
                    else -> CreateNickNameRightItem()
                }
            }

            override fun getItemType(t: NickNameModel?): Any {
                return t?.direction ?: 0
            }

        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        topBar.addLeftBackImageButton().clicksThrottle().subscribe { finish() }
        topBar.setTitle(R.string.create_name)
        topBar.addRightTextButton(R.string.used_name, R.id.topBarRightBtn).clicksThrottle()
                .subscribe {
                    SoftKeyboardUtil.hideSoftKeyboard(etNickName)
                    PageSkipUtils.skipUsedNickName(type ?: 0)
                }
        nickNameList.adapter = nickNameAdapter
        nickNameList.layoutManager = LayoutManagerUtil.getLinearLayoutManager(this)
        nickNameList.addItemDecoration(HorizontalDividerItemDecoration.Builder(this)
                .sizeResId(R.dimen.dp_20).colorResId(android.R.color.transparent).build())
        // Type 0 gets the comment-name prompt; any other value, null included, gets the self-name
        // prompt. This seed entry is what addNickNameErrorInfo later relies on being present.
        when (type) {
            0 -> userNickNameList.add(NickNameModel(
                    0L, "为 [评论] 专门取一个名字", false, 0, false))
            else -> userNickNameList.add(NickNameModel(
                    0L, "为自己去取一个名字，每次对话都可以换新名字", false, 0, false))
        }
        nickNameAdapter.notifyDataSetChanged()
        ivSendNickName.clicksThrottle().subscribe {
            val nickName = etNickName.text.toString()
            if (nickName.isEmpty()) {
                showMessage("请输入你的新的名字")
                return@subscribe
            }
            // Only types 0 and 1 act; for any other type a non-empty name is silently ignored.
            when (type) {
                0 ->
                    //调用接口更新评论名字，结果在handleMessage中处理
                    presenter?.updateCommentName(nickName)
                1 ->
                    addNickNameSuccess(nickName)
            }
        }

        // 键盘上的发送键等同于点击发送按钮，随后重新弹出键盘
        etNickName.setOnEditorActionListener { _, i, _ ->
            if (i == EditorInfo.IME_ACTION_SEND) {
                ivSendNickName.performClick()
                Observable.timer(120, TimeUnit.MILLISECONDS).observeOnMain()
                        .subscribe { SoftKeyboardUtil.showSoftKeyboard(etNickName) }
            }
            // Returning false leaves the editor action unconsumed, so the editor's default
            // handling still runs after the simulated click.
            false
        }

        if (oldNickName != null && oldNickName!!.isNotEmpty()) {
            etNickName.setText(oldNickName)
        }
    }

    override fun handleMessage(message: MVPMessage) {
        super<IView>.handleMessage(message)
        when (message.what) {
            1 -> {
                val newNickName = message.obj as String
                // The stored user's comment_name is updated inside getSelf's callback. If no user
                // is delivered, nothing is stored, but the success path below still runs.
                UserManager.getSelf().subscribe { user, _ ->
                    user?.let {
                        it.comment_name = newNickName
                        UserManager.refreshUserInfo(it)
                    }
                }
                addNickNameSuccess(newNickName)
            }
            2 -> {
                // A what of 2 expects obj to be an ApiException whose model holds the rejected
                // name as a String and whose msg holds the error text.
                val exception = message.obj as ApiException
                val model = exception.model as String
                val msg = exception.msg!!
                addNickNameErrorInfo(model, msg)
            }
        }
    }

    private fun addNickNameSuccess(nickName: String) {
        // Forwarding happens only when isNeedNext is true. For type 0, data is posted under the
        // comment tag. For type 1, data must be a Story, and its user id opens the chat. The
        // screen finishes either way.
        if (isNeedNext == true) {
            when (type) {
                0 ->
                    EventBus.getDefault().post(data, "post_comment_operation")
                1 -> {
                    PageSkipUtils.skipChartActivity(nickName, storyUserName, (data as Story).user.id, data)
                }
            }
        }
        finish()
    }

    private fun addNickNameErrorInfo(nickName: String, error: String) {
        // last() needs a non-empty list, which the prompt added in initData ensures. Ids come from
        // the current size: with only the prompt present, the name bubble (direction 1) gets id 1
        // and the error bubble (direction 0) gets id 2.
        userNickNameList.last().isUpdate = true
        userNickNameList.add(NickNameModel(userNickNameList.size.toLong(), nickName, false, 1, true))
        userNickNameList.add(NickNameModel(userNickNameList.size.toLong(), error, true, 0, false))
        nickNameAdapter.notifyDataSetChanged()
        nickNameList.scrollToPosition(nickNameAdapter.itemCount - 1)
        // Clearing the input lets the user type a new attempt straight away.
        etNickName.text.clear()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from the used-names screen. The short delay
        // lets the window settle before the keyboard is requested.
        Observable.timer(120, TimeUnit.MILLISECONDS).observeOnMain()
                .subscribe { SoftKeyboardUtil.showSoftKeyboard(etNickName) }
    }

    override fun finish() {
        // The back button and both success paths end here, so the keyboard is always hidden before
        // the activity closes.
        SoftKeyboardUtil.hideSoftKeyboard(etNickName)
        super.finish()
    }

    @Subscriber(tag = "used_nickname_choice_success")
    fun choiceUsedNickName(nickName: String?) {
        // A name chosen on the used-names screen only fills the input; the user must still press
        // send.
        if (nickName.isNullOrEmpty()) return
        etNickName.setText(nickName)
    }

    override fun createPresenter(): CreateNickNameActivityPresenter {
        // The presenter is given this view, and its results come back as MVPMessages to
        // handleMessage.
        return CreateNickNameActivityPresenter(this)
    }
}
