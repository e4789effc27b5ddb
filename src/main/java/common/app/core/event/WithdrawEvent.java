/*
 * Posted when a withdrawal step (ID-card check, withdraw confirmation) has succeeded.
 */
package common.app.core.event;

public class WithdrawEvent {
}
