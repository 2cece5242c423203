/*
 * Declares the app's Retrofit endpoints: each method maps one POST path to a typed RxJava
 * Observable. Arguments marked @Body are serialized into the request body. @Path values are
 * substituted into the URL template, so channelInfo(42) requests "/channel/42/channelInfo".
 * Relative paths resolve under the base URL's path, but the two paths that start with "/"
 * (channelInfo and storyInfo) replace that path and resolve from the host root. Some endpoints are
 * declared twice. register and login are overloaded on the body type and post to the same path.
 * topics and channelTopics are identical.
 */
package com.ixnonix.xin.app.network.api

import com.ixnonix.xin.app.model.CommentListModel
import com.ixnonix.xin.app.model.EverlopListModel
import com.ixnonix.xin.app.model.ResonseChannel
import com.ixnonix.xin.app.model.ResonseLogin
import com.ixnonix.xin.app.model.ResonseReport
import com.ixnonix.xin.app.model.ResponeseUpUser
import com.ixnonix.xin.app.model.ResponseAgree
import com.ixnonix.xin.app.model.ResponseChannelStory
import com.ixnonix.xin.app.model.ResponseComment
import com.ixnonix.xin.app.model.ResponseCommentPublish
import com.ixnonix.xin.app.model.ResponseGetCode
import com.ixnonix.xin.app.model.ResponseListPage
import com.ixnonix.xin.app.model.ResponseLocation
import com.ixnonix.xin.app.model.ResponseRegister
import com.ixnonix.xin.app.model.StoryListModel
import com.ixnonix.xin.app.model.ThreePlateformRegister
import com.ixnonix.xin.app.model.ThreePlatformLogin
import com.ixnonix.xin.model.ChannelListModel
import com.ixnonix.xin.model.ChannelModel
import com.ixnonix.xin.model.CommentModel
import com.ixnonix.xin.model.PublishStory
import com.ixnonix.xin.model.StampModel
import com.ixnonix.xin.model.Story
import com.ixnonix.xin.model.StyleModel
import com.ixnonix.xin.model.TopicModel
import com.ixnonix.xin.model.UsedNickNameModel
import com.ixnonix.xin.model.UserInfo
import com.ixnonix.xin.model.WeatherModel

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Only abstract methods are declared here; Retrofit builds the implementation at runtime.
 * Observable return types need an RxJava 2 call adapter registered on that Retrofit instance.
 */
interface API {


    /**
     * 获取手机验证码
     */
    @POST("login/getPhoneCode")
    fun getPhoneCode( @Body getCode: ResponseGetCode): Observable<String>

    /**
     * 注册
     */
    @POST("login/register")
    fun register(@Body register: ThreePlateformRegister): Observable<String>

    /**
     * 注册
     */
    @POST("login/register")
    fun register(@Body register: ResponseRegister): Observable<String>

    /**
     * 登录
     */
    @POST("login/login")
    fun login(@Body login: ResonseLogin): Observable<UserInfo>

    /**
     * 登录
     */
    @POST("login/login")
    fun login(@Body login: ThreePlatformLogin): Observable<UserInfo>


    /**
     * Posts the ResponeseUpUser body to login/upUser and emits the UserInfo decoded from the
     * reply.
     */
    @POST("login/upUser")
    fun upUser(@Body upUser: ResponeseUpUser): Observable<UserInfo>

    /**
     *获取可用的htyle 列表
     */
    @POST("style/styleList")
    fun styleList(): Observable<List<StyleModel>>

    /**
     * 获取频道列表
     */
    @POST("channel/channelList")
    fun channelList(@Body styleId: ResonseChannel): Observable<List<ChannelListModel>>

    /**
     *获取当前地理位置天气
     */
    @POST("weather/weatherInfo")
    fun weatherInfo(@Body weatherInfo: ResponseLocation): Observable<WeatherModel>

    /**
     * 获取邮票列表
     */
    @POST("stamp/stampList")
    fun stampList(): Observable<List<StampModel>>

    /**
     * 获取用过的昵称
     */
    @POST("names")
    fun usedNames(): Observable<List<UsedNickNameModel>>

    /**
     * The Int is inserted into the path as text, so nameType 2 requests "name/2". The reply is
     * emitted as a plain String.
     */
    @POST("name/{nameType}")
    fun lastName(@Path("nameType") nameType: Int): Observable<String>


    /**
     * 获取话题列表
     */
    @POST("topics/{channelId}")
    fun topics(@Path("channelId") channelId: Long): Observable<List<TopicModel>>

    /**
     * 获取话题列表
     */
    @POST("topics/{channelId}")
    fun channelTopics(@Path("channelId") channelId: Long): Observable<List<TopicModel>>

    /**
     *  发布动态
     */
    @POST("story/publish")
    fun storyPublish(@Body story: PublishStory): Observable<Story>

    /**
     * 获取评论列表
     */
    @POST("{storyId}/comments")
    fun comments(@Path("storyId") storyId: Long, @Body listPage: ResponseListPage): Observable<CommentListModel>


    /**
     * 发布评论
     */
    @POST("comment/publish")
    fun commentPublish(@Body commentPublish: ResponseCommentPublish): Observable<CommentModel>


    /**
     * 获取用户信息
     */
    @POST("user/userInfo")
    fun getUserInfo(): Observable<UserInfo>

    /**
     * 获取频道动态列表
     */
    @POST("{channelId}/channelStories")
    fun channelStories(@Path("channelId") channelId: Long, @Body param: ResponseChannelStory): Observable<StoryListModel>

    /**
     * 获取话题动态列表
     */
    @POST("{topicId}/topicStories")
    fun topicStories(@Path("topicId") channelId: Long, @Body param: ResponseChannelStory): Observable<StoryListModel>

    /**
     * 获取频道信息
     */
    @POST("/channel/{channelId}/channelInfo")
    fun channelInfo(@Path("channelId") channelId: Long): Observable<ChannelModel>

    /**
     * 举报
     */
    @POST("report")
    fun report(@Body report: ResonseReport): Observable<String>

    /**
     * 修改评论昵称
     */
    @POST("name/updateCommentName")
    fun updateCommentName(@Body comment: ResponseComment): Observable<String>


    /**
     * 删除评论
     */
    @POST("deletedComment/{commentId}")
    fun delectComment(@Path("commentId") commentId: Long): Observable<String>

    /**
     * 获取我喜欢的动态列表
     */
    @POST("story/likeStoryList")
    fun myLikeStoryList(@Body listPage: ResponseListPage): Observable<List<Story>>

    /**
     * 获取我的动态列表
     */
    @POST("own/stories")
    fun myStoryList(@Body listPage: ResponseListPage): Observable<List<EverlopListModel>>

    /**
     * 获取动态详情
     */
    @POST("/story/{storyId}")
    fun storyInfo(@Path("storyId") storyId: Long): Observable<Story>


    /**
     * Posts the ResponseAgree body and emits the reply as a String rather than a model.
     */
    @POST("agree/agree")
    fun agree(@Body responseAgree:ResponseAgree): Observable<String>

    /**
     * Has the same shape as topics, but uses the hotTopics path with the channel id in the URL.
     */
    @POST("hotTopics/{channelId}")
    fun hotTopics(@Path("channelId") channelId: Long): Observable<List<TopicModel>>


    /**
     * Paged through the ResponseListPage body and emits the decoded list of Story.
     */
    @POST("recommendInfo")
    fun recommendInfo(@Body listPage:ResponseListPage): Observable<List<Story>>
}
