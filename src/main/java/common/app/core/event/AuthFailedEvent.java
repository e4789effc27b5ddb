/*
 * Posted when the backend rejects the stored login.
 */
package common.app.core.event;

public class AuthFailedEvent {
}
