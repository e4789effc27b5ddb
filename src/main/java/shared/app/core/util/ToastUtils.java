/*
 * Short and long toasts.
 */
package shared.app.core.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    /**
     * Short-duration toast for brief notices.
     */
    public static void show(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Same as show, but uses the long duration for text that needs more time to read.
     */
    public static void showMessage(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
