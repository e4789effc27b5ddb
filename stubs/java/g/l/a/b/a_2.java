/*
 * Stand-in for a dialog library's base dialog (the library is not served), under the names the app
 * uses. A dialog is an android.app.Dialog with a transparent window that holds the given view in its
 * middle. Field d refers to the object whose getView() is the dialog window's decor view (here the
 * dialog itself). The lifecycle listener in b_2.r hears create, show and dismiss.
 */
package g.l.a.b;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

public abstract class a_2 {
    /** Set when the dialog is created; get() returns this dialog. */
    public WeakReference<a_2> d;
    protected Dialog dialog;

    /** The dialog window's decor view. */
    public View getView() {
        return dialog.getWindow().getDecorView();
    }

    /** Shows content centred in a new dialog window on the activity of context. */
    protected void show(Context context, View content) {
        FrameLayout root = new FrameLayout(context);
        FrameLayout.LayoutParams lp = content.getLayoutParams() instanceof FrameLayout.LayoutParams
                ? (FrameLayout.LayoutParams) content.getLayoutParams()
                : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        root.addView(content, lp);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCancelable(b_2.a);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        d = new WeakReference<>(this);
        if (b_2.r != null) {
            b_2.r.a(this);
        }
        dialog.setOnDismissListener(x -> {
            if (b_2.r != null) {
                b_2.r.c(this);
            }
        });
        dialog.show();
        if (b_2.r != null) {
            b_2.r.b(this);
        }
    }

    /** Dismisses the dialog. */
    public void g() {
        dialog.dismiss();
    }

    protected static int dp(Context context, float value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
