/*
 * Stand-in for the start-up call of a library that could not be identified from the app's code.
 * Nothing is known of what it did, so this does nothing.
 */
package g.k.a;

import android.app.Application;

public class i_2 {
    /** Does nothing (see the note above). */
    public static void a(Application app) {
    }
}
