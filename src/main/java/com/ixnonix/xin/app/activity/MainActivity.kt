/*
 * Drives the home screen, which has a swipeable row of style tabs and one channel fragment per
 * tab. initData shows a progress view and asks the presenter for the style list, and the presenter
 * answers through handleMessage with what 1. That list, with an extra "全部" entry put first, feeds
 * both initIndicator and initFragmentList. Because both read the same list in the same order, tab
 * title i and pager page i always belong to the same style. ViewPagerHelper ties the indicator to
 * the pager so swipes and tab clicks stay in sync.
 */
package com.ixnonix.xin.app.activity

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.annotation.StringRes
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.TextView

import com.ixnonix.xin.app.R
import com.ixnonix.xin.app.framework.adapter.TabAdapter
import com.ixnonix.xin.app.framework.base.BaseMVPActivity
import com.ixnonix.xin.app.framework.mvp.IView
import com.ixnonix.xin.app.framework.mvp.MVPMessage
import com.ixnonix.xin.app.framework.util.rx.clicksThrottle
import com.ixnonix.xin.app.presenter.MainActivityPresenter
import com.ixnonix.xin.model.StyleModel
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter

import com.ixnonix.xin.app.utils.CHANNEL_ID_MOMENT
import com.ixnonix.xin.app.utils.DEFAULT_PUBLISH_TYPE
import com.ixnonix.xin.app.utils.PageSkipUtils

import org.jetbrains.anko.dip

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import kotlinx.android.synthetic.main.activity_main_layout.*

@Route(path = "/home/main")
class MainActivity : BaseMVPActivity<MainActivityPresenter>(), IView {
    override fun showMessage(@StringRes messageId: Int) {
        super.showMessage(messageId)
    }

    override fun showMessage(message: String) {
        super.showMessage(message)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Swiping between pages is enabled, and the progress view stays visible until
        // handleMessage receives the style list.
        viewPager.isScrollable = true
        loadingProgress.visibility = View.VISIBLE
        presenter?.getChannelTitleList()

        rbMeetYou.clicksThrottle().subscribe { PageSkipUtils.skipMeet() }
        // The "now" button opens the moment page with the default publish type and the moment
        // channel id.
        rbNow.clicksThrottle().subscribe { PageSkipUtils.skipMoment(DEFAULT_PUBLISH_TYPE, CHANNEL_ID_MOMENT) }
        // The postbox icon opens the user's own page.
        ivPostbox.clicksThrottle().subscribe { PageSkipUtils.skipMine() }
    }

    override fun handleMessage(message: MVPMessage) {
        super.handleMessage(message)
        if (message.what == 1) {
            loadingProgress.visibility = View.GONE
            // The cast is unchecked: obj must be a MutableList, and type erasure means its
            // elements are not checked here.
            val styleList = message.obj as MutableList<StyleModel>
            // A new list is built so the presenter's list is not changed. For example, three
            // styles from the presenter give four tabs and four fragments, with index 0 being the
            // styleId 0 "全部" entry.
            var list = mutableListOf<StyleModel>()
            list.add(StyleModel(0, "全部"))
            list.addAll(styleList)
            initIndicator(list)
            initFragmentList(list)
        }
    }

    override fun createPresenter(): MainActivityPresenter? {
        return MainActivityPresenter(this)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_main_layout
    }


    private fun initIndicator(titleList: MutableList<StyleModel>) {
        magicIndicator.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent))
        val commonNavigator = CommonNavigator(this)
        commonNavigator.isSkimOver = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            // The count equals the list size, so getTitleView can index titleList directly.
            override fun getCount(): Int {
                return titleList.size
            }
            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed lineWidth of 12dp instead of matching
                // the title's width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = context.dip(3).toFloat();
                indicator.lineWidth = context.dip(12).toFloat();
                // A 100dp radius is far larger than the 3dp line height, so the ends of the line
                // are drawn fully rounded.
                indicator.roundRadius = context.dip(100).toFloat();
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(ContextCompat.getColor(context, android.R.color.white))
                return indicator
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                // Each title is a padded TextView inside a CommonPagerTitleView, whose listener
                // restyles the text as selection changes.
                val commonPagerTitleView = CommonPagerTitleView(context)
                val textView = TextView(context)
                textView.setPadding(this@MainActivity.dip(10), 0, this@MainActivity.dip(10), 0)
                commonPagerTitleView.setContentView(textView)
                commonPagerTitleView.onPagerTitleChangeListener = object : CommonPagerTitleView.OnPagerTitleChangeListener {
                    // onEnter and onLeave do nothing, so the colour and size change at once on
                    // selection instead of blending while swiping.
                    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {

                    }

                    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {

                    }

                    override fun onSelected(index: Int, totalCount: Int) {
                        // The selected title is white at 18sp, and deselected titles are white_60
                        // at 16sp.
                        textView.setTextColor(Color.WHITE)
                        textView.textSize = 18F
                    }

                    override fun onDeselected(index: Int, totalCount: Int) {
                        // The passed context is asserted non-null here, because getColor needs a
                        // Context.
                        textView.setTextColor(ContextCompat.getColor(context!!, R.color.white_60))
                        textView.textSize = 16F
                    }
                }
                textView.text = titleList[index].styleName
                commonPagerTitleView.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View) {
                        // Tapping a title switches the pager to the same index, and the indicator
                        // follows through the binding below.
                        viewPager.setCurrentItem(index)
                    }
                })
                return commonPagerTitleView
            }
        }
        magicIndicator.setNavigator(commonNavigator)
        // Forwards the pager's scroll and page-selected events to the indicator so its line and
        // title styles track swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager)
    }

    private fun initFragmentList(titleList: MutableList<StyleModel>) {
        val tabAdapter = TabAdapter(supportFragmentManager)
        for (s in titleList) {
            // Each page is a fragment obtained from the "/home/channel" route with that style's id
            // and name. If the route yields something other than a Fragment, the cast throws.
            val fragment = ARouter.getInstance().build("/home/channel")
                    .withInt("styleId", s.styleId)
                    .withString("styleName", s.styleName)
                    .navigation(this) as Fragment
            tabAdapter.addFragment(fragment, s.styleName)
        }
        // The adapter is set only after every fragment has been added, so the pager first sees the
        // complete page list.
        viewPager.adapter = tabAdapter
    }
}
