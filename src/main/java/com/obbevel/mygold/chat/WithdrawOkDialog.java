/*
 * A centred message popup for a finished withdrawal: the text and an OK button. OK closes the
 * popup and then runs onOk.
 */
package com.obbevel.mygold.chat;

import android.app.Activity;
import android.text.Html;

import com.lxj.xpopup.core.BasePopupView;

import com.lxj.xpopup.XPopup;

public class WithdrawOkDialog {
    public static void show(Activity activity, String text, Runnable onOk) {
        BasePopupView[] popup = new BasePopupView[1];
        popup[0] = new XPopup.Builder(activity).asConfirm("", Html.fromHtml(text), null, "确定", () -> {
            popup[0].dismiss();
            onOk.run();
        }, null, true, 0).show();
    }
}
