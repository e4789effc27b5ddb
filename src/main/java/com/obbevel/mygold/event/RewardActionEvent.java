/*
 * Asks the app to run an action ("web", "login", "redpacket", ...) with up to two parameters.
 * Posted on the default EventBus; the activity that handles it is the visible top one, or the
 * next-to-last tracked one when fromTop is set.
 */
package com.obbevel.mygold.event;

public class RewardActionEvent {
    private final String action;
    private final Object param0;
    private final Object param1;
    /**
     * The action comes from the activity on top of the handling one.
     */
    public boolean fromTop;

    public RewardActionEvent(String action) {
        this(action, null, null);
    }

    public RewardActionEvent(String action, String param0) {
        this(action, param0, null);
    }

    public RewardActionEvent(String action, String param0, String param1) {
        this.action = action;
        this.param0 = param0;
        this.param1 = param1;
    }

    public String getAction() {
        return action;
    }

    public Object getParam0() {
        return param0;
    }

    public Object getParam1() {
        return param1;
    }
}
