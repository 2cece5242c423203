/*
 * Serves as the app's network provider: each endpoint forwards to a Retrofit-created API and
 * returns the resulting observable. Most methods wrap that call with toIoAndMain. styleList
 * returns the bare call instead, which getStyleFromCache hands to an RxCache provider before
 * wrapping the cached result. Both the API proxy and the cache are built in init, which ARouter
 * runs when it creates the provider, so every method depends on init having run first.
 */
package com.ixnonix.xin.app.network.provider.impl

import android.content.Context
import com.ixnonix.xin.app.framework.util.jolyglot
import com.ixnonix.xin.app.framework.util.rx.toIoAndMain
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
import com.ixnonix.xin.app.network.RetrofitUtils
import com.ixnonix.xin.app.network.api.API
import com.ixnonix.xin.app.network.cache.APICache
import com.ixnonix.xin.app.network.provider.APIService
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
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.Utils
import io.reactivex.Observable
import io.rx_cache2.EvictProvider
import io.rx_cache2.internal.RxCache

/**
 * Callers fetch this provider through ARouter with this exact path, so renaming it breaks every
 * lookup that uses the string.
 */
@Route(path = "/api/APIService")
class APIServiceImpl : APIService {

    /**
     * Retrofit proxy for API. Because it is lateinit, calling any endpoint method before init
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var api: API
    /**
     * RxCache-backed provider interface; only getStyleFromCache reads it.
     */
    private lateinit var apiCache: APICache

    override fun init(context: Context?) {
        // Built from the shared Retrofit instance, so base URL, converters and HTTP client
        // settings all come from RetrofitUtils.
        api = RetrofitUtils.retrofit.create(API::class.java)
        // useExpiredDataIfLoaderNotAvailable(true) makes RxCache emit stale stored data, when such
        // data exists, instead of failing when the loader errors or yields nothing. Records are
        // persisted under the app's files directory and serialized with jolyglot.
        apiCache = RxCache.Builder().useExpiredDataIfLoaderNotAvailable(true).persistence(Utils.getApp().filesDir, jolyglot).using(APICache::class.java)
    }

    override fun getPhoneCode(getCode: ResponseGetCode): Observable<String> {
        return toIoAndMain(api.getPhoneCode(getCode))
    }

    override fun register(register: ResponseRegister): Observable<String> {
        return toIoAndMain(api.register(register))
    }

    /**
     * Overload chosen by argument type: a ThreePlateformRegister goes to the matching API
     * overload, separate from the ResponseRegister request.
     */
    override fun register(register: ThreePlateformRegister): Observable<String> {
        return toIoAndMain(api.register(register))
    }

    override fun upUser(upUser: ResponeseUpUser): Observable<UserInfo> {
        return toIoAndMain(api.upUser(upUser))
    }

    override fun login(login: ResonseLogin): Observable<UserInfo> {
        return toIoAndMain(api.login(login))
    }

    /**
     * Overload for ThreePlatformLogin; the ResonseLogin variant above resolves to a different API
     * method.
     */
    override fun login(login: ThreePlatformLogin): Observable<UserInfo> {
        return toIoAndMain(api.login(login))
    }

    /**
     * The observable is returned without toIoAndMain, so a caller that subscribes to it directly
     * gets no wrapping from this class.
     */
    override fun styleList(): Observable<List<StyleModel>> {
        return api.styleList()
    }

    /**
     * Not declared in APIService, so it can only be reached through the concrete APIServiceImpl
     * type.
     */
    fun getStyleFromCache(isCache: Boolean): Observable<List<StyleModel>> {
        // EvictProvider(true) discards the stored list and forces a fresh styleList() request.
        // With false, RxCache serves the stored list if it is still valid and calls the loader
        // only otherwise, so two calls with false reach the network at most once while the record
        // is valid.
        return toIoAndMain(apiCache.getStyleListCache(styleList(), EvictProvider(isCache)))
    }

    override fun channelList(styleId: ResonseChannel): Observable<List<ChannelListModel>> {
        return toIoAndMain(api.channelList(styleId))
    }

    /**
     * channelId is forwarded unchanged; zero or negative ids are not checked here.
     */
    override fun channelInfo(channelId: Long): Observable<ChannelModel> {
        return toIoAndMain(api.channelInfo(channelId))
    }

    override fun channelTopics(channelId: Long): Observable<List<TopicModel>> {
        return toIoAndMain(api.channelTopics(channelId))
    }

    override fun hotTopics(channelId: Long): Observable<List<TopicModel>> {
        return toIoAndMain(api.hotTopics(channelId))
    }

    override fun topics(channelId: Long): Observable<List<TopicModel>> {
        return toIoAndMain(api.topics(channelId))
    }

    /**
     * Takes the same id and paging body type as topicStories below, but calls a different
     * endpoint.
     */
    override fun channelStories(channelId: Long, param: ResponseChannelStory): Observable<StoryListModel> {
        return toIoAndMain(api.channelStories(channelId, param))
    }

    /**
     * The id parameter is named channelId here too and is passed through unchanged to
     * api.topicStories.
     */
    override fun topicStories(channelId: Long, param: ResponseChannelStory): Observable<StoryListModel> {
        return toIoAndMain(api.topicStories(channelId, param))
    }

    override fun storyInfo(storyId: Long): Observable<Story> {
        return toIoAndMain(api.storyInfo(storyId))
    }

    override fun agree(responseAgree: ResponseAgree): Observable<String> {
        return toIoAndMain(api.agree(responseAgree))
    }

    override fun comments(storyId: Long, listPage: ResponseListPage): Observable<CommentListModel> {
        return toIoAndMain(api.comments(storyId, listPage))
    }

    override fun lastName(nameType: Int): Observable<String> {
        return toIoAndMain(api.lastName(nameType))
    }

    override fun updateCommentName(comment: ResponseComment): Observable<String> {
        return toIoAndMain(api.updateCommentName(comment))
    }

    override fun usedNames(): Observable<List<UsedNickNameModel>> {
        return toIoAndMain(api.usedNames())
    }

    override fun commentPublish(commentPublish: ResponseCommentPublish): Observable<CommentModel> {
        return toIoAndMain(api.commentPublish(commentPublish))
    }

    override fun stampList(): Observable<List<StampModel>> {
        return toIoAndMain(api.stampList())
    }

    override fun weatherInfo(weatherInfo: ResponseLocation): Observable<WeatherModel> {
        return toIoAndMain(api.weatherInfo(weatherInfo))
    }

    override fun storyPublish(story: PublishStory): Observable<Story> {
        return toIoAndMain(api.storyPublish(story))
    }

    override fun getUserInfo(): Observable<UserInfo> {
        return toIoAndMain(api.getUserInfo())
    }

    override fun recommendInfo(listPage: ResponseListPage): Observable<List<Story>> {
        return toIoAndMain(api.recommendInfo(listPage))
    }

    override fun report(report: ResonseReport): Observable<String> {
        return toIoAndMain(api.report(report))
    }

    /**
     * Name kept as delectComment to match the API method it forwards to.
     */
    override fun delectComment(commentId: Long): Observable<String> {
        return toIoAndMain(api.delectComment(commentId))
    }

    override fun myLikeStoryList(listPage: ResponseListPage): Observable<List<Story>> {
        return toIoAndMain(api.myLikeStoryList(listPage))
    }

    /**
     * Unlike myLikeStoryList, which yields Story items, this yields EverlopListModel items for the
     * same ResponseListPage request.
     */
    override fun myStoryList(listPage: ResponseListPage): Observable<List<EverlopListModel>> {
        return toIoAndMain(api.myStoryList(listPage))
    }


}
