/*
 * Result of a WeChat login. response is null when the login did not reach the server.
 */
package common.app.core.event;

public class LoginResultEvent {
    private final boolean success;
    public LoginResponse response;

    public LoginResultEvent(boolean success, LoginResponse response) {
        this.success = success;
        this.response = response;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * The server's answer: a new user gets a message and an amount (rmb); error "conflict" means
     * the WeChat account is bound elsewhere.
     */
    public static class LoginResponse {
        public boolean isNew;
        public String message;
        public String rmb;
        public String error;
    }
}
