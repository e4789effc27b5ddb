/*
 * Drives how the main screen handles posted RewardActionEvents under Robolectric and checks which
 * activity each action starts, what it copies to the clipboard and which dialog ends up on top.
 * Each test starts the backend through TestBackend, wipes its recorded state with clean() and
 * registers itself on the default EventBus, so WithdrawEvent and SubscriberExceptionEvent
 * deliveries collect in events. tearDown unregisters it, so later tests in the same JVM do not
 * feed this list.
 */
package com.obbevel.mygold;

import static com.obbevel.mygold.TestBackend.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;

import com.obbevel.mygold.event.RewardActionEvent;
import com.obbevel.mygold.service.*;
import com.obbevel.xiaoxiao.R;

import org.greenrobot.eventbus.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.*;

import common.app.core.dialog.IdCardDialog;
import common.app.core.event.RequireLoginEvent;
import common.app.core.event.WithdrawEvent;

/** RewardActionEvent actions handled by BaseActivity.gotoPageWhenTop and MainActivityV2.gotoPage. */
@RunWith(RobolectricTestRunner.class)
public class ActionsTest {
    /**
     * Both subscribers append here; EventBus posts a SubscriberExceptionEvent when a subscriber
     * throws, so assertions that this list is empty also fail on a crashing handler.
     */
    final List<Object> events = new ArrayList<>();

    @Subscribe
    public void on(WithdrawEvent e) {
        events.add(e);
    }

    @Subscribe
    public void on(SubscriberExceptionEvent e) {
        events.add(e);
    }

    @Before
    public void setUp() {
        TestBackend.start();
        clean();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * p0 and p1 are the action's two parameters; for "web" they are the URL and the page title.
     */
    static void post(String action, String p0, String p1) {
        send(new RewardActionEvent(action, p0, p1));
    }

    static String clip(Activity a) {
        // If nothing was copied, getPrimaryClip returns null and this throws, so a missing copy
        // fails the test as an error.
        return a.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void actionsOpenTheirPages() throws Exception {
        MainActivityV2 a = main().get();
        // Drains the intent already started while the main screen opened, so the later next()
        // returns the page the confirm action opens.
        next();
        // The first parameter holds the dialog's texts plus a nested action, param0 and param1;
        // pressing the button labelled by "button" runs that nested action, here web with a URL
        // and a title.
        post("confirm", "{title:'T',desc:'D',button:'Go',cancel:'No',action:'web',param0:'http://h/p',param1:'Page'}", null);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Go").performClick();
        // idle(0) runs the queued looper tasks, so the click's handling and its OnOk report finish
        // before they are checked.
        idle(0);
        assertNotNull(log("action=OnOk"));
        Intent web = next();
        assertEquals(WebviewActivityPlus.class.getName(), web.getComponent().getClassName());
        assertEquals("http://h/p", web.getStringExtra("url"));
        assertEquals("Page", web.getStringExtra("title"));

        post("intstAd", "887000003", "scene");
        assertEquals("com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Portrait_Activity", next().getComponent().getClassName());

        // WeChat is registered with a MAIN/LAUNCHER filter so the package manager resolves a
        // launch intent for it; without one the wechat and share_wx actions have no activity to
        // start.
        ComponentName wx = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(wx);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(wx, launcher);
        post("wechat", "wx_t3", null);
        // wechat copies its first parameter to the clipboard and then opens WeChat; share_wx below
        // does the same with its text.
        assertEquals("wx_t3", clip(a));
        assertEquals(wx, next().getComponent());

        post("share_wx", "share text", null);
        assertEquals("share text", clip(a));
        assertEquals(wx, next().getComponent());

        post("bindmobile", null, null);
        assertEquals(BindMobileActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void idcardConfirmVerifiesTheLoggedInAccountOnly() {
        MainActivityV2 a = main().get();
        AppServer.setToken("");
        // With an empty token the idcard confirm must fail: the failure toast shows, the same
        // dialog stays on top and no WithdrawEvent is posted.
        post("idcard", null, null);
        IdCardDialog id = (IdCardDialog) top(a);
        id.findViewById(R.id.tv_idcard_confirm).performClick();
        // Verification finishes off the click, so await polls until a toast with this prefix
        // appears.
        await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("实名认证"));
        assertEquals("实名认证失败，请核对后重试", ShadowToast.getTextOfLatestToast());
        assertSame(id, top(a));
        assertTrue(events.isEmpty());

        // After login the same still-open dialog succeeds: a WithdrawEvent arrives and the dialog
        // is detached from its parent.
        AppServer.setToken("t3-idcard");
        id.findViewById(R.id.tv_idcard_confirm).performClick();
        await(() -> !events.isEmpty());
        assertTrue(events.get(0) instanceof WithdrawEvent);
        assertNull(id.getParent());
    }

    @Test
    public void fromTopGoesToNextToLastAndPlainToTopShowing() {
        MainActivityV2 a = main().get();
        RewardActionEvent alone = new RewardActionEvent("idcard");
        alone.fromTop = true;
        send(alone);
        // The checks below expect neither the lone fromTop event nor this RequireLoginEvent to
        // open the id card dialog or post a withdraw while only the main screen is open.
        send(new RequireLoginEvent(true));
        assertFalse(top(a) instanceof IdCardDialog);
        assertTrue(events.isEmpty());
        ActivityController<HelpActivity> hc = Robolectric.buildActivity(HelpActivity.class).setup();
        HelpActivity h = hc.get();
        RewardActionEvent e = new RewardActionEvent("idcard");
        e.fromTop = true;
        // With HelpActivity on top, a fromTop event shows the dialog in the activity below the top
        // one, the main screen, and not in HelpActivity.
        send(e);
        assertTrue(top(a) instanceof IdCardDialog);
        assertFalse(top(h) instanceof IdCardDialog);

        ((IdCardDialog) top(a)).dismiss();
        hc.pause();
        // A plain event shows the dialog in the main screen and also in the paused HelpActivity.
        post("idcard", null, null);
        assertTrue(top(a) instanceof IdCardDialog);
        assertTrue(top(h) instanceof IdCardDialog);
        ((IdCardDialog) top(a)).dismiss();
        ((IdCardDialog) top(h)).dismiss();
        hc.stop();
        a.finish();
        // Once HelpActivity is stopped and the main screen is finishing, neither shows the dialog.
        post("idcard", null, null);
        assertFalse(top(a) instanceof IdCardDialog);
        assertFalse(top(h) instanceof IdCardDialog);
    }
}
