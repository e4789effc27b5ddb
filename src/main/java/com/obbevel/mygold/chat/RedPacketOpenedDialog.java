/*
 * The popup shown once a red packet is opened (OpenRedpacketRes, state 0) or when the "more" link
 * of an already resolved packet (GetRedpacketRes) is tapped. It shows the title, the description
 * or message, the amount and the "more" text, all as HTML, with an OK button. However it is
 * closed, the callback's onClose runs once, after the dismissal.
 */
package com.obbevel.mygold.chat;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;

import com.lxj.xpopup.XPopup;

import shared.app.core.ad.ActionListener;

public class RedPacketOpenedDialog {
    public static void show(Activity activity, ChatsServiceBackend.OpenRedpacketRes res, RedpackDialog.RedpackCallback callback, ActionListener listener) {
        open(activity, callback, res.title, res.desc, res.amount, res.more);
    }

    public static void show(Activity activity, ChatsServiceBackend.GetRedpacketRes res, RedpackDialog.RedpackCallback callback, ActionListener listener) {
        open(activity, callback, res.title, res.message, null, res.more);
    }

    private static void open(Activity activity, RedpackDialog.RedpackCallback callback, String... texts) {
        new XPopup.Builder(activity).asCustom(new OpenedView(activity, callback, texts)).show();
    }

    static final class OpenedView extends CenterPopupView {
        /** Text sizes (sp) of title, description, amount and "more". */
        private static final float[] SIZES = {20f, 15f, 30f, 13f};
        private static final int RED = Color.rgb(0xE5, 0x3E, 0x30);
        private final RedpackDialog.RedpackCallback callback;
        private final String[] texts;

        OpenedView(Context context, RedpackDialog.RedpackCallback callback, String[] texts) {
            super(context);
            this.callback = callback;
            this.texts = texts;
        }

        @Override
        public int getMaxWidth() {
            return getResources().getDisplayMetrics().widthPixels * 4 / 5;
        }

        /**
         * The content is built in code: one centred line per non-empty text, then the OK button.
         */
        @Override
        protected View createImplView() {
            Context ctx = getContext();
            LinearLayout card = new LinearLayout(ctx);
            card.setOrientation(LinearLayout.VERTICAL);
            card.setGravity(Gravity.CENTER_HORIZONTAL);
            card.setBackgroundColor(Color.WHITE);
            card.setPadding(dp(20), dp(20), dp(20), dp(20));
            card.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            for (int i = 0; i < texts.length; i++) {
                if (TextUtils.isEmpty(texts[i])) {
                    continue;
                }
                TextView line = new TextView(ctx);
                line.setText(Html.fromHtml(texts[i]));
                line.setTextSize(SIZES[i]);
                line.setGravity(Gravity.CENTER);
                line.setTextColor(i == 2 ? RED : Color.DKGRAY);
                card.addView(line);
            }
            TextView ok = new TextView(ctx);
            ok.setText("知道了");
            ok.setTextSize(16f);
            ok.setTextColor(Color.WHITE);
            ok.setBackgroundColor(RED);
            ok.setGravity(Gravity.CENTER);
            ok.setOnClickListener(v -> dismiss());
            LinearLayout.LayoutParams okParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(44));
            okParams.topMargin = dp(20);
            card.addView(ok, okParams);
            return card;
        }

        @Override
        public void onDismiss() {
            super.onDismiss();
            if (callback != null) {
                callback.onClose();
            }
        }
    }
}
