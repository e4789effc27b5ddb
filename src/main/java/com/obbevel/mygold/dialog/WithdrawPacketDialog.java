/*
 * Full-screen dialog that shows a ReportRewardRes's wddlg text as HTML, with both the close icon
 * and the button calling dismiss().
 */
package com.obbevel.mygold.dialog;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.impl.FullScreenPopupView;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.obbevel.xiaoxiao.R;

public class WithdrawPacketDialog extends FullScreenPopupView {

    public ChatsServiceBackend.ReportRewardRes reward;

    public WithdrawPacketDialog(@NonNull Context context, ChatsServiceBackend.ReportRewardRes reward) {
        super(context);
        this.reward = reward;
    }

    /**
     * reward must be non-null, because wddlg is read without a check. super.onCreate() runs before the
     * listeners are attached.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        findViewById(R.id.img_dialog_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(R.id.tv_dialog_bt).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        TextView desc = findViewById(R.id.tv_dialog_desc);
        desc.setText(Html.fromHtml(reward.wddlg));
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_withdraw_packet;
    }
}
