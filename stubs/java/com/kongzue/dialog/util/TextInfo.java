/*
 * Stand-in for DialogV3's text style (the library is not served): bold, gravity and colour
 * for one text of a message dialog. Unset values leave the text as it is.
 */
package com.kongzue.dialog.util;

import android.graphics.Typeface;
import android.widget.TextView;

public class TextInfo {
    private boolean bold;
    private Integer gravity;
    private Integer color;

    public TextInfo setBold(boolean bold) {
        this.bold = bold;
        return this;
    }

    public TextInfo setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public TextInfo setFontColor(int color) {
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
