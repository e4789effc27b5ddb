/*
 * Formats an ad's info for reports as "type/code/network/ecpm".
 */
package app.main.core.ad;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.google.common.base.Strings;

public class AdInfoFormatter {

    /**
     * Network and eCPM are empty when there is no eCPM info (for example before the ad has shown).
     */
    public static String format(MediationAdEcpmInfo ecpmInfo, String adType, String codeId) {
        String network = ecpmInfo == null ? "" : Strings.nullToEmpty(ecpmInfo.getSdkName());
        String ecpm = ecpmInfo == null ? "" : Strings.nullToEmpty(ecpmInfo.getEcpm());
        return Strings.nullToEmpty(adType) + "/" + Strings.nullToEmpty(codeId) + "/" + network + "/" + ecpm;
    }
}
