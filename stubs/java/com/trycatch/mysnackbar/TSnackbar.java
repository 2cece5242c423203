/* Stand-in for TSnackbar (com.trycatch.android:mysnackbar, not served): a message bar laid over the top of the given view's screen for a few seconds. */
package com.trycatch.mysnackbar;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TSnackbar {
    private final ViewGroup parent;
    private final TextView view;
    private final int duration;

    private TSnackbar(ViewGroup parent, CharSequence text, int duration) {
        this.parent = parent;
        this.duration = duration;
        view = new TextView(parent.getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.parseColor("#E53935"));
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
    }

    /**
     * appearDirection is ignored, so the bar always appears at the top.
     */
    public static TSnackbar make(View view, CharSequence text, int duration, int appearDirection) {
        ViewGroup root = (ViewGroup) view.getRootView().findViewById(android.R.id.content);
        return new TSnackbar(root != null ? root : (ViewGroup) view, text, duration);
    }

    public View getView() { return view; }

    public void show() {
        parent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        // Any duration other than 0 (the long length) gives 1.5 seconds here, so indefinite and
        // custom durations behave differently from the library.
        view.postDelayed(() -> parent.removeView(view), duration == 0 ? 2750 : 1500);
    }
}
