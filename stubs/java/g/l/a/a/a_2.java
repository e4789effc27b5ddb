/*
 * Stand-in for a dialog library's lifecycle listener (the library is not served), under the name the
 * app uses. Set it on g.l.a.b.b_2.r to hear about every dialog of the library.
 */
package g.l.a.a;

public interface a_2 {
    /** The dialog's views exist; it is about to be shown. */
    void a(g.l.a.b.a_2 dialog);

    /** The dialog is shown. */
    void b(g.l.a.b.a_2 dialog);

    /** The dialog is dismissed. */
    void c(g.l.a.b.a_2 dialog);
}
