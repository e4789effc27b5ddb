/*
 * Stand-in for the ByteDance content SDK's DPUpdate (an ad/content service): keeps whether
 * personalised recommendations are allowed.
 */
package com.bytedance.sdk.dp;

public class DPUpdate {
    /** Last value given to setPersonalRec; true until then. */
    public static boolean personalRec = true;

    public static void setPersonalRec(boolean enabled) {
        personalRec = enabled;
    }
}
