/*
 * Stand-in for the Pangle (CSJ) SDK's mediation manager: the user segment it is given is not used.
 */
package com.bytedance.sdk.openadsdk.mediation;

import com.bytedance.sdk.openadsdk.mediation.init.MediationConfigUserInfoForSegment;

public class MediationManager {
    public void setUserInfoForSegment(MediationConfigUserInfoForSegment userInfo) {
    }
}
