/*
 * Hosts a single linear list backed by UsedNickNameActivityPresenter and closes itself when the
 * exit text is tapped. The base activity builds the screen from the layout, recycler view and
 * layout manager that these overrides return. The presenter receives only this activity as its
 * view.
 */
package com.ixnonix.xin.app.activity

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.ixnonix.xin.app.R
import com.ixnonix.xin.app.framework.base.BaseMVPActivity
import com.ixnonix.xin.app.framework.mvp.IListView
import com.ixnonix.xin.app.framework.util.LayoutManagerUtil
import com.ixnonix.xin.app.framework.util.rx.clicksThrottle
import com.ixnonix.xin.app.presenter.UsedNickNameActivityPresenter
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/setting/usedNickName")
class UsedNickNameActivity : BaseMVPActivity<UsedNickNameActivityPresenter>(), IListView {
    override fun getLayoutResId(): Int {
        return R.layout.activity_used_nick_name_layout
    }
    
    override fun initData(savedInstanceState: Bundle?) {
        
        val tvExit = findViewById<TextView>(R.id.tvExit)
        // Tapping the exit text only finishes the activity and sets no result.
        tvExit.clicksThrottle().subscribe { finish() }
    
    }
    
    override fun createPresenter(): UsedNickNameActivityPresenter? {
        return UsedNickNameActivityPresenter(this)
    }
    
    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return LayoutManagerUtil.getLinearLayoutManager(this)
    }
    
    override fun getRecyclerView(): RecyclerView {
        return findViewById(R.id.nickNameList)
    }
}
