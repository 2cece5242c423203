/*
 * Collects a story's text, photos, topic, stamp, weather, phone number and interaction flag, saves
 * it to the local entity box, and opens the next publish step with the saved id. The injected api
 * must be set before initData runs, because initData fetches the weather through it straight away.
 * Picks from other pages reach the screen through tagged event-bus subscribers, which update the
 * topic, stamp and photos or close the page. Submitting runs in a main-thread coroutine: it
 * uploads each photo, then builds the PublishStory and stores it.
 */
package com.ixnonix.xin.app.activity

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.provider.ContactsContract
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button

import com.ixnonix.xin.app.R
import com.ixnonix.xin.app.framework.base.BaseMVPActivity
import com.ixnonix.xin.app.framework.mvp.IListView
import com.ixnonix.xin.app.framework.util.LayoutManagerUtil
import com.ixnonix.xin.app.framework.util.imageloader.loadResImage
import com.ixnonix.xin.app.framework.util.oss.ContentType
import com.ixnonix.xin.app.framework.util.oss.OSSManager
import com.ixnonix.xin.app.framework.util.rx.clicksThrottle
import com.ixnonix.xin.app.framework.widget.PhotoFooterView
import com.ixnonix.xin.app.model.ResponseLocation
import com.ixnonix.xin.app.network.HttpSubscriber
import com.ixnonix.xin.app.network.provider.APIService
import com.ixnonix.xin.app.presenter.StoryPublishPresenter
import com.ixnonix.xin.app.utils.AlbumMetaData
import com.ixnonix.xin.app.utils.CHANNEL_ID_LOVE
import com.ixnonix.xin.app.utils.CHANNEL_ID_MOMENT
import com.ixnonix.xin.app.utils.ContactListUtils
import com.ixnonix.xin.app.utils.DEFAULT_PUBLISH_TYPE
import com.ixnonix.xin.app.utils.FileDirUtils
import com.ixnonix.xin.app.utils.LocationUtils
import com.ixnonix.xin.app.utils.PageSkipUtils
import com.ixnonix.xin.model.ImageModel
import com.ixnonix.xin.model.PublishStory
import com.ixnonix.xin.model.StampModel
import com.ixnonix.xin.model.TopicModel
import com.ixnonix.xin.model.WeatherModel
import com.ixnonix.xin.objectbox.BoxStoreUtils
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.FileUtils

import kotlinx.android.synthetic.main.activity_story_publish_layout.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.simple.eventbus.Subscriber
import top.zibin.luban.Luban

/**
 * 发布投稿页面
 */

@Route(path = "/story/publish")
class StoryPublishActivity :
        BaseMVPActivity<StoryPublishPresenter>(), IListView {

    /**
     * Read from the "publishType" intent extra on injection and left at DEFAULT_PUBLISH_TYPE when
     * the extra is absent.
     */
    @Autowired
    @JvmField
    var publishType: Int = DEFAULT_PUBLISH_TYPE

    /**
     * Decides whether the contact row is shown, which channel the topic dialog is opened for, and
     * which channel the story is stored under.
     */
    @Autowired
    @JvmField
    var channelId: Long = CHANNEL_ID_MOMENT

    private var rightBtn: Button? = null
    private var mPresenter: StoryPublishPresenter? = null
    private var mTopicModel: TopicModel? = null
    private var mStampModel: StampModel? = null
    private var mWeather:WeatherModel? = null

    val photos: MutableList<ImageModel> = arrayListOf()

    /**
     * Calling initData before injection throws UninitializedPropertyAccessException here, because
     * getWeatherInfo uses this field.
     */
    @Autowired
    lateinit var api: APIService

    /**
     * Sent as chatOpen at submit time: 1 when true and 0 when false.
     */
    private var mInteract: Boolean = false

    /**
     * Nothing in this class reassigns it, so every stored story has storyType 1.
     */
    private var storyType: Int = 1

    override fun getLayoutResId() = R.layout.activity_story_publish_layout

    override fun initData(savedInstanceState: Bundle?) {
        getWeatherInfo()

        // The album selection set is shared global state and compressPhotos reads it, so it is
        // cleared to keep an earlier selection out of this page.
        AlbumMetaData.albumSelectedSet.clear()

        topBar.addLeftBackImageButton().clicksThrottle().subscribe {
            finish()
        }

        rightBtn = topBar.addRightTextButton(R.string.go_submit, R.id.topBarRightBtn)
        rightBtn?.clicksThrottle()?.subscribe {
            publishCheck()
        }

        //填写手机号 这边根据channelId判断是否显示
        if (channelId == CHANNEL_ID_LOVE) {
            contactLl.visibility = View.VISIBLE
        } else {
            contactLl.visibility = View.INVISIBLE
        }

        //邮戳图片
        stampSwitchIv.loadResImage(R.drawable.icon_stamp_detail)
        stampSwitchIv.clicksThrottle().subscribe {
            // Passes the current stamp's id, or 0 when no stamp has been chosen.
            PageSkipUtils.skipStampDialog(mStampModel?.id ?: 0)
        }
        contactListIv.clicksThrottle(500).subscribe {
            //启动系统的联系人选择页面
            val intent1 = Intent(Intent.ACTION_PICK,
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI)
            // The result comes back to onActivityResult under request code 1000.
            startActivityForResult(intent1, 1000)
        }

        topicTv.clicksThrottle().subscribe {
            PageSkipUtils.skipTopicDialog(channelId)
        }
        topicCloseIv.clicksThrottle().subscribe {
            topicCloseIv.visibility = View.GONE
            // With the topic cleared, the submitted topicId is null.
            mTopicModel = null
            topicTv.text = "#话题选择"
        }

        interactLl.clicksThrottle(500).subscribe {
            // The toggle's result is sent as chatOpen: 1 when checked, 0 otherwise.
            mInteract = if (mInteract) {
                interactRadioIv.setImageResource(R.drawable.icon_radio_uncheck)
                false
            } else {
                interactRadioIv.setImageResource(R.drawable.icon_radio_check)
                true
            }
        }
    }

    //发布检查
    fun publishCheck() {
        // isNullOrBlank also rejects text made only of whitespace.
        if (contentEt.text.isNullOrBlank()) {
            showMessage("说点什么吧~")
            return
        }

        puslishSubmit()
    }

    /**
     * Main.immediate starts without a re-dispatch when called on the main thread. The returned Job
     * is not kept.
     */
    fun puslishSubmit() = GlobalScope.launch(Dispatchers.Main.immediate) {

        mLoadingDialog.show()

        // Each photo with a non-blank src is uploaded off the main thread and its src replaced by
        // the returned URL. A missing file or failed upload leaves the local path in place, and the
        // story is still saved.
        photos.forEach {
            // Each uploadImages call suspends until its upload ends, so photos upload one after
            // another, in list order.
            if (!(it.src.isBlank())) {
                uploadImages(it)
            }
        }

        // The location is read again at submit time, so it can differ from the one used for the
        // weather request.
        val storyLat = LocationUtils.getLatitude()
        val storyLng = LocationUtils.getLongitude()

        val publishStory =
                PublishStory(
                        id = 0,
                        channelId = channelId,
                        weather = mWeather?.weather,
                        chatOpen = if (mInteract) 1 else 0,
                        content = contentEt.text.toString(),
                        photos = photos,
                        lgt = storyLng,
                        lat = storyLat,
                        stampImg = mStampModel?.lightImage,
                        toPhoneId = if(phoneEt.text.isNullOrBlank()) {null }else {phoneEt.text.toString()},
                        storyType = storyType,
                        topicId = mTopicModel?.id?.toString()
                )
        // put returns the new entity id. If the box lookup gives null, id is -1, and that value is
        // still passed to the next page.
        var id = BoxStoreUtils.getEntityBox<PublishStory>(PublishStory::class.java)?.put(publishStory)
                ?: -1L

        mLoadingDialog.dismiss()
        PageSkipUtils.skipPublishSecond(id)
    }

    override fun createPresenter(): StoryPublishPresenter? {
        mPresenter = StoryPublishPresenter(this)
        return mPresenter
    }

    //设置右上角按钮状态
    fun setRightBtnEnable(enable: Boolean) {

        if (enable) {
            // Enabled shows white text and disabled shows white_70, so the button state can be
            // seen.
            rightBtn?.setTextColor(ContextCompat.getColor(this, android.R.color.white))
            rightBtn?.isEnabled = true
        } else {
            rightBtn?.setTextColor(ContextCompat.getColor(this, R.color.white_70))
            rightBtn?.isEnabled = false
        }

    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return LayoutManagerUtil.getLinearLayoutManager(this, false, false)
    }

    override fun getRecyclerView(): RecyclerView {
        return findViewById(R.id.photo_recycler_view)
    }

    override fun getFooterView(): View? {
        // The footer at the end of the photo list opens the album dialog when tapped.
        return PhotoFooterView(this).apply {
            setListener(object : PhotoFooterView.AlbumListener {
                override fun loadAlum() {
                    PageSkipUtils.skipAlbumDialog()
                }
            })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1000 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val contactData = data.data
                    // If the result has no contact URI, the elliptical return leaves
                    // onActivityResult without changing anything.
                    val contacts = ContactListUtils.getPhoneContacts(this, contactData ?: return)
                    if (contacts != null) {
                        // The element at index 1 of the returned contact data is put in the phone
                        // field. A null there leaves the field as it was.
                        val contactNumber = contacts[1]
                        if (contactNumber != null) {
                            phoneEt.setText(contactNumber)
                        }
                    }
                }
            }
        }
    }

    fun getWeatherInfo() {
        // Holds "latitude:longitude" only when both coordinates are non-blank, and stays empty
        // otherwise.
        var locationStr: String = ""
        //获取经纬度
        val longitude = LocationUtils.getLongitude()
        val latitude = LocationUtils.getLatitude()
        if (!(longitude.isBlank()) && !(latitude.isBlank())) {
            locationStr = "$latitude:$longitude"
        }

        // mWeather stays null until onNext fires, so a story submitted before the response arrives
        // has no weather.
        api.weatherInfo(ResponseLocation(locationStr)).subscribe(object : HttpSubscriber<WeatherModel>(false) {
            override fun onNext(data: WeatherModel) {
                mWeather = data
                // Shows the date on the first line, then the weekday and weather on the second
                // line.
                weatherTv.text ="${data.year}年${data.month}月${data.day}日\n${data.week},${data.weather}"
            }
        })
    }

    suspend fun uploadImages(imageModel: ImageModel) {
        // For a missing file, the user sees a message and src keeps its local path.
        if (!(FileUtils.isFileExists(imageModel.src))) {
            showMessage("图片不存在,请重新选择")
            return
        }
        val imageObjectKey = OSSManager.getImageObjectKey()
        // The upload runs on the IO dispatcher under a new object key, with the JPG content type.
        val imageUrl = withContext(Dispatchers.IO) { OSSManager.syncPutObject(imageObjectKey, imageModel.src, contentType = ContentType.SUFFIX_JPG) }
        // A null or blank URL leaves src unchanged, so the local path is what gets stored.
        if (imageUrl == null || imageUrl.isBlank()) {
            return
        } else {
            imageModel.src = imageUrl
        }
    }

    /**
     *压缩图片
     */
    fun compressPhotos() {
        // Compression runs on IO, and the list is changed only back on the main dispatcher.
        GlobalScope.launch(Dispatchers.Main) {
            val resultList = async(Dispatchers.IO) {
                Luban.with(this@StoryPublishActivity)
                        .load(AlbumMetaData.set2List())
                        .ignoreBy(100)
                        .setTargetDir(FileDirUtils.getImageDir().absolutePath)
                        .get()
                        .map {
                            // The file is decoded only to read its width and height for the
                            // ImageModel.
                            val decodeFile = BitmapFactory.decodeFile(it.absolutePath)
                            ImageModel(0, it.absolutePath, decodeFile.width, decodeFile.height, false)
                        }
            }.await()
            // Compressed results are added after any photos already in the list. Nothing is
            // removed first.
            photos.addAll(resultList)
        }
    }

    /*
     * 刷新图片*/
    @Subscriber(tag = "refresh_publish_photo_result")
    private fun refreshPublishPhotoResult(result: Int) {
        // The presenter refresh starts before compressPhotos, and the photos from compression are
        // added later, asynchronously.
        mPresenter?.refreshPublishPhotos()
        compressPhotos()
    }

    /*
     * 话题*/
    @Subscriber(tag = "publish_topic_data_select")
    fun topicSelectData(topicModel: TopicModel) {
        mTopicModel = topicModel
        topicTv.text = mTopicModel?.name
        topicCloseIv.visibility = View.VISIBLE
    }

    /*
    * 邮戳选择 */
    @Subscriber(tag = "publish_stamp_data_select")
    private fun publishStampDataSelect(stampModel: StampModel?) {
        // A null stamp clears the selection, so stampImg is submitted as null.
        mStampModel = stampModel
    }

    /*
     * 发表成功  并关闭当前页面*/
    @Subscriber(tag = "publish_success_close")
    private fun publishSuccessClose(result: Int) {
        // Handles the publish_success_close event by finishing this page.
        finish()
    }

}
