/*
 * A centred message popup for a finished withdrawal: the text and an OK button. OK closes the
 * popup and then runs onOk.
 */
package com.obbevel.mygold.chat;

import android.app.Activity;
import android.text.Html;

import com.lxj.xpopup.core.BasePopupView;

import g.o.b.a_2;

public class WithdrawOkDialog {
    public static void show(Activity activity, String text, Runnable onOk) {
        BasePopupView[] popup = new BasePopupView[1];
        popup[0] = new a_2.a_3(activity).c("", Html.fromHtml(text), null, "确定", () -> {
            popup[0].p();
            onOk.run();
        }, null, true, 0).H();
    }
}
