/*
 * Opens app pages through ARouter: each method builds a route path, attaches the extras that page
 * needs under fixed string keys, and navigates with the application context from Utils.getApp().
 * skipNewPage is the generic form: it takes its extras from a ParamMap. Many methods first check
 * UserManager.isLogin(). When the user is not logged in they open the third-party login route and
 * return without navigating. Route paths and extra keys are plain strings, so a key renamed on
 * only one side is not caught at compile time.
 */
package com.ixnonix.xin.app.utils

import android.os.Parcelable
import com.ixnonix.xin.model.CommentModel
import com.ixnonix.xin.model.ReportType
import com.ixnonix.xin.model.Story
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.Utils

object PageSkipUtils {

    //    通用最新的携带全参数
    fun skipNewPage(path: String, params: ParamMap? = null) {
        // The Postcard is built first so the extras in the loop below can be added to it one by
        // one before the single navigation call.
        val postcard = ARouter.getInstance().build(path)

        // A null ParamMap opens the page with no extras.
        params?.let {
            it.map.forEach { entry ->
                when (entry.value) {
                    is Int -> postcard.withInt(entry.key, entry.value as Int)
                    is Long -> postcard.withLong(entry.key, entry.value as Long)
                    is String -> postcard.withString(entry.key, entry.value as String)
                    is Parcelable -> postcard.withParcelable(entry.key, entry.value as Parcelable)
                }
            }
        }
        // If the same key was added twice in the ParamMap, only its last value is in the map, so
        // only that value reaches the page.
        postcard.navigation(Utils.getApp())
    }

    //    底部导航首页
    fun skipMain() {
        ARouter.getInstance()
            .build("/home/main")
            .navigation(Utils.getApp())
    }

    //    底部导航发现
    fun skipMoment(isPublish: Int, channelId: Long) {
        // This login guard returns before any Postcard is built, so a logged-out user only sees
        // the third-party login page and the moment page never opens.
        if (!UserManager.isLogin()) {
            skipLoginThree()
            return
        }

        // The isPublish argument is sent under the key "publishType", the same key
        // skipMomentPublish uses.
        ARouter.getInstance()
            .build("/home/moment")
            .withInt("publishType", isPublish)
            .withLong("channelId", channelId)
            .navigation(Utils.getApp())
    }

    //    发现页的弹框
    fun skipMomentPublish(publishType: Int, channelId: Long) {
        if (!UserManager.isLogin()) {
            skipLoginThree()
            return
        }

        ARouter.getInstance()
            .build("/story/publish")
            .withInt("publishType", publishType)
            .withLong("channelId", channelId)
            .navigation(Utils.getApp())
    }

    //    发布文字时第二阶段填写内容
    fun skipPublishSecond(storyId: Long) {
        if (!UserManager.isLogin()) {
            skipLoginThree()
            return
        }

        ARouter.getInstance()
            .build("/story/publish/second")
            .withLong("storyId", storyId)
            .navigation(Utils.getApp())
    }

    // 发布文字时最终选择画Xin还是邮箱主题
    fun skipPublishThird(storyId: Long) {
        if (!UserManager.isLogin()) {
            skipLoginThree()
            return
        }

        ARouter.getInstance()
            .build("/story/publish/third")
            .withLong("storyId", storyId)
            .navigation(Utils.getApp())
    }

    //    无发布时第一次查看到一张卡片时
    fun skipStampDialog(stampId: Long) {
        // Unlike the publish steps above, the stamp, topic and album dialogs below open without a
        // login check.
        ARouter.getInstance()
            .build("/stamp/dialog")
            .withLong("stampId", stampId)
            .navigation(Utils.getApp())
    }

    //    发布时选择主题
    fun skipTopicDialog(channelId: Long) {
        ARouter.getInstance()
            .build("/topic/dialog")
            .withLong("channelId", channelId)
            .navigation(Utils.getApp())
    }

    //    发布和查看时选择封面
    fun skipAlbumDialog() {
        ARouter.getInstance()
            .build("/album/dialog")
            .navigation(Utils.getApp())
    }

    //    进入相册选择
    fun skipAlbumSelect(position: Int, imagesJson: String) {
        // The image list is passed as a single string in "imageList", and currentPos gives the
        // starting position in it.
        ARouter.getInstance()
            .build("/album/select")
            .withInt("currentPos", position)
            .withString("imageList", imagesJson)
            .navigation(Utils.getApp())
    }

    //    选择然后预览
    fun skipPhotoView(position: Int, dataStr: String) {
        ARouter.getInstance()
            .build("/preview/photoview")
            .withInt("currentPos", position)
            .withString("dataStr", dataStr)
            .navigation(Utils.getApp())
    }

    //     通用的登录
    fun skipLogin() {
        ARouter.getInstance()
            .build("/login/login")
            .navigation(Utils.getApp())
    }

    //     三方关联
    fun skipLoginThree() {
        ARouter.getInstance()
            .build("/login/loginThreeWay")
            .navigation(Utils.getApp())
    }

    //    三方关联后是老用户填写密码
    fun skipInputPassword(phone: String) {
        ARouter.getInstance()
            .build("/login/inputPassword")
            .withString("phone", phone)
            .navigation(Utils.getApp())
    }

    //    三方关联后是新用户填写密码
    fun skipNewUserRegister(phone: String) {
        ARouter.getInstance()
            .build("/login/register")
            .withString("phone", phone)
            .navigation(Utils.getApp())
    }

    //    三方关联后新用户是并且完善信息
    fun skipNewUserEditUserInfo(registerUserId: Long) {
        ARouter.getInstance()
            .build("/login/registerUserInfoEdit")
            .withLong("userId", registerUserId)
            .navigation(Utils.getApp())
    }

    /**
     * The phone-binding routes open without a login check.
     */
    fun skipPhoneBind() {
        ARouter.getInstance()
            .build("/login/bindPhone")
            .navigation(Utils.getApp())
    }

    fun skipGetPhoneCode(phone: String) {
        ARouter.getInstance()
            .build("/login/bindGetPhoneCode")
            .withString("phone", phone)
            .navigation(Utils.getApp())
    }

    //    首页个人列表
    fun skipMailList(channelId: Long) {
        ARouter.getInstance()
            .build("/detail/mailBoxList")
            .withLong("channelId", channelId)
            .navigation(Utils.getApp())
    }

    //    首页点击进入个人信息详情
    fun skipDrawerControlller(pageId: Long) {
        // The pageId argument is sent under the key "pagerId".
        if (!UserManager.isLogin()) {//未登录
            skipLoginThree()
            return
        }

        ARouter.getInstance()
            .build("/detail/drawerController")
            .withLong("pagerId", pageId)
            .navigation(Utils.getApp())
    }

    //    首页点击进入主题列表
    fun skipTopicList(channelId: Long) {
        ARouter.getInstance()
            .build("/topic/topicList")
            .withLong("channelId", channelId)
            .navigation(Utils.getApp())
    }

    //    点击主题列表进入主题内容列表
    fun skipTopicStoryList(topicId: Long, topicName: String) {
        ARouter.getInstance()
            .build("/topic/topicStoryList")
            .withLong("topicId", topicId)
            .withString("topicName", topicName)
            .navigation(Utils.getApp())
    }

    //    点击首页内容列表查看这封信的内容详情
    fun skipStoryDetail(storyId: Long) {
        ARouter.getInstance()
            .build("/detail/storyDetail")
            .withLong("storyId", storyId)
            .navigation(Utils.getApp())
    }

    //    首页进入一站式列表
    fun skipMeet() {
        ARouter.getInstance()
            .build("/home/meet")
            .navigation(Utils.getApp())
    }

    //    举报，如果是邮件就传story，如果是评论区就传comment
    fun skipReportStory(story: Story?, comment: CommentModel?) {

        if (!UserManager.isLogin()) {//未登录
            skipLoginThree()
            return
        }
        // If both arguments are null, type stays -1 and the report page opens with neither
        // parcelable attached.
        var type = -1//-1:未知 0:邮件 1 评论

        val postcard = ARouter.getInstance()
            .build("/detail/storyReport")

        story?.let {
            type = ReportType.REPORT_STORY
            postcard.withParcelable("story", it)
        }
        // The comment is checked after the story. If both are non-null, both parcelables are
        // attached and reportType ends as REPORT_COMMENT.
        comment?.let {
            type = ReportType.REPORT_COMMENT
            postcard.withParcelable("comment", it)
        }
        // reportType is always put, including the -1 case.
        postcard.withInt("reportType", type)
        postcard.navigation(Utils.getApp())
    }

    fun skipReportComment(commentModel: CommentModel?) {
        if (!UserManager.isLogin()) {//未登录
            skipLoginThree()
            return
        }
        val postcard = ARouter.getInstance()
            .build("/detail/commentReport")
        // A null commentModel still opens the report page, just without a "comment" extra.
        commentModel?.let {
            postcard.withParcelable("comment", it)
        }
        postcard.navigation(Utils.getApp())
    }

    //    创建昵称
    fun skipCreateNickName(
        type: Int,
        oldNickName: String? = "",
        data: Parcelable? = null,
        storyUserName: String? = "",
        isNeedNext: Boolean
    ) {
        // This guard sends the user to the plain login route, not the third-party one the other
        // guards use.
        if (!UserManager.isLogin()) {//未登录
            skipLogin()
            return
        }
        ARouter.getInstance()
            .build("/setting/createNickName")
            .withString("oldNickName", oldNickName)
            .withInt("type", type)
            .withParcelable("data", data)
            .withString("storyUserName", storyUserName ?: "")
            .withBoolean("isNeedNext", isNeedNext)
            .navigation(Utils.getApp())
    }

    //    用过的昵称
    fun skipUsedNickName(type: Int) {
        if (!UserManager.isLogin()) {//未登录
            skipLoginThree()
            return
        }
        ARouter.getInstance()
            .build("/setting/usedNickName")
            .withInt("type", type)
            .navigation(Utils.getApp())
    }

    //    跳聊天
    fun skipChartActivity(
        nickName_mine: String,
        nickName_friend: String? = "",
        id_Friend: Long? = 0,
        data: Parcelable? = null
    ) {
        if (!UserManager.isLogin()) {//未登录
            skipLoginThree()
            return
        }
        // A null id_Friend is sent as friendId 0, and a null nickName_friend is passed through as
        // a null string.
        ARouter.getInstance()
            .build("/chat/chartActivity")
            .withString("nickNameMine", nickName_mine)
            .withString("nickNameFriend", nickName_friend)
            .withLong("friendId", id_Friend ?: 0)
            .withParcelable("data", data)
            .navigation(Utils.getApp())
    }

    //    跳我的
    fun skipMine() {
        if (!UserManager.isLogin()) {//未登录
            skipLoginThree()
            return
        }
        ARouter.getInstance()
            .build("/setting/mine")
            .navigation(Utils.getApp())
    }

    //跳我喜欢的信件
    fun skipMyLikeStoryList() {
        if (!UserManager.isLogin()) {//未登录
            skipLoginThree()
            return
        }
        ARouter.getInstance()
            .build("/mine/myLikeStoryList")
            .navigation(Utils.getApp())
    }

    //跳我的收藏
    fun skipMyCollectStampList() {
        if (!UserManager.isLogin()) {//未登录
            skipLoginThree()
            return
        }
        ARouter.getInstance()
            .build("/mine/myCollectStoryList")
            .navigation(Utils.getApp())
    }
}
