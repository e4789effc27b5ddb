/*
 * Login dialog setting.
 */
package g.v.a;

public class AppConfig {
    /** When true the login dialog hides its WeChat login description. */
    public static boolean hideWxLogin;
}
