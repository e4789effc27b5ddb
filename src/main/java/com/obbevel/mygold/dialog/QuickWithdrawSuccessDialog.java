/*
 * Full-screen result dialog driven by a GetRewardRes: onCreate() binds the layout, fills title,
 * description and button from the reward as HTML, and picks a visual style from reward.style. The
 * reward's action decides the ad handling. "intstAd" loads an ad in onCreate() and shows it in onDismiss(), while
 * "showAd" shows one at once and reveals the ad container. onDismiss() also registers with EventBusHelper
 * and drops the binding, and onShow() unregisters and records which style was shown in
 * DialogStatusHelper.
 */
package com.obbevel.mygold.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.lxj.xpopup.impl.FullScreenPopupView;
import com.obbevel.mygold.ad.AdLoader;
import com.obbevel.mygold.ad.AdShower;
import com.obbevel.mygold.base.EventAwareDialog;
import com.obbevel.mygold.base.EventBusHelper;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.obbevel.mygold.databinding.DialogQuickWithdrawSuccessBinding;
import com.obbevel.mygold.event.RewardActionEvent;
import com.obbevel.mygold.withdraw.DialogStatusHelper;
import com.obbevel.xiaoxiao.R;

import ui.click.ClickCallback;

import com.google.common.base.Strings;

import org.greenrobot.eventbus.EventBus;

public class QuickWithdrawSuccessDialog extends FullScreenPopupView implements EventAwareDialog {
    public DialogQuickWithdrawSuccessBinding binding;
    public ChatsServiceBackend.GetRewardRes reward;

    public QuickWithdrawSuccessDialog(@NonNull Context context, ChatsServiceBackend.GetRewardRes reward) {
        super(context);
        this.reward = reward;
    }

    private void onCloseClicked(View v) {
        dismiss();
    }

    /**
     * Rebinds on every call, since onDismiss() nulls binding. With a null reward only the close button is
     * wired and the layout's defaults stay.
     */
    @Override
    public void onCreate() {
        binding = DialogQuickWithdrawSuccessBinding.bind(getPopupImplView());
        binding.ivClose.setOnClickListener(this::onCloseClicked);

        if (this.reward == null) {
            return;
        }

        // param0 is what gets loaded here; the matching show in onDismiss() passes both param1 and param0.
        if ("intstAd".equals(this.reward.action)) {
            AdLoader.preload(getContext(), reward.param0);
        }
        if ("showAd".equals(this.reward.action)) {
            AdShower.show((Activity) getContext(), reward.param1);
            binding.adContainer.setVisibility(View.VISIBLE);
        }

        binding.tvTitle.setText(Html.fromHtml(Strings.nullToEmpty(this.reward.title)));
        // The description view is hidden when desc is null or empty; otherwise desc is rendered as
        // HTML.
        if (Strings.isNullOrEmpty(this.reward.desc)) {
            binding.tvDesc.setVisibility(View.GONE);
        } else {
            binding.tvDesc.setText(Html.fromHtml(Strings.nullToEmpty(this.reward.desc)));
        }
        binding.tvButton.setText(Html.fromHtml(Strings.nullToEmpty(this.reward.button)));
        binding.tvButton.setOnClickListener(new ClickCallback() {
            @Override
            public void onClicked(View v) {
                // The event carries the action and both params and is only sent when the action
                // is not null or empty; dismiss() runs either way.
                if (!Strings.isNullOrEmpty(reward.action)) {
                    EventBus.getDefault().post(new RewardActionEvent(reward.action, reward.param0, reward.param1));
                }
                QuickWithdrawSuccessDialog.this.dismiss();
            }
        });
        if (binding != null) {
            // Style 0 leaves the decorations visible. Any other style makes them INVISIBLE, which
            // keeps their space, and hides both style layouts.
            if (this.reward.style == 0) {
                binding.altStyleLayout.setVisibility(View.GONE);
                if (TextUtils.equals("com.example.appone", "com.example.apptwo")) {
                    binding.primaryDecoration.setVisibility(View.INVISIBLE);
                    binding.secondaryDecoration.setVisibility(View.GONE);
                    binding.defaultStyleLayout.setVisibility(View.VISIBLE);
                } else {
                    binding.primaryDecoration.setVisibility(View.VISIBLE);
                    binding.secondaryDecoration.setVisibility(View.VISIBLE);
                    binding.defaultStyleLayout.setVisibility(View.GONE);
                }
            } else {
                binding.defaultStyleLayout.setVisibility(View.GONE);
                if (TextUtils.equals("com.example.appone", "com.example.apptwo")) {
                    binding.primaryDecoration.setVisibility(View.INVISIBLE);
                    binding.secondaryDecoration.setVisibility(View.GONE);
                    binding.altStyleLayout.setVisibility(View.VISIBLE);
                } else {
                    binding.primaryDecoration.setVisibility(View.INVISIBLE);
                    binding.secondaryDecoration.setVisibility(View.INVISIBLE);
                    binding.altStyleLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onDismiss() {
        // The interstitial is shown before super.onDismiss(), using the same reward params as the load in
        // onCreate().
        if (this.reward != null && "intstAd".equals(this.reward.action)) {
            AdLoader.show((Activity) getContext(), this.reward.param1, this.reward.param0);
        }
        super.onDismiss();
        register();
        // Dropped here; onCreate() builds a fresh binding the next time it runs.
        binding = null;
    }

    @Override
    public void onShow() {
        super.onShow();
        unregister();
        // A null reward records nothing. Style 0 marks the default style as shown, and any other
        // value marks the alternate one.
        if (this.reward != null) {
            if (this.reward.style == 0) {
                DialogStatusHelper.setDefaultStyleShown(getContext(), true);
            } else {
                DialogStatusHelper.setAltStyleShown(getContext(), true);
            }
        }
    }

    @Override
    public void register() {
        EventBusHelper.register(this);
    }

    @Override
    public void unregister() {
        EventBusHelper.unregister(this);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_quick_withdraw_success;
    }
}
