/*
 * Centered re-login prompt. onCreate() fills the title, description and button from public fields the
 * caller sets beforehand, builds a description with clickable agreement links that open
 * PrivacyWebActivity, and wires the confirm and close buttons. Every tap is logged through
 * report(), which measures time since onShow() stamped startTime. The confirm button runs the
 * constructor's callback after dismiss(), and the close button only calls dismiss().
 */
package com.obbevel.mygold.login;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.obbevel.mygold.PrivacyWebActivity;
import com.obbevel.mygold.text.SpannableBuilder;
import com.obbevel.mygold.utils.Reporter;
import com.obbevel.mygold.utils.ScreenUtils;
import com.obbevel.mygold.utils.TimeUtils;
import com.obbevel.xiaoxiao.R;

import java.util.Map;

public class LoginAgainDialog extends CenterPopupView {


    /**
     * Optional; the confirm button skips it when null.
     */
    public Runnable callback;
    /**
     * title, desc, policyUrl and buttonText are read in onCreate(), so they must be set before it runs.
     * An empty title or buttonText leaves the layout's own text.
     */
    public String title;
    public String desc;

    public String policyUrl;
    public String buttonText;

    public LoginAgainDialog(@NonNull Context context, final Runnable callback) {
        super(context);
        this.callback = callback;
    }

    public long startTime;

    @Override
    public void onCreate() {
        super.onCreate();
        TextView tv_title = findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(Html.fromHtml(title));
        }

        TextView tv_desc = findViewById(R.id.desc);
        // Without desc, the text is the standard consent line with user-agreement and
        // privacy-policy links, each opening a fixed page.
        if (TextUtils.isEmpty(desc)) {
            tv_desc.setText(
                    SpannableBuilder.create()
                            .append("我已阅读并同意").color(R.color.black)
                            .append("「用户协议」").color(R.color.dodgerblue)
                            .clickable(tv_desc, new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View view) {
                                Log.i("LoginAgainDialog", "onClick: 用户协议");
                                report("user_policy_btn", "showPrivacy", null);
                                Intent intent = new Intent(view.getContext(), PrivacyWebActivity.class);
                                intent.putExtra("url", "https://www.policy-host.example/html/user-policy-xx.html");
                                view.getContext().startActivity(intent);
                            }

                            // Overriding without calling super skips ClickableSpan's default link
                            // colour and underline, so the builder's colour stays and no underline
                            // is drawn.
                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                ds.setUnderlineText(false);
                            }
                        })
                            .append("和").color(R.color.black)
                            .append("「隐私政策」").color(R.color.dodgerblue)
                            .clickable(tv_desc, new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View view) {
                                Log.i("LoginAgainDialog", "onClick: 隐私政策");
                                report("privacy_detail_btn", "showPrivacy", null);
                                Intent intent = new Intent(view.getContext(), PrivacyWebActivity.class);
                                intent.putExtra("url", "https://www.policy-host.example/html/privacy-policy-xx.html");
                                view.getContext().startActivity(intent);

                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                ds.setUnderlineText(false);
                            }
                        })
                            .build()
            );
        } else {
            // With desc, the caller's text is followed by an auto-renewal agreement link that uses
            // policyUrl and a membership agreement link that reuses the fixed user-policy page.
            tv_desc.setText(
                    SpannableBuilder.create()
                            .append(desc).color(R.color.black)
                            .append("「自动续费协议」").color(R.color.dodgerblue)
                            .clickable(tv_desc, new ClickableSpan() {
                                @Override
                                public void onClick(@NonNull View view) {
                                    // The tap is reported even when policyUrl is empty and no page
                                    // opens.
                                    report("agreement_url_bt", "showPrivacy", null);
                                    if (!TextUtils.isEmpty(policyUrl)) {
                                        Intent intent = new Intent(view.getContext(), PrivacyWebActivity.class);
                                        intent.putExtra("url", policyUrl);
                                        view.getContext().startActivity(intent);
                                    }
                                }

                                @Override
                                public void updateDrawState(@NonNull TextPaint ds) {
                                    ds.setUnderlineText(false);
                                }
                            })
                            .append("和").color(R.color.black)
                            .append("「会员服务协议」").color(R.color.dodgerblue)
                            .clickable(tv_desc, new ClickableSpan() {
                                @Override
                                public void onClick(@NonNull View view) {
                                    report("user_policy_btn", "showPrivacy", null);
                                    Intent intent = new Intent(view.getContext(), PrivacyWebActivity.class);
                                    intent.putExtra("url", "https://www.policy-host.example/html/user-policy-xx.html");
                                    view.getContext().startActivity(intent);
                                }

                                @Override
                                public void updateDrawState(@NonNull TextPaint ds) {
                                    ds.setUnderlineText(false);
                                }
                            })
                            .build()
            );
        }
        TextView btn = findViewById(R.id.default_btn);
        if (!TextUtils.isEmpty(buttonText)) {
            btn.setText(Html.fromHtml(buttonText));
        }
        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports first, then calls dismiss(), then runs the callback, so the event is logged
                // before the callback's work starts.
                report("default_btn", "loginAgain", null);
                dismiss();
                if (callback != null) {
                    callback.run();
                }
            }
        });
        findViewById(R.id.close_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                report("close_btn", "loginAgain", null);
                dismiss();
            }
        });
    }

    /**
     * Stamps startTime on this call, so every later report's span counts from here.
     */
    @Override
    public void onShow() {
        super.onShow();
        startTime = TimeUtils.now();
    }

    /**
     * The event source is the fully qualified class name, and the span runs from startTime to now.
     */
    public final void report(String action, String subId, Map<String, String> extra) {
        Reporter.report(this.getClass().getName(), "", startTime, TimeUtils.now(), action, subId, extra);
    }

    /**
     * Width is capped by ScreenUtils.getDialogMaxWidth for this context.
     */
    @Override
    public int getMaxWidth() {
        return ScreenUtils.getDialogMaxWidth(getContext());
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_login_again;
    }

}
