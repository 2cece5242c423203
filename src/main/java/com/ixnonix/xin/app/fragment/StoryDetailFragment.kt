/*
 * Shows one story's detail screen: a header view above a refreshable list, with a bottom menu for
 * private chat and comments. The presenter is built with storyId, so that field must be set before
 * createPresenter runs, while comeFrom only styles the bottom menu in initData. The presenter
 * reports a loaded story through handleMessage with code 1, which updates the header, the menu's
 * visibility, the weather and the stamp. Clicks hand the presenter's current story to other
 * screens through EventBus tags and PageSkipUtils.
 */
package com.ixnonix.xin.app.fragment

import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ixnonix.xin.app.R
import com.ixnonix.xin.app.framework.base.BaseMVPFragment
import com.ixnonix.xin.app.framework.mvp.IListView
import com.ixnonix.xin.app.framework.mvp.MVPMessage
import com.ixnonix.xin.app.framework.util.LayoutManagerUtil
import com.ixnonix.xin.app.framework.util.imageloader.loadImage
import com.ixnonix.xin.app.framework.util.rx.clicksThrottle
import com.ixnonix.xin.app.headItem.StoryDetailHeadItemView
import com.ixnonix.xin.app.presenter.StoryDetailFragmentPresenter
import com.ixnonix.xin.app.utils.PageSkipUtils
import com.ixnonix.xin.app.utils.UserManager
import com.ixnonix.xin.model.StampModel
import com.ixnonix.xin.model.Story
import com.ixnonix.xin.model.UserInfo
import com.ixnonix.xin.model.WeatherModel
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.facebook.drawee.view.SimpleDraweeView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import io.reactivex.functions.BiConsumer

import kotlin.jvm.JvmField

import kotlinx.android.synthetic.main.fragment_story_detail_layout.*

import org.jetbrains.anko.dip
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

@Route(path = "/detail/storyDetailFragment")
class StoryDetailFragment:BaseMVPFragment<StoryDetailFragmentPresenter>(),IListView {

    /**
     * Set from the "storyId" argument and also compared against incoming report events.
     */
    @Autowired
    @JvmField
    var storyId: Long = 0L //详情的id
    /**
     * A value of 0 gives the bottom menu a flat fill, and 1 gives it a rounded background with a
     * 15dp bottom margin. Any other value leaves the menu as laid out.
     */
    @Autowired
    @JvmField
    var comeFrom: Int = 0 // 区分views的展示

    /**
     * Created in getHeaderView and refreshed for each loaded story; it stays null until a header
     * is requested.
     */
    private var headView:StoryDetailHeadItemView? = null


    override fun initView(inflater: LayoutInflater, container: ViewGroup?): View? {
        return inflater.inflate(R.layout.fragment_story_detail_layout, container, false)
    }

    override fun initData() {
        when(comeFrom){
            0-> {
                bottomMenuLayout.setBackgroundColor(ContextCompat.getColor(requireActivity(),R.color.color_e9f6ff))
            }
            1-> {
                bottomMenuLayout.setBackgroundColor(ContextCompat.getColor(requireActivity(),android.R.color.transparent))
                bottomMenuLayout.setBackgroundResource(R.drawable.bottom_corner_round_e9f6ff)
                // Edits the existing params object in place rather than assigning a new one.
                val layoutParams = bottomMenuLayout.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.bottomMargin = dip(15)

            }
        }
        // Throttled clicks post the current story under "current_chart_object", then open the
        // nickname screen in mode 1 with the presenter's last private-chat name.
        flPrivateChat.clicksThrottle().subscribe{
            EventBus.getDefault().post(presenter?.story, "current_chart_object")
            PageSkipUtils.skipCreateNickName(1,presenter?.lastPrivateChatName,presenter?.story,presenter?.story?.user?.name, true)
        }
        flComment.clicksThrottle().subscribe{
            // A null user, which is also what an error delivers, leads to login. An empty
            // comment_name leads to nickname creation in mode 0, and otherwise a
            // "post_comment_operation" event is posted.
            UserManager.getSelf().subscribe(BiConsumer<UserInfo, Throwable> {
                user, throwable ->

                if(user == null){
                    PageSkipUtils.skipLoginThree()
                }else{
                    if (user.comment_name.isNullOrEmpty()) {
                        PageSkipUtils.skipCreateNickName(0, "", presenter?.story, "",true)
                    } else {
                        EventBus.getDefault().post(presenter?.story, "post_comment_operation")
                    }
                }
            })
        }

        presenter?.getLastName(3)
    }

    /**
     * storyId is copied here by value, so a later change to the field does not reach the
     * presenter.
     */
    override fun createPresenter(): StoryDetailFragmentPresenter? {
        return StoryDetailFragmentPresenter(this, storyId)
    }


    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return LayoutManagerUtil.getLinearLayoutManager(requireActivity())
    }

    override fun getRecyclerView(): RecyclerView {
        return recyclerView
    }

    /**
     * Each call builds a new header and replaces headView, so refreshes reach only the newest one.
     */
    override fun getHeaderView(): View? {
        headView = StoryDetailHeadItemView(requireActivity())
        return headView
    }

    override fun useEventBus(): Boolean {
        return true
    }

    override fun getRefreshLayout(): SmartRefreshLayout? {
        return refreshLayout
    }


    /**
     * Reacts only to reports for this fragment's own story; a null id or another story's id is
     * ignored, so other open detail screens stay quiet.
     */
    @Subscriber(tag = "publish_report_story")
    fun publishReportStory(storyId:Long?){
        if(storyId!=null && this.storyId == storyId){
            PageSkipUtils.skipReportStory(presenter?.story, null)
        }
    }

    /**
     * Base handling runs first. Code 1 carries a Story in obj, and other codes get only the base
     * handling.
     */
    override fun handleMessage(message: MVPMessage) {
        super.handleMessage(message)

        when(message.what){
            1->{
                val story = message.obj as Story
                refreshStoryView(story)
            }
        }
    }

    private fun refreshStoryView(story: Story) {
        headView?.refreshStory(story)
        //显示私信和提交
        if(story.chatOpen==1){
            flPrivateChat.visibility = View.VISIBLE
            flComment.visibility = View.VISIBLE
            flprohibitOperation.visibility = View.GONE
        }else{
            flPrivateChat.visibility = View.GONE
            flComment.visibility = View.GONE
            flprohibitOperation.visibility = View.VISIBLE
        }
        // Weather and stamp update only when present, so a missing one leaves the previous display
        // as it was.
        story.weatherInfo?.let {
            refreshWeather(it)
        }
        story.stampVO?.let {
            refreshStamp(it)
        }
    }

    private fun refreshWeather(weatherModel: WeatherModel) {
        tvDay.text = weatherModel.day
        // Joins year, month and weekday into one line using the Chinese year and month markers.
        tvDataAndWeekday.text = String.format("%s年%s月，%s",weatherModel.year,weatherModel.month,weatherModel.week)
        tvWeather.text = weatherModel.weather
    }

    private fun refreshStamp(stampModel: StampModel) {
        (ivStamp as SimpleDraweeView).loadImage(stampModel.lightImage,dip(40),dip(51))
        // The image above loads at 40 by 51 dp. The stamp and its tag become visible once a story
        // carries a stamp, and nothing here hides them again.
        ivStamp.visibility = View.VISIBLE
        ivStampTag.visibility = View.VISIBLE
    }

}
