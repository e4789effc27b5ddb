/*
 * Asks the visible activity (or the one under the top when fromTop) to log in with WeChat:
 * silently with state, or through the login dialog with title, button and tips.
 */
package common.app.core.event;

public class RequireLoginEvent {
    public boolean fromTop;
    public boolean silent;
    public String state;
    public String title;
    public String button;
    public String tips;

    public RequireLoginEvent() {
    }

    public RequireLoginEvent(boolean fromTop) {
        this.fromTop = fromTop;
    }
}
