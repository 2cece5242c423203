/*
 * Dialog-style screen at /stamp/dialog where a stamp is picked, and the pick is sent back over
 * EventBus. The injected stampId seeds a single StampModel that is also handed to the presenter,
 * whose adapter fills the recycler view set up here. Events tagged
 * "refresh_publish_stamp_recycleview" overwrite that model and redraw the list. The confirm button
 * posts the same model under "publish_stamp_data_select" and closes the screen.
 */
package com.ixnonix.xin.app.activity

import android.os.Bundle
import android.support.v7.widget.RecyclerView

import com.ixnonix.xin.app.R
import com.ixnonix.xin.app.framework.base.BaseMVPActivity
import com.ixnonix.xin.app.framework.mvp.IListView
import com.ixnonix.xin.app.framework.util.LayoutManagerUtil
import com.ixnonix.xin.app.framework.util.StatusBarUtils
import com.ixnonix.xin.app.framework.util.isFullScreen
import com.ixnonix.xin.app.framework.util.rx.clicksThrottle
import com.ixnonix.xin.app.presenter.StampDialogPresenter
import com.ixnonix.xin.model.StampModel
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route

import kotlinx.android.synthetic.main.activity_stamp_dialog_layout.*

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

/**
 *<P>文件名称: StampDialogActivity.kt</P>
 */
@Route(path = "/stamp/dialog")
class StampDialogActivity : BaseMVPActivity<StampDialogPresenter>(), IListView {

    @Autowired
    @JvmField
    var stampId: Long = 0
    /**
     * One shared instance: the presenter, the refresh handler and the submit post all use this
     * object, so it is changed in place and never reassigned.
     */
    private val mStampModel = StampModel()

    override fun initStatusBar() {
        // isFullScreen returns a nullable Boolean, and comparing it with true treats null as not
        // full screen, so the translucent status bar is still applied.
        if(isFullScreen() == true){
            return
        }
        StatusBarUtils.setTranslucent(this, 0)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Because the model is shared by reference, the presenter sees this id even if it was
        // created before initData. The id is 0 when the route carried no "stampId" extra.
        mStampModel.id = stampId

        // Cancel is throttled to 500 ms, while submit uses clicksThrottle's default interval.
        cancleTv.clicksThrottle(500).subscribe { finish() }
        submitTv.clicksThrottle().subscribe {
            // The live model is posted, carrying the id and lightImage set by the last refresh
            // event, or only the injected id if no refresh event arrived.
            EventBus.getDefault().post(mStampModel,"publish_stamp_data_select")
            finish()
        }
    }

    override fun getRecyclerView(): RecyclerView = recycler_view

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return LayoutManagerUtil.getLinearLayoutManager(this, false, false)
    }

    override fun createPresenter(): StampDialogPresenter? {
        return StampDialogPresenter(this, mStampModel)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_stamp_dialog_layout
    }

    @Subscriber(tag = "refresh_publish_stamp_recycleview")
    private fun refreshStampRecycleView(stampModel: StampModel){
        // Only id and lightImage are copied, and any other fields keep their earlier values.
        mStampModel.id = stampModel.id
        mStampModel.lightImage = stampModel.lightImage
        // Redraws every row. The call is skipped when the presenter or its adapter is null.
        presenter?.adapter?.notifyDataSetChanged()
    }
}
