/*
 * Stand-in for a dialog library's button listener (the library is not served). Returning true keeps
 * the dialog open; false dismisses it.
 */
package g.l.a.a;

import android.view.View;

public interface c_2 {
    boolean a(g.l.a.b.a_2 dialog, View v);
}
