/*
 * Stand-in for a dialog library's custom-layout dialog (the library is not served), under the names
 * the app uses. z() inflates the layout, lets the caller bind its views, and shows it centred.
 */
package g.l.a.c;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public class a_2 extends g.l.a.b.a_2 {
    /** Binds the inflated view; dialog.g() dismisses. */
    public interface a_3 {
        void a(a_2 dialog, View view);
    }

    public static a_2 z(Activity activity, int layoutRes, a_3 bindView) {
        a_2 dialog = new a_2();
        View view = LayoutInflater.from(activity).inflate(layoutRes, new FrameLayout(activity), false);
        if (bindView != null) {
            bindView.a(dialog, view);
        }
        dialog.show(activity, view);
        return dialog;
    }
}
