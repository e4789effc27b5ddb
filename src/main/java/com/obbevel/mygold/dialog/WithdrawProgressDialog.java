/*
 * Full-screen dialog that shows a reward amount, a user name and an optional level flag from a
 * ReportRewardRes. It keeps ProgressState.showing in step: true after onShow(), false after onDismiss().
 */
package com.obbevel.mygold.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.impl.FullScreenPopupView;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.obbevel.mygold.withdraw.ProgressState;
import com.obbevel.xiaoxiao.R;

import com.google.common.base.Strings;

public class WithdrawProgressDialog extends FullScreenPopupView {

    public ChatsServiceBackend.ReportRewardRes reward;

    public WithdrawProgressDialog(@NonNull Context context, ChatsServiceBackend.ReportRewardRes reward) {
        super(context);
        this.reward = reward;
    }

    private void onCloseClicked(View v) {
        dismiss();
    }

    @Override
    public void onCreate() {
        // reward must be non-null, because its fields are read without checks; super.onCreate() is not
        // called here.
        findViewById(R.id.close).setOnClickListener(this::onCloseClicked);
        ((TextView) findViewById(R.id.amount)).setText(reward.rewardNum);
        ((TextView) findViewById(R.id.name)).setText(reward.username);
        TextView flagTv = findViewById(R.id.flag);
        // INVISIBLE rather than GONE keeps the flag's space, so the other views do not shift.
        if (Strings.isNullOrEmpty(reward.lvFlag)) {
            flagTv.setVisibility(View.INVISIBLE);
        } else {
            flagTv.setText(reward.lvFlag);
            flagTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        ProgressState.showing = false;
    }

    @Override
    public void onShow() {
        super.onShow();
        ProgressState.showing = true;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.withdraw_progress_dlg;
    }
}
