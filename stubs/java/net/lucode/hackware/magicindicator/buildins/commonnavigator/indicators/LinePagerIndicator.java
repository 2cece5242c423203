/* Stand-in for MagicIndicator's LinePagerIndicator (hackware1993 MagicIndicator, not served): a rounded line at the bottom, under the selected title. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mode;
    private float lineHeight, lineWidth, roundRadius;
    private Interpolator startInterpolator, endInterpolator;
    private float left, right;

    public LinePagerIndicator(Context context) { super(context); }

    public int getMode() { return mode; }
    public void setMode(int mode) { this.mode = mode; }
    public float getLineHeight() { return lineHeight; }
    public void setLineHeight(float lineHeight) { this.lineHeight = lineHeight; }
    public float getLineWidth() { return lineWidth; }
    public void setLineWidth(float lineWidth) { this.lineWidth = lineWidth; }
    public float getRoundRadius() { return roundRadius; }
    public void setRoundRadius(float roundRadius) { this.roundRadius = roundRadius; }
    public Interpolator getStartInterpolator() { return startInterpolator; }
    public void setStartInterpolator(Interpolator interpolator) { startInterpolator = interpolator; }
    public Interpolator getEndInterpolator() { return endInterpolator; }
    public void setEndInterpolator(Interpolator interpolator) { endInterpolator = interpolator; }

    public void setColors(Integer... colors) {
        // Only the first colour is used; the library blends between the given colours page by page
        // as the pager scrolls.
        if (colors.length > 0) paint.setColor(colors[0]);
    }

    @Override
    public void onPageSelected(View titleView) {
        float center = (titleView.getLeft() + titleView.getRight()) / 2f;
        // MODE_WRAP_CONTENT spans the whole title here, as MODE_MATCH_EDGE does; the library
        // narrows it to the title's content when the title can measure that.
        float width = mode == MODE_EXACTLY ? lineWidth : titleView.getWidth();
        left = center - width / 2;
        right = center + width / 2;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(new RectF(left, getHeight() - lineHeight, right, getHeight()), roundRadius, roundRadius, paint);
    }
}
