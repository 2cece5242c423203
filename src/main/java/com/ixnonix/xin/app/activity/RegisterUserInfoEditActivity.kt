/*
 * Runs a three-step registration form: pick a gender, pick an age bracket, then confirm or start
 * over. Choices live in userInfoMap under "userGender" and "userAgeDuring". They are written
 * through the presenter's cache after each pick and read back in initData, so a reopened screen
 * resumes at the matching step. userInfoEditList drives a summary list of up to three rows, while
 * optionSecond lists the age brackets; the click handlers switch which of optionFirstLayout,
 * optionSecond and optionFinish is shown. Confirming turns the two strings into numeric codes for
 * presenter.commitUserInfo, and handleMessage closes the screen when message 1 arrives.
 */
package com.ixnonix.xin.app.activity

import android.os.Bundle
import android.support.annotation.StringRes
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import com.ixnonix.xin.app.R
import com.ixnonix.xin.app.framework.adapter.CommonRcvAdapter
import com.ixnonix.xin.app.framework.adapter.item.AdapterItem
import com.ixnonix.xin.app.framework.adapter.itemDecoration.HorizontalDividerItemDecoration
import com.ixnonix.xin.app.framework.base.BaseMVPActivity
import com.ixnonix.xin.app.framework.mvp.IView
import com.ixnonix.xin.app.framework.mvp.MVPMessage
import com.ixnonix.xin.app.framework.util.ActivityUtils
import com.ixnonix.xin.app.framework.util.LayoutManagerUtil
import com.ixnonix.xin.app.framework.util.rx.clicksThrottle
import com.ixnonix.xin.app.items.OptionAgeDuringFootItem
import com.ixnonix.xin.app.items.OptionAgeDuringHeadItem
import com.ixnonix.xin.app.items.OptionAgeDuringItem
import com.ixnonix.xin.app.items.OptionUserInfoEditItem
import com.ixnonix.xin.app.presenter.UserInfoEditActivityPresenter
import com.ixnonix.xin.app.utils.PageSkipUtils
import com.ixnonix.xin.app.utils.UserManager
import com.ixnonix.xin.model.AgeDuringModel
import com.ixnonix.xin.model.OptionUserInfoEdit
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.SPUtils
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import org.simple.eventbus.EventBus

@Route(path = "/login/registerUserInfoEdit")
class RegisterUserInfoEditActivity : BaseMVPActivity<UserInfoEditActivityPresenter>(), IView {

    /**
     * Both showMessage overloads delegate to IView's default implementations.
     */
    override fun showMessage(@StringRes resId: Int) = super<IView>.showMessage(resId)

    override fun showMessage(message: String) = super<IView>.showMessage(message)

    @Autowired
    @JvmField
    var userId: Long? = 0

    private var userGender: String? = null
    private var userAgeDuring: String? = null
    /**
     * Backs the age adapter; initData gives each model its array index as id, which getItemType
     * relies on.
     */
    val ageList: MutableList<AgeDuringModel> = mutableListOf()

    /**
     * Row labels from option_edit_info; indexes 0, 1 and 2 label the header, gender and age rows.
     */
    private val leftInfoList: MutableList<String> = mutableListOf()
    val userInfoEditList: MutableList<OptionUserInfoEdit> = mutableListOf()
    /**
     * Built lazily over userInfoEditList, with one item type for every row.
     */
    private val userInfoEditAdapter by lazy {
        object : CommonRcvAdapter<OptionUserInfoEdit>(userInfoEditList) {
            override fun createItem(type: Any): AdapterItem<OptionUserInfoEdit> {
                return OptionUserInfoEditItem()
            }
        }
    }

    private val userAgeDuringAdapter by lazy {
        object : CommonRcvAdapter<AgeDuringModel>(ageList) {
            override fun getItemType(t: AgeDuringModel?): Any {
                // Type 1 for id 0 and 2 for the last index, else -1. With six brackets, id 0 is
                // the head, id 5 the foot, and ids 1 to 4 are plain items. A single bracket
                // matches 0 first and gets only the head.
                return when (t?.id?.toInt()) {
                    0 -> 1
                    ageList.size - 1 -> 2
                    else -> -1
                }
            }

            override fun createItem(type: Any): AdapterItem<AgeDuringModel> {
                return when (type) {
                    1 -> OptionAgeDuringHeadItem(::ageDuringItemClick)
                    2 -> OptionAgeDuringFootItem(::ageDuringItemClick)
                    else -> OptionAgeDuringItem(::ageDuringItemClick)
                }
            }
        }
    }

    /**
     * Records the chosen bracket, caches the map, and moves from the age list to the finish panel.
     */
    fun ageDuringItemClick(model: AgeDuringModel) {
        if (userInfoMap == null) {
            userInfoMap = hashMapOf()
        }
        // Index 2 is the age row, so the list must already hold three rows, built either by a
        // gender click or by initEditUserInfoList from a cached gender.
        userInfoEditList[2].run {
            hasOption = true
            optionRight = model.age
        }
        userInfoEditAdapter.notifyItemChanged(2)
        userInfoMap?.put("userAgeDuring", model.age)
        presenter?.saveEditUserInfoToCache(userInfoMap!!)
        findViewById<RecyclerView>(R.id.optionSecond).visibility = View.GONE
        findViewById<LinearLayout>(R.id.optionFinish).visibility = View.VISIBLE
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Ids follow array positions, so id 0 is the first bracket and the last id is size minus
        // one.
        val ageDuring = resources.getStringArray(R.array.option_age_during)
        (0 until ageDuring.size).forEach {
            ageList.add(AgeDuringModel(it, ageDuring[it]))
        }
        val userInfo = resources.getStringArray(R.array.option_edit_info)
        leftInfoList.addAll(userInfo)
        // A null result, from no cache or no presenter, leaves gender and age null and the form
        // starts at the gender step.
        userInfoMap = presenter?.getEditUserInfoFromCache()
        userGender = userInfoMap?.get("userGender")
        userAgeDuring = userInfoMap?.get("userAgeDuring")
        findViewById<RecyclerView>(R.id.userInfoRecyclerView).layoutManager = LayoutManagerUtil.getLinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.userInfoRecyclerView).adapter = userInfoEditAdapter
        // leftInfoList, userGender and userAgeDuring must be set before these calls, since the row
        // list and the visible panel are derived from them.
        initAgeDuringLayout()
        initEditUserInfoList()
        initShowMenuLayout()
        findViewById<QMUIRoundButton>(R.id.optionMan).clicksThrottle().subscribe {
            if (userInfoMap == null) {
                userInfoMap = hashMapOf()
            }
            // Clearing drops any earlier age choice, so picking a gender always restarts the age
            // step.
            userInfoMap?.clear()
            userInfoMap?.put("userGender", "性别男")
            presenter?.saveEditUserInfoToCache(userInfoMap!!)
            userInfoEditList[0].hasOption = true
            // Rows 1 and 2 replace any rows behind row 0, giving the three-row layout that
            // ageDuringItemClick indexes into.
            userInfoEditList.subList(1, userInfoEditList.size).clear()
            // The gender text becomes the right side of row 1, and row 2 starts empty and unmarked
            // until a bracket is picked.
            userInfoEditList.add(OptionUserInfoEdit(leftInfoList[1], "性别男", true))
            userInfoEditList.add(OptionUserInfoEdit(leftInfoList[2], null, false))
            userInfoEditAdapter.notifyDataSetChanged()
            findViewById<LinearLayout>(R.id.optionFirstLayout).visibility = View.GONE
            findViewById<RecyclerView>(R.id.optionSecond).visibility = View.VISIBLE
        }
        findViewById<QMUIRoundButton>(R.id.optionWoman).clicksThrottle().subscribe {
            // Same steps as the optionMan handler with "性别女", except the rows are rebuilt before
            // the map is changed.
            userInfoEditList[0].hasOption = true
            userInfoEditList.subList(1, userInfoEditList.size).clear()
            userInfoEditList.add(OptionUserInfoEdit(leftInfoList[1], "性别女", true))
            userInfoEditList.add(OptionUserInfoEdit(leftInfoList[2], null, false))
            userInfoEditAdapter.notifyDataSetChanged()
            if (userInfoMap == null) {
                userInfoMap = hashMapOf()
            }
            userInfoMap?.clear()
            userInfoMap?.put("userGender", "性别女")
            presenter?.saveEditUserInfoToCache(userInfoMap!!)
            findViewById<LinearLayout>(R.id.optionFirstLayout).visibility = View.GONE
            findViewById<RecyclerView>(R.id.optionSecond).visibility = View.VISIBLE
        }
        findViewById<QMUIRoundButton>(R.id.optionSure).clicksThrottle().subscribe {
            // With no map, no choice has been made, so the press does nothing.
            if (userInfoMap == null) {
                return@subscribe
            }
            // Gender code: 2 for female, 1 otherwise
            val userId = if (userInfoMap!!["userGender"] == "性别女") {
                2
            } else {
                1
            }
            // Each listed label has its own code, e.g. "95后" gives 95 and "00后" gives 100; any
            // other value, including a missing one, gives 75.
            val ageId = when (userInfoMap!!["userAgeDuring"]) {
                "80后" -> 80
                "85后" -> 85
                "90后" -> 90
                "95后" -> 95
                "00后" -> 100
                "05后" -> 105
                else -> 75
            }
            if (userId > 0 && ageId > 0) {
                presenter?.commitUserInfo(ageId, userId)
            }
        }
        findViewById<QMUIRoundButton>(R.id.optionModify).clicksThrottle().subscribe {
            // Removes the "register_edit_user_info" preference and empties the map, then returns
            // to the gender panel; the summary rows stay until the next gender click rebuilds
            // them.
            SPUtils.getInstance().remove("register_edit_user_info")
            if (userInfoMap == null) {
                userInfoMap = hashMapOf()
            }
            userInfoMap?.clear()
            findViewById<LinearLayout>(R.id.optionFinish).visibility = View.GONE
            findViewById<LinearLayout>(R.id.optionFirstLayout).visibility = View.VISIBLE
        }
    }

    /**
     * Age wins over gender: a cached age opens the finish panel, a gender alone opens the age
     * list, and otherwise the gender buttons are shown.
     */
    private fun initShowMenuLayout() {
        when {
            userAgeDuring?.isNotEmpty() == true -> findViewById<LinearLayout>(R.id.optionFinish).visibility = View.VISIBLE
            userGender?.isNotEmpty() == true -> findViewById<RecyclerView>(R.id.optionSecond).visibility = View.VISIBLE
            else -> findViewById<LinearLayout>(R.id.optionFirstLayout).visibility = View.VISIBLE
        }
    }

    /**
     * A cached gender "性别男" with no age gives rows (label 0, "", true), (label 1, "性别男", true),
     * (label 2, "", false); without a gender only the header row is added.
     */
    private fun initEditUserInfoList() {
        when {
            userGender.isNullOrEmpty() -> {
                userInfoEditList.add(OptionUserInfoEdit(leftInfoList[0], "", false))
            }
            else -> {
                userInfoEditList.add(OptionUserInfoEdit(leftInfoList[0], "", true))
                userInfoEditList.add(OptionUserInfoEdit(leftInfoList[1], userGender, true))
                when {
                    userAgeDuring.isNullOrEmpty() -> userInfoEditList.add(OptionUserInfoEdit(leftInfoList[2], "", false))
                    else -> userInfoEditList.add(OptionUserInfoEdit(leftInfoList[2], userAgeDuring, true))
                }
            }
        }
        userInfoEditAdapter.notifyDataSetChanged()
    }

    /**
     * The divider is transparent, so it only adds 1dp of spacing between age rows.
     */
    private fun initAgeDuringLayout() {
        findViewById<RecyclerView>(R.id.optionSecond).layoutManager = LayoutManagerUtil.getLinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.optionSecond).adapter = userAgeDuringAdapter
        findViewById<RecyclerView>(R.id.optionSecond).addItemDecoration(HorizontalDividerItemDecoration.Builder(this)
                .color(ContextCompat.getColor(this, android.R.color.transparent))
                .sizeResId(R.dimen.dp_1)
                .build())
    }

    override fun getLayoutResId(): Int = R.layout.activity_user_info_edit_layout

    /**
     * Holds the "userGender" and "userAgeDuring" choices; null until restored from the cache or
     * created by the first click.
     */
    private var userInfoMap: HashMap<String, String>? = null
    override fun createPresenter(): UserInfoEditActivityPresenter? = UserInfoEditActivityPresenter(this)

    /**
     * Message 1 opens the main screen only if MainActivity has not started, clears pre-login data,
     * finishes, then posts an empty event tagged "finish_user_info".
     */
    override fun handleMessage(message: MVPMessage) {
        super<IView>.handleMessage(message)
        if (message.what == 1) {
            if (!ActivityUtils.isActivityStart(MainActivity::class.java)) {
                PageSkipUtils.skipMain()
            }
            UserManager.clearBeforLoginSuccessData()
            finish()
            EventBus.getDefault().post("", "finish_user_info")
        }
    }

    /**
     * Back also opens the main screen first when MainActivity has not started.
     */
    override fun onBackPressed() {
        if (!ActivityUtils.isActivityStart(MainActivity::class.java)) {
            PageSkipUtils.skipMain()
        }
        super.onBackPressed()
    }
}
