package com.lanvalio.jasmine.ui.view

import android.content.Context
import com.scwang.smartrefresh.layout.footer.ClassicsFooter

/**
 * The app's load-more footer: the classic footer with the app's wording.
 */
class MoliRefreshFooter(context: Context) : ClassicsFooter(context) {
    init {
        mTitleText.text = "加载更多"
    }
}
