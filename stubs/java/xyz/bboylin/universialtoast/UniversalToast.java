/* Stand-in for UniversalToast (xyz.bboylin:universaltoast, not served): a plain android.widget.Toast. */
package xyz.bboylin.universialtoast;

import android.content.Context;
import android.widget.Toast;

public class UniversalToast {
    private final Toast toast;

    private UniversalToast(Toast toast) { this.toast = toast; }

    public static UniversalToast makeText(Context context, String text, int duration) {
        return new UniversalToast(Toast.makeText(context, text, duration));
    }

    public UniversalToast setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
        return this;
    }

    public void show() { toast.show(); }
}
