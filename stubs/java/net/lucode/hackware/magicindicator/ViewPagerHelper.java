/* Stand-in for MagicIndicator's ViewPagerHelper (hackware1993 MagicIndicator, not served). */
package net.lucode.hackware.magicindicator;

import android.support.v4.view.ViewPager;

public class ViewPagerHelper {
    public static void bind(final MagicIndicator indicator, ViewPager viewPager) {
        // This stub drops scroll-state changes, while the library's bind forwards those to the
        // indicator too.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) { indicator.onPageScrolled(position, offset, offsetPixels); }

            @Override
            public void onPageSelected(int position) { indicator.onPageSelected(position); }
        });
        indicator.onPageSelected(viewPager.getCurrentItem());
    }
}
