/*
 * Stand-in for a dialog library's text style (the library is not served): bold, gravity and colour
 * for one text of a message dialog. Unset values leave the text as it is.
 */
package g.l.a.b;

import android.graphics.Typeface;
import android.widget.TextView;

public class e_2 {
    private boolean bold;
    private Integer gravity;
    private Integer color;

    public e_2 e(boolean bold) {
        this.bold = bold;
        return this;
    }

    public e_2 g(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public e_2 f(int color) {
        this.color = color;
        return this;
    }

    /** Applies this style to the text view (does nothing for null). */
    public void apply(TextView view) {
        if (view == null) {
            return;
        }
        view.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        if (gravity != null) {
            view.setGravity(gravity);
        }
        if (color != null) {
            view.setTextColor(color);
        }
    }
}
