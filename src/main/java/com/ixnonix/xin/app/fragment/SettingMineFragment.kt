/*
 * Builds the personal settings screen at route /setting/mineSetting. initData attaches a throttled
 * click stream to four rows and the logout button, and each click calls PageSkipUtils or
 * UserManager. It implements IView rather than IListView, so it overrides no list hooks. The
 * presenter it creates is given this fragment and is not called from here.
 */
package com.ixnonix.xin.app.fragment

import android.widget.FrameLayout
import android.widget.TextView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ixnonix.xin.app.R
import com.ixnonix.xin.app.framework.base.BaseMVPFragment
import com.ixnonix.xin.app.framework.mvp.IView
import com.ixnonix.xin.app.framework.util.rx.clicksThrottle
import com.ixnonix.xin.app.presenter.SettingMineFragmentPresenter
import com.ixnonix.xin.app.utils.PageSkipUtils
import com.ixnonix.xin.app.utils.UserManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

@Route(path = "/setting/mineSetting")
class SettingMineFragment : BaseMVPFragment<SettingMineFragmentPresenter>(), IView {

    override fun initView(inflater: LayoutInflater, container: ViewGroup?): View? {
        return inflater.inflate(R.layout.fragment_mine_setting_layout, container, false)
    }

    override fun initData() {

        // initData uses view!!, so it must run after initView has produced the view.
        view!!.findViewById<FrameLayout>(R.id.flUserCommentNickName).clicksThrottle().subscribe {
            // Reads the nickname shown at click time, so a value changed since setup is the one
            // passed on.
            val nickName = view!!.findViewById<TextView>(R.id.tvUserCommentNickNameValue).text.toString()
            PageSkipUtils.skipCreateNickName(0, nickName, null, null, false)
        }

        view!!.findViewById<FrameLayout>(R.id.flUserLikeStamp).clicksThrottle().subscribe {
            PageSkipUtils.skipMyLikeStoryList()
        }

        view!!.findViewById<FrameLayout>(R.id.flUserGiveAdvice).clicksThrottle().subscribe {
            // Passes an empty first argument, fixed text, 0 and null.
            PageSkipUtils.skipChartActivity("", "给有封信提意见", 0, null)
        }

        view!!.findViewById<FrameLayout>(R.id.flUserStampBook).clicksThrottle().subscribe {
            PageSkipUtils.skipMyCollectStampList()
        }

        view!!.findViewById<QMUIRoundButton>(R.id.btLogout).clicksThrottle().subscribe {
            // Logout needs only the click; nothing on this screen is read first.
            UserManager.logout()
        }
    }

    override fun createPresenter(): SettingMineFragmentPresenter? {
        return SettingMineFragmentPresenter(this)
    }
}
