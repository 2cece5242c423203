/* Stand-in for PhotoDraweeView (me.relex:photodraweeview, not served): a Fresco view showing a whole photo that reports taps with their relative position; pinch zoom is not rebuilt. */
package me.relex.photodraweeview;

import android.content.Context;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class PhotoDraweeView extends SimpleDraweeView {
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    private OnPhotoTapListener onPhotoTapListener;

    public PhotoDraweeView(Context context) {
        super(context);
        getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        setOnClickListener(v -> { });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) { onPhotoTapListener = listener; }

    public void setPhotoUri(Uri uri) { setImageURI(uri); }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && onPhotoTapListener != null) {
            onPhotoTapListener.onPhotoTap(this, event.getX() / Math.max(1, getWidth()), event.getY() / Math.max(1, getHeight()));
        }
        return super.onTouchEvent(event);
    }
}
