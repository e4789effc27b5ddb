/*
 * Stand-in for the ByteDance content SDK's DPUpdate (an ad/content service): whether personalised
 * recommendations are allowed is not used.
 */
package com.bytedance.sdk.dp;

public class DPUpdate {
    public static void setPersonalRec(boolean enabled) {
    }
}
