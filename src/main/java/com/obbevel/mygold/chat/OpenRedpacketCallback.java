/*
 * Handles the server's reply to an open request sent by RedpackDialog.openRedpacket. Every parsed
 * result goes to the callback first, then the RedpacketNewView changes by state. State 10 brings
 * back the opening control and shows a message popup. State 0 hands over to RedPacketOpenedDialog,
 * but not sooner than 500 after the request started. Any other state hides all controls and shows
 * the message. Transport failures and responses that could not be read only show a network-error
 * toast.
 */
package com.obbevel.mygold.chat;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.obbevel.xiaoxiao.R;

import com.google.common.base.Strings;
import com.lxj.xpopup.XPopup;

import retrofit2.Call;
import retrofit2.Response;

import shared.app.core.ad.ActionListener;
import com.obbevel.mygold.withdraw.DialogStatusHelper;
import common.app.core.util.ApiCallback;
import com.obbevel.mygold.utils.TimeUtils;
import shared.app.core.util.ToastUtils;

public class OpenRedpacketCallback extends ApiCallback<ChatsServiceBackend.OpenRedpacketRes> {
    private final RedpackDialog.RedpackCallback callback;
    private final RedpackDialog.RedpacketNewView redpacketView;
    private final int type;
    private final Activity activity;
    private final long startTime;
    private ActionListener listener;

    /**
     * openRedpacket passes the same Activity as both context and activity. context goes to
     * ApiCallback, and activity is used for toasts and dialogs.
     */
    public OpenRedpacketCallback(Activity context, RedpackDialog.RedpackCallback callback, RedpackDialog.RedpacketNewView redpacketView, int type, Activity activity, long startTime, ActionListener listener) {
        super(context);
        this.callback = callback;
        this.redpacketView = redpacketView;
        this.type = type;
        this.activity = activity;
        this.startTime = startTime;
        this.listener = listener;
    }

    /**
     * Calls dismiss() on the view, then DialogStatusHelper.markOpened, and then shows the opened dialog
     * with the response, in that order.
     */
    public static void finishOpen(RedpackDialog.RedpacketNewView redpacketView, Activity activity, ChatsServiceBackend.OpenRedpacketRes redpacketRes, RedpackDialog.RedpackCallback callback, ActionListener listener) {
        redpacketView.dismiss();
        DialogStatusHelper.markOpened(activity);
        RedPacketOpenedDialog.show(activity, redpacketRes, callback, listener);
    }

    @Override
    public void onFailure(Call<ChatsServiceBackend.OpenRedpacketRes> call, Throwable t) {
        ToastUtils.show(activity, "网络异常，请稍后再试");
    }

    @Override
    public void onResponse(Call<ChatsServiceBackend.OpenRedpacketRes> call, Response<ChatsServiceBackend.OpenRedpacketRes> response) {
        if (response.isSuccessful() && response.body() != null) {
            final ChatsServiceBackend.OpenRedpacketRes redpacketRes = response.body();
            if (callback != null) {
                callback.onResult(redpacketRes.state, redpacketRes.message);
            }
            // State 10 brings back the control that matches the response's style, not the stored
            // packet's style. Type 1 also shows the label again.
            if (response.body().state == 10) {
                View openButton = redpacketView.findViewById(R.id.open_red_packet);
                View openButtonLabel = redpacketView.findViewById(R.id.open_red_packet2);
                View dragableArea = redpacketView.findViewById(R.id.dragable_area);
                View shakeArea = redpacketView.findViewById(R.id.shake_open);
                View coinView = redpacketView.findViewById(R.id.coin_rotate);

                coinView.setVisibility(View.INVISIBLE);
                if (type == 1) {
                    openButtonLabel.setVisibility(View.VISIBLE);
                }
                if (redpacketRes.style == 0) {
                    openButton.setVisibility(View.VISIBLE);
                } else if (redpacketRes.style == 1) {
                    dragableArea.setVisibility(View.VISIBLE);
                } else if (redpacketRes.style == 2) {
                    shakeArea.setVisibility(View.VISIBLE);
                }

                // The popup shows the response's title and desc. It is built with a null third
                // argument.
                new XPopup.Builder(activity).asConfirm(Html.fromHtml(response.body().title), Html.fromHtml(response.body().desc), null).show();
            } else if (response.body().state == 0) {
                long now = TimeUtils.now();
                // Keeps the coin visible for at least 500 units. For example, startTime 1000 with
                // a reply at 1200 waits 300 more. A reply at 1600 finishes at once. Math.min keeps
                // the delay at or below 500.
                if (now > startTime + 500) {
                    finishOpen(redpacketView, activity, redpacketRes, callback, listener);
                } else {
                    redpacketView.postDelayed(() -> finishOpen(redpacketView, activity, redpacketRes, callback, listener), Math.min(500, 500 - (TimeUtils.now() - startTime)));
                }
            } else {
                // Any other state makes "more" visible and replaces its text when the response
                // provides one. The packet can no longer be opened from this view.
                TextView more = redpacketView.findViewById(R.id.more);
                more.setVisibility(View.VISIBLE);

                if (!Strings.isNullOrEmpty(redpacketRes.more)) {
                    more.setVisibility(View.VISIBLE);
                    more.setText(redpacketRes.more);
                }
                TextView desc = redpacketView.findViewById(R.id.desc);
                View openButton = redpacketView.findViewById(R.id.open_red_packet);
                View openButtonLabel = redpacketView.findViewById(R.id.open_red_packet2);
                View dragableArea = redpacketView.findViewById(R.id.dragable_area);
                View shakeArea = redpacketView.findViewById(R.id.shake_open);
                View coinView = redpacketView.findViewById(R.id.coin_rotate);
                openButton.setVisibility(View.INVISIBLE);
                openButtonLabel.setVisibility(View.GONE);
                dragableArea.setVisibility(View.INVISIBLE);
                shakeArea.setVisibility(View.INVISIBLE);
                coinView.setVisibility(View.INVISIBLE);

                desc.setText(Strings.nullToEmpty(response.body().message));
            }
        } else {
            ToastUtils.show(activity, "网络异常，请稍后再试");
        }
    }
}
