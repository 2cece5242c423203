/* Stand-in for QMUI 1.x's QMUITopBar (com.qmuiteam:qmui 1.x, not served): a title bar with a back button on the left and buttons on the right. */
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class QMUITopBar extends RelativeLayout {
    private final LinearLayout left;
    private final LinearLayout right;
    private TextView title;

    public QMUITopBar(Context context) { this(context, null); }

    public QMUITopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The background is a fixed colour in this stub, where QMUI takes the top bar colour from
        // the theme.
        setBackgroundColor(Color.parseColor("#3F51B5"));
        left = new LinearLayout(context);
        right = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_LEFT);
        addView(left, lp);
        LayoutParams rp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rp.addRule(ALIGN_PARENT_RIGHT);
        addView(right, rp);
    }

    public ImageButton addLeftBackImageButton() {
        ImageButton button = new ImageButton(getContext());
        // The back button uses the platform's media-previous drawable here, unlike QMUI, which
        // shows its own back arrow.
        button.setImageResource(android.R.drawable.ic_media_previous);
        button.setBackgroundColor(Color.TRANSPARENT);
        left.addView(button);
        return button;
    }

    public Button addRightTextButton(int stringRes, int viewId) {
        Button button = new Button(getContext());
        button.setId(viewId);
        button.setText(stringRes);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(Color.TRANSPARENT);
        right.addView(button);
        return button;
    }

    public ImageButton addRightImageButton(int drawableRes, int viewId) {
        ImageButton button = new ImageButton(getContext());
        button.setId(viewId);
        button.setImageResource(drawableRes);
        button.setBackgroundColor(Color.TRANSPARENT);
        right.addView(button);
        return button;
    }

    public TextView setTitle(int stringRes) { return setTitle(getContext().getString(stringRes)); }

    public TextView setTitle(String text) {
        if (title == null) {
            title = new TextView(getContext());
            title.setTextColor(Color.WHITE);
            title.setTextSize(17);
            title.setGravity(Gravity.CENTER);
            LayoutParams tp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            tp.addRule(CENTER_IN_PARENT);
            addView(title, tp);
        }
        title.setText(text);
        return title;
    }
}
