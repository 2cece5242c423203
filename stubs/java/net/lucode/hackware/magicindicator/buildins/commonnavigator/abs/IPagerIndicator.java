/* Stand-in for MagicIndicator's IPagerIndicator (hackware1993 MagicIndicator, not served). */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

public interface IPagerIndicator {
    /** Places the indicator under the title view of the selected page. */
    void onPageSelected(View titleView);
}
