/*
 * Shows the reward result popup.
 */
package common.app.core.util;

import android.app.Activity;

import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.obbevel.mygold.dialog.QuickWithdrawSuccessDialog;

public class DialogUtils {
    public static void showReward(Activity activity, ChatsServiceBackend.GetRewardRes res) {
        new g.o.b.a_2.a_3(activity).d(new QuickWithdrawSuccessDialog(activity, res)).H();
    }
}
