/*
 * Lets the user pick a reason to report a story or a comment, then hands it to ReportPresenter.
 * ARouter injects type, story and comment. initData fills reportReasonList from the string array
 * for that type and binds it to a RecyclerView whose first and last rows use separate head and
 * foot items. A row tap goes to itemReportClick, and a presenter message whose what is 1 closes
 * the screen.
 */
package com.ixnonix.xin.app.activity

import android.os.Bundle
import android.support.annotation.StringRes
import android.view.View
import com.ixnonix.xin.app.R
import com.ixnonix.xin.app.framework.adapter.CommonRcvAdapter
import com.ixnonix.xin.app.framework.adapter.item.AdapterItem
import com.ixnonix.xin.app.framework.adapter.itemDecoration.HorizontalDividerItemDecoration
import com.ixnonix.xin.app.framework.base.BaseMVPActivity
import com.ixnonix.xin.app.framework.mvp.IView
import com.ixnonix.xin.app.framework.mvp.MVPMessage
import com.ixnonix.xin.app.framework.util.LayoutManagerUtil
import com.ixnonix.xin.app.framework.util.TimeUtils
import com.ixnonix.xin.app.framework.util.imageloader.loadImage
import com.ixnonix.xin.app.framework.util.rx.clicksThrottle
import com.ixnonix.xin.app.items.OptionReportFootItem
import com.ixnonix.xin.app.items.OptionReportHeadtem
import com.ixnonix.xin.app.items.OptionReportItem
import com.ixnonix.xin.app.presenter.ReportPresenter
import com.ixnonix.xin.model.CommentModel
import com.ixnonix.xin.model.ReportReasonModel
import com.ixnonix.xin.model.ReportType
import com.ixnonix.xin.model.Story
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import kotlinx.android.synthetic.main.activity_story_report_layout.*
import org.jetbrains.anko.dip

@Route(path = "/detail/storyReport")
class StoryReportActivity : BaseMVPActivity<ReportPresenter>(), IView {

    /**
     * The qualified super call uses IView's implementation rather than one from BaseMVPActivity.
     */
    override fun showMessage(@StringRes resId: Int) {
        super<IView>.showMessage(resId)
    }

    override fun showMessage(message: String) {
        super<IView>.showMessage(message)
    }

    /**
     * TYPE = 0 举报故事
     * TYPE = 1 举报评论
     */
    @JvmField
    @Autowired
    var type: Int = 0

    /**
     * Stays null unless passed through the route; initData then skips the story preview.
     */
    @JvmField
    @Autowired
    var story: Story? = null


    @JvmField
    @Autowired
    var comment: CommentModel? = null

    override fun getLayoutResId(): Int = R.layout.activity_story_report_layout

    /**
     * Filled once in initData and shared by reference with reportReasonAdapter; each item's id
     * equals its position, which getItemType relies on.
     */
    internal val reportReasonList: MutableList<ReportReasonModel> = mutableListOf()

    /**
     * Reports only when the target for the current type is non-null; any other type, such as
     * REPORT_CHART, does nothing, and a null id on the target throws.
     */
    fun itemReportClick(reasonModel: ReportReasonModel){

        // This one reason closes the screen without sending a report.
        if (reasonModel.reason =="我手滑了") {
            finish()
        } else {
            when (type) {
                ReportType.REPORT_STORY -> {
                    story?.let {
                        presenter?.report(reasonModel.reason, ReportType.REPORT_STORY, it.id!!)
                    }
                }
                ReportType.REPORT_COMMENT -> {
                    comment?.let {
                        presenter?.report(reasonModel.reason, ReportType.REPORT_COMMENT, it.id!!)
                    }
                }
                else -> {
                }
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        story?.let { refreshStoryInfo(it) }
        // Any type not matched here falls back to the story reason list.
        val reportReasonArray = when (type) {
            ReportType.REPORT_STORY -> resources.getStringArray(R.array.report_reason_list)
            ReportType.REPORT_COMMENT -> resources.getStringArray(R.array.report_reason_comment_list)
            ReportType.REPORT_CHART -> resources.getStringArray(R.array.report_chart_list)
            else -> resources.getStringArray(R.array.report_reason_list)
        }
        // With five strings the ids become 0 to 4.
        for ((index,s) in reportReasonArray.withIndex()) {
            reportReasonList.add(ReportReasonModel(index.toLong(),s))
        }
        reportRecyclerView.adapter = reportReasonAdapter
        reportRecyclerView.layoutManager = LayoutManagerUtil.getLinearLayoutManager(this)
        reportRecyclerView.addItemDecoration(HorizontalDividerItemDecoration.Builder(this)
                .colorResId(android.R.color.transparent)
                .sizeResId(R.dimen.dp_1).build())
        // Tapping anywhere on the root view closes the screen, with repeated clicks throttled.
        rootView.clicksThrottle().subscribe {
            finish()
        }
    }

    /**
     * Created lazily on first access in initData, after reportReasonList has been filled.
     */
    private val reportReasonAdapter by lazy {
        object : CommonRcvAdapter<ReportReasonModel>(reportReasonList) {

            override fun createItem(type: Any): AdapterItem<ReportReasonModel> {
                return when (type) {
                    // Every item variant gets the bound itemReportClick reference, so all rows
                    // report the same way.
                    1 -> OptionReportHeadtem(::itemReportClick)
                    2 -> OptionReportFootItem(::itemReportClick)
                    else -> OptionReportItem(::itemReportClick)
                }
            }

            // first reason is the head item, last one the foot item
            override fun getItemType(t: ReportReasonModel): Any {
                // For five reasons, id 0 gives 1, id 4 gives 2 and ids 1 to 3 give -1. With a
                // single reason, id 0 matches the first branch, so it becomes the head item.
                val itemType = when (t.id.toInt()) {
                    0 -> 1
                    reportReasonList.size -1 -> 2
                    else -> -1
                }
                return itemType
            }
        }
    }

    override fun createPresenter(): ReportPresenter? {
        return ReportPresenter(this)
    }

    override fun handleMessage(message: MVPMessage) {
        super<IView>.handleMessage(message)
        when (message.what) {
            // Every other what value is ignored here after IView's default handling.
            1 -> finish()
            else -> {
            }
        }
    }

    private fun refreshStoryInfo(item: Story) {
        // The channel stamp is shown at 80 by 103 dp only when channelVO is present; otherwise
        // both views are removed from layout.
        if (item.channelVO != null) {
            stampBg.visibility = View.VISIBLE
            stampName.visibility = View.VISIBLE
            stampBg.loadImage(item.channelVO.image, dip(80), dip(103))
            stampName.text = item.channelVO.name
        } else {
            stampBg.visibility = View.GONE
            stampName.visibility = View.GONE
        }
        tvStoryUserName.text = item.user.comment_name
        // Selected only when sex is exactly 2; a null or any other value leaves it unselected.
        ivStoryUserGender.isSelected = (item.user.sex != null && item.user.sex == 2)
        tvStoryContent.text = item.content
        tvStoryTime.text = TimeUtils.getFriendlyTimeSpanByNow(item.createTime)
    }
}
