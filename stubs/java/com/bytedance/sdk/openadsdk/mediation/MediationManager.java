/*
 * Stand-in for the Pangle (CSJ) SDK's mediation manager: it keeps the user segment last set.
 */
package com.bytedance.sdk.openadsdk.mediation;

import com.bytedance.sdk.openadsdk.mediation.init.MediationConfigUserInfoForSegment;

public class MediationManager {
    private MediationConfigUserInfoForSegment userInfoForSegment;

    public void setUserInfoForSegment(MediationConfigUserInfoForSegment userInfo) {
        this.userInfoForSegment = userInfo;
    }
}
