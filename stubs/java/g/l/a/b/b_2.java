/*
 * Stand-in for a dialog library's global settings (the library is not served), under the names the
 * app uses. The dialogs of g.l.a.c read them when they are shown.
 */
package g.l.a.b;

public class b_2 {
    /** Dialog look. */
    public enum a_2 {
        /** Left-aligned title. */
        STYLE_MATERIAL,
        /** Centred title. */
        STYLE_IOS
    }

    /** Style of the message dialog. */
    public static a_2 c = a_2.STYLE_MATERIAL;
    /** Whether the back key and a tap outside close a dialog. */
    public static boolean a = true;
    /** Alpha (0-255) of the message dialog's white card. */
    public static int p = 255;
    /** Told when any dialog is created, shown and dismissed; may be null. */
    public static g.l.a.a.a_2 r;
}
