/*
 * Stand-in for the login-choice listener that the app takes from the dialog library's interfaces
 * (the library is not served): told which login choice the user made (tag: the choice's label,
 * which: the id of the tapped view).
 */
package com.kongzue.dialog.interfaces;

public interface LoginListener {
    void onLogin(String tag, int which);
}
