/* Stand-in for LJImageView (info.liujun.image, not served): a Fresco SimpleDraweeView. */
package info.liujun.image;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

public class LJImageView extends SimpleDraweeView {
    public LJImageView(Context context, GenericDraweeHierarchy hierarchy) { super(context, hierarchy); }
    public LJImageView(Context context) { super(context); }
    public LJImageView(Context context, AttributeSet attrs) { super(context, attrs); }
    public LJImageView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }
    public LJImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) { super(context, attrs, defStyleAttr, defStyleRes); }
}
