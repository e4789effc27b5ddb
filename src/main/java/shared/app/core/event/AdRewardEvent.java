/*
 * Posted by the reward-ad flow when a reward ad ends; success tells whether it was rewarded.
 */
package shared.app.core.event;

public class AdRewardEvent {
    private final boolean success;

    public AdRewardEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
