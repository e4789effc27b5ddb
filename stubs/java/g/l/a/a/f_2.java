/*
 * Stand-in for a dialog library's no-argument click listener (the library is not served), used by the
 * floating message (common.app.core.notify.AdFloatingMessage).
 */
package g.l.a.a;

public interface f_2 {
    void onClick();
}
