/*
 * Shows a full-screen, swipeable pager of photos that arrive as a JSON array of path strings in
 * dataStr, opening at currentPos. initData parses the JSON with jolyglot and hands the list to
 * SamplePagerAdapter. It then keeps the page counter and currentPos in step with the selected
 * page. Tapping a photo reaches photoClick through the lambda given to the adapter, which closes
 * the activity.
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
import com.ixnonix.xin.app.framework.mvp.IView
import com.ixnonix.xin.app.framework.util.jolyglot
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.activity_photo_view_layout.*
import me.relex.photodraweeview.PhotoDraweeView
import java.io.File

@Route(path = "/preview/photoview")
class ALPhotoViewActivity : BaseMVPActivity<IPresenter>(), IView {

    /**
     * Supplies no presenter, so all the work happens in initData and the adapter.
     */
    override fun createPresenter(): IPresenter? {
        return null
    }

    override fun getLayoutResId() = R.layout.activity_photo_view_layout

    @Autowired
    @JvmField
    var dataStr: String? = null

    @Autowired
    @JvmField
    var currentPos: Int = 0

    var imagePaths: ArrayList<String>? = null

    override fun initData(savedInstanceState: Bundle?) {
        // The anonymous TypeToken subclass keeps the full ArrayList<String> type at runtime, which
        // generic erasure would otherwise lose.
        val type = object : TypeToken<ArrayList<String>>() {}.type
        imagePaths = jolyglot.fromJson<ArrayList<String>>(dataStr, type)
        // Positions are 0-based, so index 0 of 5 paths shows "1/5". If parsing gives null, the
        // total reads "null".
        pageTv.text = "${currentPos+1}/${imagePaths?.size}"
        photoViewPager.adapter = SamplePagerAdapter(imagePaths) { photoClick() }
        // This has to follow the adapter assignment, since the pager needs an item count to move
        // to a position.
        photoViewPager.currentItem = currentPos
        photoViewPager.addOnPageChangeListener(object : android.support.v4.view.ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Swiping to index 2 of 5 sets the counter to "3/5" and currentPos to 2.
            override fun onPageSelected(position: Int) {
                pageTv.text = "${position+1}/${imagePaths?.size}"
                currentPos = position
            }

        })
    }

    fun photoClick() {
        finish()
    }

    /**
     * Builds one PhotoDraweeView per page as the pager asks for it. A null list gives a count of
     * 0, so no pages are requested.
     */
    class SamplePagerAdapter(var datas: ArrayList<String>?, val photoClick: () -> Unit) : PagerAdapter() {

        override fun getCount(): Int {
            return datas?.size ?: 0
        }

        override fun instantiateItem(container: ViewGroup, position: Int): View {
            val photoView = PhotoDraweeView(container.context)
            photoView.setOnPhotoTapListener { view, x, y -> photoClick() }
            photoView.scaleType
            // Entries starting with "http" are loaded as remote URIs, and anything else is wrapped
            // as a local file path.
            if (datas?.get(position)!!.startsWith("http")) {
                photoView.setPhotoUri(Uri.parse(datas?.get(position)))
            } else {
                photoView.setPhotoUri(Uri.fromFile(File(datas?.get(position))))
            }
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return photoView
        }

        /**
         * Each page's key object is its own view, so destroying a page removes that view, and
         * isViewFromObject compares by identity.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }
    }

}
