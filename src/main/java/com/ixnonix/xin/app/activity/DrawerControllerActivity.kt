/*
 * Shows a filter panel whose confirm button turns the chosen gender and age options into a
 * ParamsFilter event carrying pagerId. The choice lists arrive through two EventBus subscribers,
 * which store them and enable the button only while at least one list is non-empty. On click, a
 * missing current user sends the user to the login page instead. Otherwise the single gender
 * choice becomes a sex code and each age label becomes a number. The filter is then posted with
 * the tag "start_filter_story_list" and the screen closes.
 */
package com.ixnonix.xin.app.activity

import android.os.Bundle

import com.ixnonix.xin.app.R
import com.ixnonix.xin.app.framework.base.BaseMVPActivity
import com.ixnonix.xin.app.framework.mvp.IListView
import com.ixnonix.xin.app.framework.util.LayoutManagerUtil
import com.ixnonix.xin.app.framework.util.rx.clicksThrottle
import com.ixnonix.xin.app.model.ParamsFilter
import com.ixnonix.xin.app.presenter.DrawerControllerActivityPresenter
import com.ixnonix.xin.app.utils.PageSkipUtils
import com.ixnonix.xin.app.utils.UserManager
import com.ixnonix.xin.model.FilterModel
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route

import kotlinx.android.synthetic.main.activity_drawer_controller_layout.*

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

import timber.log.Timber

@Route(path = "/detail/drawerController")
class DrawerControllerActivity : BaseMVPActivity<DrawerControllerActivityPresenter>(),IListView {

    @Autowired
    @JvmField
    var pagerId: Long = 0

    override fun initData(savedInstanceState: Bundle?) {
        // Stays disabled until a subscriber receives a non-empty choice list.
        sureBtn.isEnabled = false
        sureBtn.clicksThrottle()
                .subscribe {
                    val mineInfo = UserManager.synSelf
                    if (mineInfo == null) {
                        PageSkipUtils.skipLoginThree()
                        return@subscribe
                    }
                    // A null sex counts as 1; the codes compared here are only 1 and 2.
                    val mySex: Int = mineInfo.sex ?: 1
                    var sex: Int? = null
                    // "同性" filters by the user's own sex, any other choice by the opposite one
                    if (genderChoiceList?.isNotEmpty() == true && (genderChoiceList?.size == 1)) {
                        sex = if (genderChoiceList!![0].name.equals("同性"))
                            mySex
                        else{
                            if(mySex == 1) 2 else 1
                        }
                    }
                    // Stays null when no age is chosen; for example, picking 90后 and 00后 gives
                    // [90, 100], and any other label adds 75.
                    var list: ArrayList<Int>? = null
                    if ((ageChoiceList?.size ?: 0) > 0) {
                        list = arrayListOf()
                        ageChoiceList?.let {
                            it.forEach {
                                when (it.name) {
                                    "80后" -> list.add(80)
                                    "85后" -> list.add(85)
                                    "90后" -> list.add(90)
                                    "95后" -> list.add(95)
                                    "00后" -> list.add(100)
                                    "05后" -> list.add(105)
                                    else -> list.add(75)
                                }
                            }
                        }
                    }

                    EventBus.getDefault().post(ParamsFilter(pagerId, sex, list), "start_filter_story_list")
                    finish()
                }
        // Tapping the root view closes the panel without posting a filter.
        rootView.clicksThrottle()
                .subscribe {
                    finish()
                }
    }

    private var genderChoiceList: List<FilterModel>? = null
    /**
     * Replaces the stored list on each event; a null or empty list counts as no choice when the
     * button state is recomputed.
     */
    @Subscriber(tag = "filter_gender_choice_state_change")
    fun genderStateChange(list: List<FilterModel>?) {
        genderChoiceList = list
        Timber.i("${list.toString()}")
        sureBtn.isEnabled = (genderChoiceList?.size ?: 0) > 0 || (ageChoiceList?.size ?: 0) > 0
    }

    private var ageChoiceList: List<FilterModel>? = null
    @Subscriber(tag = "FILTER_AGE_CHOICE_STATE_CHANGE")
    fun ageStateChange(list: List<FilterModel>?) {
        ageChoiceList = list
        Timber.i("${list.toString()}")
        sureBtn.isEnabled = (genderChoiceList?.size ?: 0) > 0 || (ageChoiceList?.size ?: 0) > 0
    }

    override fun createPresenter() = DrawerControllerActivityPresenter(this)

    override fun getLayoutManager() = LayoutManagerUtil.getLinearLayoutManager(this@DrawerControllerActivity)

    override fun getRecyclerView() = recyclerView

    override fun getLayoutResId() = R.layout.activity_drawer_controller_layout
}
