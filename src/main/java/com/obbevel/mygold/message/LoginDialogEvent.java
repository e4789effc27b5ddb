/*
 * Posted when the login dialog has been closed without logging in (closed = true).
 */
package com.obbevel.mygold.message;

public class LoginDialogEvent {
    public final boolean closed;

    public LoginDialogEvent(boolean closed) {
        this.closed = closed;
    }
}
