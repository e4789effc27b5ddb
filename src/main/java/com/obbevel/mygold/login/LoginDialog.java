/*
 * A full-screen login popup that only lets login go ahead in a way that depends on the user having
 * ticked an agreement checkbox. onCreate() sets up the views: it fills the agreement sentence with
 * clickable segments, starts an endless bounce on a tip bubble, and registers this class as the
 * click handler. Ticking the box hides the bubble, and tapping the bubble or the left label ticks
 * the box. onShow() and onDismiss() pair a show/dismiss report with PageTracker enter/exit calls, and every
 * report measures from startTime set in onCreate(). Callers should call setLoginListener before the user
 * taps, or the login and close taps fall back to reporting only.
 */
package com.obbevel.mygold.login;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.impl.FullScreenPopupView;
import com.obbevel.mygold.PrivacyWebActivity;
import com.obbevel.mygold.utils.Reporter;
import com.obbevel.xiaoxiao.R;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.google.common.collect.ImmutableMap;
import com.kongzue.dialog.interfaces.LoginListener;
import com.obbevel.mygold.utils.AnimatorUtils;
import com.obbevel.mygold.utils.ScreenUtils;
import com.obbevel.mygold.utils.PageTracker;
import com.obbevel.mygold.utils.TimeUtils;
import com.obbevel.mygold.text.SpannableBuilder;

import java.util.Map;

public class LoginDialog extends FullScreenPopupView implements View.OnClickListener {
    /**
     * Kept so onDismiss() can stop the infinite repeat; startTipsAnimation replaces it on each call, and
     * onDismiss() nulls it.
     */
    public ObjectAnimator tipsAnimator;
    public ViewGroup tipsLayout;
    /**
     * Read from the tip layout in onCreate() before the bounce starts; nothing else in this class reads
     * it.
     */
    public float tipsTranslationX;
    public CheckBox checkBox;
    public TextView agreementText, loginText, wxLoginDesc;
    public LoginListener loginListener;
    public Runnable dismissAction;
    public Activity activity;
    /**
     * Set once in onCreate() and passed as the start of every report window, so each event carries the
     * time since the views were set up.
     */
    public long startTime;

    public LoginDialog(@NonNull Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The API object is created from the application context and registered on every onCreate() call;
        // the instance is not kept afterwards.
        IWXAPI wxapi = WXAPIFactory.createWXAPI(getContext().getApplicationContext(), "YOUR_WX_APP_ID");
        wxapi.registerApp("YOUR_WX_APP_ID");

        startTime = TimeUtils.now();

        checkBox = findViewById(R.id.checkbox_1);
        // Fires on user taps and on programmatic setChecked alike, so the
        // checkBox.setChecked(true) calls in onClick also hide the tip.
        checkBox.setOnCheckedChangeListener(this::updateTipsVisibility);
        agreementText = findViewById(R.id.tv_checkbox);

        // The sentence is built from five segments: the first toggles the checkbox when tapped,
        // the two blue ones open PrivacyWebActivity, and the middle connector has no click span.
        // Each span turns underlining off in updateDrawState.
        SpannableBuilder spannable = SpannableBuilder.create()
                .append("你已阅读并同意")
                .color(R.color.black)
                .clickable(agreementText, new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // The span can be tapped only after onCreate() assigns checkBox; the check keeps
                        // a null field from throwing.
                        if (checkBox != null) {
                            checkBox.toggle();
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                })
                .append("「用户协议」")
                .color(R.color.dodgerblue)
                .clickable(agreementText, new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        Log.i("xxq", "onClick: 用户协议");
                        // The report goes out before the page opens. The clicked widget's context
                        // starts PrivacyWebActivity, with the page address passed under the "url"
                        // extra.
                        report("user_policy_btn", "showPrivacy", null);
                        // 跳转到用户协议页面
                        Intent intent = new Intent(widget.getContext(), PrivacyWebActivity.class);
                        intent.putExtra("url", "https://www.policy.example/html/user-policy-xx.html");
                        widget.getContext().startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                })
                .append("和")
                .color(R.color.black)
                .append("「隐私政策」")
                .color(R.color.dodgerblue)
                .clickable(agreementText, new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        Log.i("xxq", "onClick: 隐私政策");
                        // Mirrors the user-agreement span, but with its own report action and page
                        // address.
                        report("privacy_detail_btn", "showPrivacy", null);
                        // 跳转到隐私政策页面
                        Intent intent = new Intent(widget.getContext(), PrivacyWebActivity.class);
                        intent.putExtra("url", "https://www.policy.example/html/privacy-policy-xx.html");
                        widget.getContext().startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                })
                .build();

        // The text view needs clickable spans set on it for taps to reach these spans; this code
        // passes it to each clickable call and sets the result here.
        agreementText.setText(spannable);

        tipsLayout = findViewById(R.id.cl_check_box_tips);
        tipsTranslationX = tipsLayout.getTranslationX();
        tipsLayout.setOnClickListener(this);
        // Has to come after tipsLayout is looked up, because the animation targets that view.
        startTipsAnimation();

        loginText = findViewById(R.id.tv_login);
        loginText.setOnClickListener(this);
        findViewById(R.id.tv_close).setOnClickListener(this);
        findViewById(R.id.tv_checkbox_left).setOnClickListener(this);

        wxLoginDesc = findViewById(R.id.tv_wx_login_desc);
        // The static flag is read only here, so changing it later does not affect an open dialog.
        if (AppConfig.hideWxLogin) {
            wxLoginDesc.setVisibility(View.GONE);
        } else {
            wxLoginDesc.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDismiss() {
        // Cancelling stops the INFINITE repeat, and nulling drops the view reference; then the
        // dismissal is reported and the page exit tracked.
        if (tipsAnimator != null) {
            tipsAnimator.cancel();
            tipsAnimator = null;
        }
        report("loginDialogDismiss", "dismissDialog", null);
        PageTracker.trackExit(activity, "LoginDialog");
    }

    @Override
    public void onShow() {
        // The superclass step runs first, then the show event and PageTracker enter, which pairs
        // with trackExit in onDismiss().
        super.onShow();
        report("loginDialogShow", "showDialog", null);
        PageTracker.trackEnter(activity, "LoginDialog");
    }

    /**
     * Sends the concrete class name as the source, an empty second argument, and the window from
     * startTime to now; others may be null.
     */
    public final void report(String action, String message, Map<String, String> others) {
        Reporter.report(getClass().getName(),
                "", startTime, TimeUtils.now(),
                action, message, others);
    }

    /**
     * Keeps the tip visible exactly while the box is unticked, for both user and programmatic
     * changes.
     */
    private void updateTipsVisibility(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            tipsLayout.setVisibility(View.GONE);
        } else {
            tipsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @param loginListener  登录回调监听
     * @param dismissAction 对话框关闭回调
     */
    public void setLoginListener(LoginListener loginListener, Runnable dismissAction) {
        this.loginListener = loginListener;
        this.dismissAction = dismissAction;
    }

    /**
     * Run by PageTracker.runWhenLoggedIn. It notifies the listener with the login label and the
     * tv_login id, then calls dismiss() only when popupInfo is non-null.
     */
    private void onLoginCallback() {
        if (loginListener != null) {
            loginListener.onLogin("登录", R.id.tv_login);
        }
        if (popupInfo != null) dismiss();
    }

    /**
     * PageTracker decides when, or whether, onLoginCallback runs; this method does not call the
     * listener itself.
     */
    public final void requestLogin() {
        PageTracker.runWhenLoggedIn(activity, this::onLoginCallback);
    }

    public final void startTipsAnimation() {
        // Cancels a running predecessor so two animators do not drive the same view's properties
        // at once.
        if (tipsAnimator != null && tipsAnimator.isRunning()) {
            tipsAnimator.cancel();
        }

        // A new animator is built on each call and started right away, so a repeat call restarts
        // the bounce from its first frame.
        tipsAnimator = AnimatorUtils.bounce(tipsLayout, ObjectAnimator.REVERSE, ObjectAnimator.INFINITE,
                1500L,
                0f, ScreenUtils.dp(5f),
                0, ScreenUtils.dp(5f),
                0
        );

        tipsAnimator.start();
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_login;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_login) {
            // A true value (box unticked) goes through requestLogin. A false value (box ticked)
            // calls the listener directly and then dismiss().
            boolean unchecked = !checkBox.isChecked();
            report("loginBt", "clickLogin",
                    ImmutableMap.of("isChecked", "" + checkBox.isChecked()));
            if (unchecked) {
                requestLogin();
            } else {
                // With no listener set, the same click event is reported a second time with
                // identical values.
                if (loginListener != null) {
                    loginListener.onLogin("登录", R.id.tv_login);
                } else {
                    report("loginBt", "clickLogin",
                            ImmutableMap.of("isChecked", "" + checkBox.isChecked()));
                }
                dismiss();
            }
        } else if (id == R.id.tv_close) {
            report("tvClose", "clickClose", null);
            // dismiss() runs before dismissAction, so the caller's callback runs after that step.
            dismiss();
            if (dismissAction != null) {
                dismissAction.run();
            }
        } else if (id == R.id.tv_checkbox_left) {
            report("checkboxLeft", "clickCheckboxLeft", null);
            // setChecked already hides the tip through updateTipsVisibility; the explicit GONE
            // also covers the case where the box was already ticked, because no change event fires
            // then.
            checkBox.setChecked(true);
            tipsLayout.setVisibility(View.GONE);
        } else if (id == R.id.cl_check_box_tips) {
            report("checkBoxTips", "clickCheckBoxTips", null);
            checkBox.setChecked(true);
            tipsLayout.setVisibility(View.GONE);
        }
    }
}
