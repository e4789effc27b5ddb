/*
 * Login dialog setting.
 */
package com.obbevel.mygold.login;

public class AppConfig {
    /** When true the login dialog hides its WeChat login description. */
    public static boolean hideWxLogin;
}
