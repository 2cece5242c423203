/*
 * Previews album photos one per page and lets the user toggle each photo's selection, up to
 * AlbumMetaData.MAX_SELECT_PHOTO_NUM. The photos arrive as a JSON array of ImageModel in
 * imageList, and the first entry is dropped before paging. A toggle flips the model's isSelected
 * flag, updates the check icon and the submit count, and posts the model on EventBus. This class
 * reads the shared albumSelectedSet but never changes it. Submitting with at least one photo
 * selected posts result and close events and finishes.
 */
package com.ixnonix.xin.app.activity

import android.net.Uri
import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import com.ixnonix.xin.app.R
import com.ixnonix.xin.app.framework.base.BaseMVPActivity
import com.ixnonix.xin.app.framework.mvp.IPresenter
import com.ixnonix.xin.app.framework.util.jolyglot
import com.ixnonix.xin.app.framework.util.rx.clicksThrottle
import com.ixnonix.xin.app.framework.util.safetyToast
import com.ixnonix.xin.app.utils.AlbumMetaData
import com.ixnonix.xin.app.utils.AlbumMetaData.albumSelectedSet
import com.ixnonix.xin.model.ImageModel
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.activity_album_select_photo_layout.*
import me.relex.photodraweeview.PhotoDraweeView
import java.io.File
import org.simple.eventbus.EventBus

@Route(path = "/album/select")
class AlbumSelectPhotoActivity : BaseMVPActivity<IPresenter>() {

    override fun createPresenter(): IPresenter? {
        return null
    }

    override fun getLayoutResId() = R.layout.activity_album_select_photo_layout

    @Autowired
    @JvmField
    var imageList: String? = null

    @Autowired
    @JvmField
    var currentPos: Int = 0

    var dataList: List<ImageModel>? = null

    override fun initData(savedInstanceState: Bundle?) {
        val type = object : TypeToken<ArrayList<ImageModel>>() {}.type
        dataList = jolyglot.fromJson<ArrayList<ImageModel>>(imageList, type)
        // After the first entry is dropped, currentPos indexes the shortened list. For example,
        // with 4 parsed models, pages 0 to 2 show the original entries 1 to 3.
        dataList = if (dataList != null) dataList!!.subList(1, dataList!!.size) else dataList
        closeIv.clicksThrottle().subscribe {
            finish()
        }
        photoCheckedIv.clicksThrottle(500).subscribe {
            // Relies on currentPos, which onPageSelected keeps equal to the visible page.
            val model = dataList!![currentPos]
            if (model.isSelected) {
                model.isSelected = false
                photoCheckedIv.setImageResource(R.drawable.icon_album_unchecked)
            } else if (!model.isSelected) {
                // Only a new selection is checked against the limit, and unselecting always
                // proceeds. When the limit is reached, the toast is shown and nothing is updated
                // or posted.
                if (albumSelectedSet.size >= AlbumMetaData.MAX_SELECT_PHOTO_NUM) { //大于限制
                    this@AlbumSelectPhotoActivity.safetyToast("最多选择${AlbumMetaData.MAX_SELECT_PHOTO_NUM}张")
                    return@subscribe
                }
                model.isSelected = true
                photoCheckedIv.setImageResource(R.drawable.icon_album_checked)
            }
            // The label is computed from the model's new state before the events go out.
            resetSubmitText(model)
            // The toggled model is posted under "refresh_publish_photo_set", followed by 0 under
            // "refresh_publish_photo_recycleview".
            EventBus.getDefault().post(model, "refresh_publish_photo_set")
            EventBus.getDefault().post(0, "refresh_publish_photo_recycleview")
        }
        albumSubmitTv.clicksThrottle().subscribe {
            // Taps do nothing while albumSelectedSet is empty.
            if (albumSelectedSet.size > 0) {
                EventBus.getDefault().post(0, "refresh_publish_photo_result")
                EventBus.getDefault().post(0, "close_album_photo_page")
                finish()
            }
        }
        // Sets the starting label and icon from albumSelectedSet before the pager shows its first
        // page.
        resetSubmitText()
        resetPhotoCheckedStatus(currentPos)
        photoViewPager.adapter = SamplePagerAdapter(dataList)
        photoViewPager.currentItem = currentPos
        photoViewPager.addOnPageChangeListener(object : android.support.v4.view.ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                resetPhotoCheckedStatus(position)
                currentPos = position
            }

        })
    }

    fun resetPhotoCheckedStatus(pos: Int) {
        // The icon follows whether the photo's src is in albumSelectedSet, not the model's
        // isSelected flag.
        if (albumSelectedSet.contains(dataList?.get(pos)?.src)) {
            photoCheckedIv.setImageResource(R.drawable.icon_album_checked)
        } else {
            photoCheckedIv.setImageResource(R.drawable.icon_album_unchecked)
        }
    }

    /**
     * An empty set shows "完成", and three selected photos show "(3)完成".
     */
    fun resetSubmitText() {
        val size = albumSelectedSet.size
        if (size == 0) {
            albumSubmitTv.text = "完成"
        } else if (size > 0) {
            albumSubmitTv.text = "(${size})完成"
        }
    }

    /**
     * Moves the set's size by one in the direction of the toggle, since albumSelectedSet is not
     * changed here. With 2 in the set, selecting shows "(3)完成" and unselecting shows "(1)完成". A
     * result below 0 leaves the label unchanged.
     */
    fun resetSubmitText(model: ImageModel) {
        var size = albumSelectedSet.size
        if (model.isSelected) {
            size++
        } else if (!model.isSelected) {
            size--
        }
        if (size == 0) {
            albumSubmitTv.text = "完成"
        } else if (size > 0) {
            albumSubmitTv.text = "(${size})完成"
        }
    }

    /**
     * Always loads each page from a local file at the model's src. A null list gives 0 pages.
     */
    class SamplePagerAdapter(var datas: List<ImageModel>?) : PagerAdapter() {

        override fun getCount(): Int {
            return datas?.size ?: 0
        }

        override fun instantiateItem(container: ViewGroup, position: Int): View {
            val photoView = PhotoDraweeView(container.context)
            photoView.setPhotoUri(Uri.fromFile(File(datas!![position].src)))
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return photoView
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }
    }

}
