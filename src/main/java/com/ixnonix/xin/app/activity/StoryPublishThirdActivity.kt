/*
 * Shows the last step of publishing a story: the draft saved locally under storyId is loaded, the
 * user enters a nickname and presses Done to publish, and on success the page switches to a
 * confirmation with navigation buttons. initData must run first because it loads storyBox, which
 * the post button, the editor listener and publicPublish all read. The locked flag keeps a second
 * publish from starting while one request is pending, and both the success and error callbacks
 * clear it. A successful publish and each navigation button post the "publish_success_close"
 * event; the post button does so only when a draft was loaded.
 */
package com.ixnonix.xin.app.activity

import android.os.Bundle
import android.text.InputType
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixnonix.xin.app.R
import com.ixnonix.xin.app.framework.base.BaseMVPActivity
import com.ixnonix.xin.app.framework.mvp.IPresenter
import com.ixnonix.xin.app.framework.mvp.IView
import com.ixnonix.xin.app.framework.util.rx.clicksThrottle
import com.ixnonix.xin.app.network.HttpSubscriber
import com.ixnonix.xin.app.network.provider.APIService
import com.ixnonix.xin.app.utils.PageSkipUtils
import com.ixnonix.xin.model.PublishStory
import com.ixnonix.xin.model.Story
import com.ixnonix.xin.objectbox.BoxStoreUtils
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.KeyboardUtils
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import kotlin.jvm.JvmField
import org.simple.eventbus.EventBus

@Route(path = "/story/publish/third")
class StoryPublishThirdActivity : BaseMVPActivity<IPresenter>(), IView {

    /**
     * Filled from the "storyId" intent extra by the generated injector; it stays 0 when the extra
     * is not supplied.
     */
    @Autowired
    @JvmField
    var storyId = 0L

    @Autowired
    lateinit var api: APIService

    var storyBox: PublishStory? = null

    /**
     * True from the moment a publish request starts until its onNext or onError runs.
     */
    var locked = false
    override fun getLayoutResId(): Int = R.layout.activity_publish_third_layout

    override fun createPresenter(): IPresenter? = null

    override fun initData(savedInstanceState: Bundle?) {
        // Null when the entity box is unavailable or no stored draft has this id; later handlers
        // check for that.
        storyBox = BoxStoreUtils.getEntityBox(PublishStory::class.java)?.get(storyId)

        val topBar: QMUITopBar = findViewById(R.id.topBar)
        clicksThrottle(topBar.addLeftBackImageButton()).subscribe {
            finish()
        }

        val postBtn: QMUIRoundButton = findViewById(R.id.postBtn)
        clicksThrottle(postBtn).subscribe {
            if(storyBox!=null){
                PageSkipUtils.skipMailList(storyBox!!.channelId)
                EventBus.getDefault().post(0,"publish_success_close")
                finish()
            }
        }
        val userCenterBtn: QMUIRoundButton = findViewById(R.id.userCenterBtn)
        clicksThrottle(userCenterBtn).subscribe {
            PageSkipUtils.skipMine()
            EventBus.getDefault().post(0,"publish_success_close")
            finish()
        }

        findViewById<EditText>(R.id.nickNameEt).imeOptions = EditorInfo.IME_ACTION_DONE
        findViewById<EditText>(R.id.nickNameEt).inputType = InputType.TYPE_CLASS_TEXT
        findViewById<EditText>(R.id.nickNameEt).setSingleLine(true)
        // Places the cursor at the end of any prefilled nickname.
        if(!findViewById<EditText>(R.id.nickNameEt).text.isNullOrBlank()){
            findViewById<EditText>(R.id.nickNameEt).setSelection(findViewById<EditText>(R.id.nickNameEt).text.toString().length)
        }

        findViewById<EditText>(R.id.nickNameEt).setOnEditorActionListener { v, actionId, event ->
            if(actionId == EditorInfo.IME_ACTION_DONE){
                if (storyBox == null) {
                    showMessage("信封不见了～")
                    // nothing to publish without the stored story
                    return@setOnEditorActionListener true
                }
                if (!v.text.isNullOrBlank()) {
                    KeyboardUtils.hideSoftInput(this)
                    publicPublish(v.text.toString())
                } else {
                    showMessage("昵称不能为空")
                }
            }

            // Returning true consumes every editor action, not only Done.
            true
        }
    }

    fun publicPublish(name:String){
        // Drops repeat submissions, for example a second Done press before the first response
        // arrives.
        if(locked){
            return
        }
        mLoadingDialog.show()
        synchronized(StoryPublishThirdActivity::class.java) {
            locked = true
            storyBox?.name = name
            storyBox?.privateSign = 2
            // The non-null assertion relies on the editor listener having checked storyBox first.
            api.storyPublish(storyBox!!).subscribe(object : HttpSubscriber<Story>(false) {
                override fun onNext(t: Story) {
                    locked = false
                    complete(name)
                    mLoadingDialog.dismiss()
                    EventBus.getDefault().post(0, "publish_success_close")
                }

                // On failure only the lock and dialog are reset, so the nickname field stays
                // visible for another try.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    locked = false
                    mLoadingDialog.dismiss()
                }
            })
        }
    }

    /**
     * Swaps the nickname input for the confirmation view: it hides the field, shows the menu
     * buttons and displays the chosen name.
     */
    fun complete(name:String){
        findViewById<TextView>(R.id.tipsNameTv).setTextColor(this.resources.getColor(R.color.color_52697E))
        findViewById<ImageView>(R.id.tipsNameIv).setImageResource(R.drawable.icon_bubble_yellow_50)

        findViewById<EditText>(R.id.nickNameEt).visibility = View.GONE

        findViewById<LinearLayout>(R.id.menuLayout).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tipsFourTv).text = name
        findViewById<TextView>(R.id.tipsFourTv).visibility = View.VISIBLE
    }

}
