/* Stand-in for QMUI 1.x's QMUIRoundButton (com.qmuiteam:qmui 1.x, not served): a button on a rounded background, grey when disabled. */
package com.qmuiteam.qmui.widget.roundwidget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;

public class QMUIRoundButton extends Button {
    public QMUIRoundButton(Context context) { this(context, null); }

    public QMUIRoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable background = new GradientDrawable();
        // The radius and colours are fixed here, and any XML attributes for them are ignored,
        // unlike QMUI.
        background.setCornerRadius(24 * getResources().getDisplayMetrics().density);
        background.setColor(new ColorStateList(new int[][]{{-android.R.attr.state_enabled}, {}},
                new int[]{Color.parseColor("#BDBDBD"), Color.parseColor("#3F51B5")}));
        setBackground(background);
        setTextColor(Color.WHITE);
    }
}
