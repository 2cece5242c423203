/* Stand-in for LikeView (com.jaren.lib.view, not served): a heart that is filled when checked. */
package com.jaren.lib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * A plain class in this stub, whereas the library's SongInfo implements Parcelable so it can pass
 * through its AIDL service.
 */
public class LikeView extends View implements Checkable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked;

    public LikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#E53935"));
    }

    @Override public boolean isChecked() { return checked; }
    @Override public void setChecked(boolean checked) { this.checked = checked; invalidate(); }
    @Override public void toggle() { setChecked(!checked); }

    /**
     * This only calls toggle. This stub has no animation at all, so this method and toggle act the
     * same.
     */
    public void toggleWithoutAnimator() { toggle(); }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(checked ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        float r = Math.min(getWidth(), getHeight()) / 4f;
        canvas.drawCircle(getWidth() / 2f - r / 2, getHeight() / 2f - r / 2, r, paint);
        canvas.drawCircle(getWidth() / 2f + r / 2, getHeight() / 2f - r / 2, r, paint);
    }
}
