/*
 * Shows a three-page pager whose fragments come from ARouter route paths, with a MagicIndicator
 * tab strip bound to it and tab titles from a string-array resource. Pull callbacks from the
 * SmartRefresh layout move the header container, tab strip and pager down together, and a
 * completed refresh closes the screen 200 ms later. initData must load mTitleArray before
 * initFragments and initIndicator, because both index into it. The screen also closes on a
 * throttled back click and on a "user_logout" event-bus message.
 */
package com.ixnonix.xin.app.activity

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.view.MotionEvent
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.TextView

import com.ixnonix.xin.app.R
import com.ixnonix.xin.app.framework.adapter.TabAdapter
import com.ixnonix.xin.app.framework.base.BaseMVPActivity
import com.ixnonix.xin.app.framework.mvp.IView
import com.ixnonix.xin.app.framework.util.rx.clicksThrottle
import com.ixnonix.xin.app.presenter.MineActivityPresenter
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener

import io.reactivex.Observable

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_mine_layout.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

import org.jetbrains.anko.dip
import org.simple.eventbus.Subscriber

import timber.log.Timber

/**
 * <p>
 * 个人信息
 *
 */
@Route(path = "/setting/mine")
class MineActivity : BaseMVPActivity<MineActivityPresenter>(), IView {

    /**
     * Header height in pixels, set in dealWithViewPager after layout; it stays 0 until then.
     */
    internal var topBarPosition = 0
    /**
     * Subtracted from the halved pull offset, so a non-zero value lifts the header by that amount;
     * starts at 0.
     */
    var mScrollY: Int = 0
    /**
     * Half of the latest header pull offset, e.g. a 120px pull stores 60.
     */
    var mOffset = 0
    /**
     * While true, headDownTranslationY ignores every call; onHeaderPulling resets it to false.
     */
    private var isUpDrag = false

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return super.onTouchEvent(event)
    }

    /**
     * tab的名称
     */
    lateinit var mTitleArray: Array<String>

    override fun initData(savedInstanceState: Bundle?) {

        // The array needs at least three entries, or mTitleArray[2] in initFragments throws.
        mTitleArray = resources.getStringArray(R.array.setting_titles)

        // Posting delays the call until headLayout has been laid out, so its height is no longer
        // 0.
        headLayout.post { dealWithViewPager() }

        loadBack.clicksThrottle().subscribe {
            finish()
        }
        initFragments()
        initIndicator()
        initPullRefreshLayout()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_mine_layout
    }

    override fun createPresenter(): MineActivityPresenter? {
        return MineActivityPresenter(this)
    }

    /**
     * Each route must resolve to a Fragment; any other type, or a null result, fails the cast and
     * throws.
     */
    private fun initFragments() {
        // 消息页面
        val imMessageFragment = ARouter.getInstance().build("/setting/imMessage").navigation(this) as Fragment
        // 信封页面
        val envelopeFragment = ARouter.getInstance().build("/setting/envelope").navigation(this) as Fragment
        // 设置页面
        val mineSettingFragment = ARouter.getInstance().build("/setting/mineSetting").navigation(this) as Fragment
        val fm = supportFragmentManager
        val adapter = TabAdapter(fm)
        // Page order matches title indices 0 to 2, which the indicator also uses, so each tab
        // lines up with its page.
        adapter.addFragment(imMessageFragment, mTitleArray[0])
        adapter.addFragment(envelopeFragment, mTitleArray[1])
        adapter.addFragment(mineSettingFragment, mTitleArray[2])
        viewPager.adapter = adapter
    }

    /**
     * The three views get the same offset so they stay aligned, e.g. 60f shifts each one 60px
     * down.
     */
    fun headDownTranslationY(translationY: Float) {
        if (!isUpDrag) {//防止下拉和上拽冲突
            Timber.i("headDownTranslationY%s ,isUpDrag=%s", translationY, isUpDrag)
            headLayoutParent.translationY = translationY
            //title
            magicIndicator.translationY = translationY
            viewPager.translationY = translationY
        }
    }

    /**
     * 下拉刷新
     */
    private fun initPullRefreshLayout() {
        // 下拉刷新功能
        refreshLayout.setOnMultiPurposeListener(object : SimpleMultiPurposeListener() {
            override fun onHeaderPulling(header: RefreshHeader?, percent: Float, offset: Int, headerHeight: Int, maxDragHeight: Int) {
                //开始拖拽
                isUpDrag = false
                // Halving makes the content move at half the finger's pull: offset 200 with
                // mScrollY 0 gives a translation of 100.
                mOffset = offset / 2
                headDownTranslationY((mOffset - mScrollY).toFloat())
            }

            // The same calculation during release lets the content slide back as the offset
            // shrinks toward 0.
            override fun onHeaderReleasing(header: RefreshHeader?, percent: Float, offset: Int, headerHeight: Int, maxDragHeight: Int) {
                mOffset = offset / 2
                headDownTranslationY((mOffset - mScrollY).toFloat())
            }

            override fun onRefresh(refreshLayout: RefreshLayout?) {
                super.onRefresh(refreshLayout)
                // The timer emits once after 200 ms on RxJava's computation scheduler, and
                // finish() runs from that emission.
                Observable.timer(200L, TimeUnit.MILLISECONDS)
                        .subscribe { finish() }
            }
        })
        //禁止Refresh的所有手势操作
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.isEnabled = false
    }

    /**
     * 初始化滚动指示器
     */
    private fun initIndicator() {
        val commonNavigator = CommonNavigator(this)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {

            // The tab count comes from the title array, not from the pager adapter.
            override fun getCount(): Int {
                return mTitleArray.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val commonPagerTitleView = CommonPagerTitleView(context)

                val textView = TextView(context)
                textView.setPadding(dip(10), 0, dip(10), 0)
                commonPagerTitleView.setContentView(textView)

                // onEnter and onLeave do nothing, so colour and size change in one step at
                // selection rather than gradually during a swipe.
                commonPagerTitleView.setOnPagerTitleChangeListener(object : CommonPagerTitleView.OnPagerTitleChangeListener {
                    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {

                    }

                    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {

                    }

                    // The selected tab is white at 18sp; deselected tabs use the white_60 colour
                    // at 16sp.
                    override fun onSelected(index: Int, totalCount: Int) {

                        textView.setTextColor(Color.WHITE)
                        textView.textSize = 18f
                    }

                    override fun onDeselected(index: Int, totalCount: Int) {
                        textView.setTextColor(ContextCompat.getColor(context, R.color.white_60))
                        textView.textSize = 16f
                    }

                })

                textView.text = mTitleArray[index]
                // Passing false jumps to the page without the scroll animation.
                commonPagerTitleView.setOnClickListener { viewPager.setCurrentItem(index, false) }
                return commonPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the fixed lineWidth rather than the title's width; 5dp by 5dp
                // with a 100dp corner radius gives a round dot.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = context.dip(5).toFloat()
                indicator.lineWidth = context.dip(5).toFloat()
                indicator.roundRadius = context.dip(100).toFloat()
                // Accelerating the start and decelerating the end makes the dot stretch toward the
                // next tab and then catch up during a swipe.
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(ContextCompat.getColor(context, android.R.color.white))
                return indicator
            }
        }
        magicIndicator.navigator = commonNavigator
        // Binding forwards pager scroll and selection events to the indicator, so it tracks both
        // swipes and tab clicks.
        ViewPagerHelper.bind(magicIndicator, viewPager)
    }

    /**
     * 基本参数设置
     */
    private fun dealWithViewPager() {
        topBarPosition = headLayout.height
        viewPager.isScrollable = true
    }

    /**
     * Event-bus messages tagged "user_logout" close this screen, and the String payload is
     * ignored.
     */
    @Subscriber(tag = "user_logout")
    fun logout(string: String) {
        finish()
    }

}
