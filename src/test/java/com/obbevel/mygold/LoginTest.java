/*
 * Robolectric tests of the login flow on MainActivityV2: the login dialog and its agreement links
 * and checkbox, the WeChat request, and the handling of LoginResultEvent. The test instance
 * subscribes to EventBus, so posted reward actions and LoginDialogEvents build up in events. Every
 * test must call open, because tearDown takes the stored controller through pause, stop and
 * destroy. Probe records the title and button that reach loginWithWechat from the dialog path.
 */
package com.obbevel.mygold;

import static com.obbevel.mygold.TestBackend.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.obbevel.mygold.event.RewardActionEvent;
import com.obbevel.mygold.login.LoginDialog;
import com.obbevel.mygold.message.LoginDialogEvent;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.xiaoxiao.R;

import org.greenrobot.eventbus.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.util.*;

import common.app.core.event.*;

/** Login dialog, WeChat request and login results on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * The toast shown when WeChat can't be opened ("cannot open WeChat, please install WeChat
     * first"). The tests use it to tell that a WeChat login was tried.
     */
    static final String NO_WECHAT = "无法打开微信，请先安装微信";
    /**
     * Set by open and used by tearDown, so a test that never calls open fails in tearDown with a
     * NullPointerException.
     */
    ActivityController<? extends MainActivityV2> controller;
    final List<Object> events = new ArrayList<>();

    /** Main screen whose dialog login call is recorded. */
    public static class Probe extends MainActivityV2 {
        String title, button;

        @Override
        public void loginWithWechat(String title, String button, String tips, String state) {
            this.title = title;
            this.button = button;
            super.loginWithWechat(title, button, tips, state);
        }
    }

    @Subscribe
    public void on(RewardActionEvent e) {
        events.add(e.getAction());
    }

    @Subscribe
    public void on(LoginDialogEvent e) {
        events.add(e);
    }

    @Before
    public void setUp() {
        clean();
        // forceRelogin is static, and loginResults sets it, so it is reset before each test.
        AppServer.forceRelogin = false;
        // The instance is unregistered in tearDown. Without that, instances from earlier tests
        // would keep collecting events.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        controller.pause().stop().destroy();
    }

    <T extends MainActivityV2> T open(Class<T> cls) {
        ActivityController<T> c = Robolectric.buildActivity(cls).setup();
        controller = c;
        return c.get();
    }

    static LoginDialog dialog(MainActivityV2 a) {
        return popup(a, LoginDialog.class);
    }

    static boolean reported(String action, String stage) {
        return log("action=" + action, "stage=" + stage) != null;
    }

    /** The login button opens the dialog; the ticked box sends the WeChat request, which finds no WeChat. */
    @Test
    public void loginButtonOpensDialogAndRequestsWechat() {
        MainActivityV2 a = open(MainActivityV2.class);
        a.findViewById(R.id.login).performClick();
        idle(0);
        LoginDialog d = dialog(a);
        assertNotNull(d);
        assertTrue(reported("loginDialogShow", "showDialog"));
        assertTrue(reported("pageEnter", "LoginDialog"));

        Spanned text = (Spanned) d.agreementText.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // There are three spans: the first toggles the checkbox, the second opens the user policy
        // and the third opens the privacy policy.
        assertEquals(3, spans.length);
        spans[1].onClick(d.agreementText);
        Intent page = next();
        assertEquals(PrivacyWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://www.policy.example/html/user-policy-xx.html", page.getStringExtra("url"));
        spans[2].onClick(d.agreementText);
        page = next();
        assertEquals("https://www.policy.example/html/privacy-policy-xx.html", page.getStringExtra("url"));
        // The first span toggles: one tap ticks the box and hides the tips, and a second tap shows
        // the tips again.
        spans[0].onClick(d.agreementText);
        assertTrue(d.checkBox.isChecked());
        assertEquals(View.GONE, d.tipsLayout.getVisibility());
        spans[0].onClick(d.agreementText);
        assertEquals(View.VISIBLE, d.tipsLayout.getVisibility());

        d.findViewById(R.id.tv_checkbox_left).performClick();
        assertTrue(d.checkBox.isChecked());
        d.findViewById(R.id.tv_login).performClick();
        idle(0);
        // After the ticked login, the dialog is gone, its tips animation is cleared and the
        // activity marks a WeChat login as pending.
        assertNull(dialog(a));
        assertNull(d.tipsAnimator);
        assertTrue(a.wechatLoginPending);
        assertEquals(NO_WECHAT, ShadowToast.getTextOfLatestToast());
        assertTrue(reported("loginWechat", "noinstall"));
        assertTrue(reported("pageExit", "LoginDialog"));
    }

    /** Unticked: login waits for a login result; the tip ticks the box; close posts LoginDialogEvent. */
    @Test
    public void untickedBoxWaitsForLoginAndCloseRunsDismissAction() {
        MainActivityV2 a = open(MainActivityV2.class);
        send(new RewardActionEvent("login"));
        LoginDialog d = dialog(a);
        // With the box unticked, the tap is reported as clickLogin, but no WeChat request is made
        // and the same dialog stays open.
        d.findViewById(R.id.tv_login).performClick();
        idle(0);
        assertTrue(reported("loginBt", "clickLogin"));
        assertFalse(a.wechatLoginPending);
        assertTrue(d == dialog(a));
        // A successful LoginResultEvent then closes the dialog, and the toast shows that a WeChat
        // login was tried.
        send(new LoginResultEvent(true, new LoginResultEvent.LoginResponse()));
        assertNull(dialog(a));
        assertEquals(NO_WECHAT, ShadowToast.getTextOfLatestToast());

        send(new RewardActionEvent("login"));
        d = dialog(a);
        // Tapping the tips area ticks the box and hides the tips.
        d.findViewById(R.id.cl_check_box_tips).performClick();
        assertTrue(d.checkBox.isChecked());
        assertEquals(View.GONE, d.tipsLayout.getVisibility());
        d.findViewById(R.id.tv_close).performClick();
        idle(0);
        assertNull(dialog(a));
        assertTrue(events.stream().anyMatch(e -> e instanceof LoginDialogEvent));
    }

    /** A silent RequireLoginEvent asks WeChat at once; otherwise the dialog opens, empty title from the config. */
    @Test
    public void requireLoginSilentOrDialogWithConfigFallback() {
        Probe a = open(Probe.class);
        // The config title is saved and put back at 474, before the asserts, so a failing assert
        // cannot leave CfgTitle for other tests.
        String title = AppServer.getConfig(a).loginTitle;
        AppServer.getConfig(a).loginTitle = "CfgTitle";
        RequireLoginEvent silent = new RequireLoginEvent();
        silent.silent = true;
        silent.state = "s1";
        send(silent);
        assertNull(dialog(a));
        // Silent login goes to WeChat without going through loginWithWechat, so Probe recorded no
        // title.
        assertNull(a.title);
        assertEquals(NO_WECHAT, ShadowToast.getTextOfLatestToast());

        RequireLoginEvent withDialog = new RequireLoginEvent();
        // No title is set, so the title that reaches loginWithWechat comes from the config.
        withDialog.button = "Go";
        send(withDialog);
        assertNotNull(dialog(a));
        AppServer.getConfig(a).loginTitle = title;
        assertEquals("CfgTitle", a.title);
        assertEquals("Go", a.button);
    }

    /** Success: isNew stored, coin dialog or toast, onLoginResult; failure: conflict switches account, else message. */
    @Test
    public void loginResults() {
        MainActivityV2 a = open(MainActivityV2.class);
        LoginResultEvent.LoginResponse r = new LoginResultEvent.LoginResponse();
        r.isNew = true;
        r.message = "Welcome";
        r.rmb = "1.5";
        send(new LoginResultEvent(true, r));
                // isNew is stored as 1 for true and 0 for false, and -1 here would mean nothing
                // was written.
                assertEquals(1, kv().getInt("isNew", -1));
        // With rmb 1.5, the success path shows a coin dialog with "+1.5" instead of a toast.
        Dialog coin = ShadowDialog.getLatestDialog();
        assertEquals("+1.5", ((TextView) coin.findViewById(R.id.tv_coin)).getText().toString());
        coin.findViewById(R.id.coin_get).performClick();
        idle(0);
        assertFalse(coin.isShowing());
        assertTrue(events.contains("withdraw"));
        // The stage and the code -1 come from a step that runs off the main thread, so the test
        // waits for the record.
        await(() -> reported("getSessionFailed", "SecurityDevice"));
        assertNotNull(log("action=getSessionFailed", "code=-1"));

        r.isNew = false;
        r.rmb = "0";
        send(new LoginResultEvent(true, r));
        assertEquals(0, kv().getInt("isNew", -1));
        // With rmb "0", no coin dialog is shown, only the "login succeeded" toast.
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());

        r.error = "conflict";
        send(new LoginResultEvent(false, r));
        // The "conflict" error shows a dialog whose "confirm switching account" button sets
        // forceRelogin and starts a new WeChat login.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定切换帐号").performClick();
        idle(0);
        assertTrue(AppServer.forceRelogin);
        assertTrue(a.wechatLoginPending);
        assertEquals(NO_WECHAT, ShadowToast.getTextOfLatestToast());

        r.error = "other";
        r.message = "Bad code";
        send(new LoginResultEvent(false, r));
        View failure = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Any other error shows a "login failed" dialog that includes the response message.
        assertNotNull(find(failure, "登录失败"));
        assertNotNull(find(failure, "Bad code"));
    }
}
