/*
 * Posted when the login dialog has been closed without logging in.
 */
package com.obbevel.mygold.message;

public class LoginDialogEvent {
    public LoginDialogEvent(boolean closed) {
    }
}
