/*
 * Stand-in for a listener type of an unserved library, under the name the app uses: told which login
 * choice the user made (tag: the choice's label, which: the id of the tapped view).
 */
package g.l.a.a;

public interface LoginListener {
    void onLogin(String tag, int which);
}
