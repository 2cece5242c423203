/*
 * Drives a story's comment list: it loads the story once and then pages of comments, and keeps
 * them in the shared dataList that the adapter shows. initRecyclerView starts both requests, so
 * api must already be injected by then. Comments published locally arrive through the event bus
 * and are appended at once. They are also kept aside so the next server page can remove them
 * before its data is merged. Deleted comments are taken out of dataList, and the adapter is told
 * of each change with the header offset added.
 */
package com.ixnonix.xin.app.presenter

import android.support.v7.widget.RecyclerView

import com.ixnonix.xin.app.framework.adapter.CommonRcvAdapter
import com.ixnonix.xin.app.framework.adapter.item.AdapterItem
import com.ixnonix.xin.app.framework.adapter.item.RcvAdapterItem
import com.ixnonix.xin.app.framework.mvp.IListView
import com.ixnonix.xin.app.framework.mvp.ListPresenter
import com.ixnonix.xin.app.framework.mvp.MVPMessage
import com.ixnonix.xin.app.framework.util.bindToLifecycle
import com.ixnonix.xin.app.items.CommentItem
import com.ixnonix.xin.app.manager.MusicPlayerManager
import com.ixnonix.xin.app.model.CommentListModel
import com.ixnonix.xin.app.model.ResponseListPage
import com.ixnonix.xin.app.network.HttpSubscriber
import com.ixnonix.xin.app.network.provider.APIService
import com.ixnonix.xin.app.utils.PageSkipUtils
import com.ixnonix.xin.app.utils.UserManager
import com.ixnonix.xin.model.CommentModel
import com.ixnonix.xin.model.Story
import com.ixnonix.xin.model.UserInfo
import com.alibaba.android.arouter.facade.annotation.Autowired

import io.reactivex.functions.BiConsumer

import org.simple.eventbus.Subscriber

class StoryDetailFragmentPresenter(iListView: IListView, private val storyId: Long) : ListPresenter<CommentModel>(iListView) {




    /**
     * Accessing this lateinit field before injection throws UninitializedPropertyAccessException,
     * and requestStoryInfo and requestData both read it.
     */
    @Autowired
    lateinit var api: APIService


    var story: Story? = null


    lateinit var adapter: CommonRcvAdapter<CommentModel>


    var lastPrivateChatName: String? = null

    private var hasPrivateChat = false


    /**
     * Comments appended by publishCommentSuccess stay here until the next page response removes
     * them from dataList, so a comment the server also returns is not shown twice.
     */
    private val publishCommentList = arrayListOf<CommentModel>()

    override fun createAdapter(): RecyclerView.Adapter<RcvAdapterItem<CommentModel>> {
         // The adapter wraps the same dataList the presenter edits, so changes only show after the
         // notify calls. Every item type gets a CommentItem wired to this presenter's click
         // handlers.
         adapter=object : CommonRcvAdapter<CommentModel>(dataList) {
            override fun createItem(type: Any): AdapterItem<CommentModel> {
                return CommentItem(::userNameClick, ::replyUserClick, ::soundViewClick, ::replyClick, ::privateChartClick, ::itemClick, ::itemLongClick)
            }

        }
        return adapter

    }

    override fun initRecyclerView() {
        super.initRecyclerView()

        // Pull-to-refresh and auto load are off, so the story info and the first comment page load
        // once, here.
        iListView.getRefreshLayout()?.setEnableRefresh(false)
        setAutoLoad(false)
        requestStoryInfo()
        requestData(true)
    }


    private  fun requestStoryInfo() {

        api.storyInfo(storyId).bindToLifecycle(owner).subscribe(object :HttpSubscriber<Story>(){
            override fun onNext(t: Story) {
                story = t
                // Passes the loaded story to the view as a message with code 1.
                MVPMessage.obtain(rootView!!, 1, t).handleMessageToTarget()
            }
        })
    }

    fun soundViewClick(commentModel: CommentModel) {
        // Acts as a toggle: it pauses if this comment's audio is the one playing, and otherwise
        // starts it.
        if(MusicPlayerManager.isCurrMusicIsPlaying(commentModel)){
            MusicPlayerManager.pauseMusic()
        }else{
            MusicPlayerManager.play(commentModel,false)
        }

    }
    fun userNameClick(commentModel: CommentModel) {

    }

    fun replyUserClick(commentModel: CommentModel) {

    }
    fun replyClick( commentModel: CommentModel){

        // With no user, this goes to login. A user with a null or blank comment_name is sent to
        // create a nickname first. Otherwise nothing more happens here.
        UserManager.getSelf().subscribe(BiConsumer { userInfo: UserInfo?, throwable: Throwable? ->
            if(userInfo==null){
                PageSkipUtils.skipLoginThree()
            }else{
                if(userInfo.comment_name==null||userInfo.comment_name.isNullOrBlank()){
                    PageSkipUtils.skipCreateNickName(0,"",commentModel,"",true)
                }
            }
        })
    }

    fun privateChartClick( commentModel: CommentModel){

        // Applies the same login and nickname checks as replyClick.
        UserManager.getSelf().subscribe(BiConsumer { userInfo: UserInfo?, throwable: Throwable? ->
            if(userInfo==null){
                PageSkipUtils.skipLoginThree()
            }else{
                if(userInfo.comment_name==null||userInfo.comment_name.isNullOrBlank()){
                    PageSkipUtils.skipCreateNickName(0,"",commentModel,"",true)
                }
            }
        })
    }
    fun itemClick(commentModel: CommentModel){

    }

    fun itemLongClick(commentModel: CommentModel){
        PageSkipUtils.skipReportComment(commentModel)
    }

    override fun requestData(pullToRefresh: Boolean) {

        // The page number and size come from ListPresenter, and pullToRefresh is not read here.
        api.comments(storyId, ResponseListPage(getCurrentPage(), getPageLimit())).bindToLifecycle(owner).subscribe(object :
                HttpSubscriber<CommentListModel>() {
            override fun onNext(t: CommentListModel) {
                // For example, if one locally published comment sits at the end of dataList, it is
                // removed first, so a page that includes it lists it once.
                if(publishCommentList.size >0){
                    dataList.removeAll(publishCommentList)
                    publishCommentList.clear()
                }
                onDataSuccess(t.commentList)
            }
        })
    }

    fun getLastName(type: Int) {
        api.lastName(type).bindToLifecycle(owner).subscribe(object : HttpSubscriber<String>() {
            override fun onNext(t: String) {
                // Only a type 3 result is stored, and responses for other types are dropped.
                if (type == 3) {

                    lastPrivateChatName = t
                }
            }
        })
    }

    override fun useEventBus(): Boolean {
        // Turns on event bus use, which the tagged @Subscriber methods below depend on.
        return true
    }

    @Subscriber(tag = "publish_comment_success")
    fun publishCommentSuccess(commentModel: CommentModel) {
        // Events for other stories are ignored.
        if (commentModel.storyId == storyId) {
            publishCommentList.add(commentModel)
            dataList.add(commentModel)
            // The adapter position adds the header count. For example, with 1 header and 5
            // comments after the add, the insert is at 1+5-1=5.
            adapterWrapper.notifyItemInserted(adapterWrapper.headerCount+dataList.size -1)
        }
    }

    @Subscriber(tag = "delete_comment_success")
    fun deleteCommentSuccess(commentModel: CommentModel) {
        if (commentModel.storyId == storyId) {
            val index = dataList.indexOf(commentModel)

            dataList.removeAt( index)
            // With 1 header and the comment at index 2, the removed adapter position is 3.
            adapterWrapper.notifyItemRangeRemoved(adapterWrapper.headerCount+index, 1)
        }
    }
}
