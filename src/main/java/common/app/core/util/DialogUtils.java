/*
 * Shows the reward result popup.
 */
package common.app.core.util;

import android.app.Activity;

import com.lxj.xpopup.XPopup;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.obbevel.mygold.dialog.QuickWithdrawSuccessDialog;

public class DialogUtils {
    /**
     * Wraps the reward result in a new QuickWithdrawSuccessDialog and shows it through an XPopup
     * builder bound to the activity, so each call opens a fresh popup.
     */
    public static void showReward(Activity activity, ChatsServiceBackend.GetRewardRes res) {
        new XPopup.Builder(activity).asCustom(new QuickWithdrawSuccessDialog(activity, res)).show();
    }
}
