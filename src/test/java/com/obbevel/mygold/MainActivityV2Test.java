/*
 * Robolectric tests of MainActivityV2 against the running TestBackend. They cover the main
 * buttons, back-press exit, handling of new intents, the device id stored on resume and the
 * delayed dialogs driven by config. EventBus events seen by the test instance build up in events,
 * and setUp clears the backend state and the static oaidRequested flag first.
 */
package com.obbevel.mygold;

import static com.obbevel.mygold.TestBackend.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.os.Process;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.*;

import com.app.core.event.ConfigEvent;
import com.app.core.utils.PrefUtils;
import com.lxj.xpopup.core.BasePopupView;
import com.obbevel.mygold.chat.RedpackDialog.RedpacketNewView;
import com.obbevel.mygold.event.RewardActionEvent;
import com.obbevel.mygold.login.LoginDialog;
import com.obbevel.mygold.service.*;
import com.obbevel.xiaoxiao.R;

import org.greenrobot.eventbus.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.lang.reflect.Field;
import java.util.*;

import backend.stub.BackendServer;
import common.app.core.dialog.IdCardDialog;
import common.app.core.event.*;

/** The main screen: buttons, back press, new intents, resume and config hooks. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityV2Test {
    final List<Object> events = new ArrayList<>();

    @Subscribe
    public void on(WithdrawEvent e) {
        events.add(e);
    }

    @Subscribe
    public void on(RewardActionEvent e) {
        events.add(e);
    }

    @Before
    public void setUp() {
        TestBackend.start();
        clean();
        EventBus.getDefault().register(this);
        // oaidRequested is static, so it is reset to let the first resume in each test request the
        // device id again.
        MainActivityV2.oaidRequested = false;
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void buttonsOpenTheirFlows() {
        MainActivityV2 a = main().get();
        a.findViewById(R.id.login).performClick();
        idle(0);
        assertTrue(top(a) instanceof LoginDialog);
        ((BasePopupView) top(a)).dismiss();

        a.findViewById(R.id.withdraw).performClick();
        idle(0);
        // The withdraw button shows an alert with the message "level", and its positive button
        // posts a WithdrawEvent.
        assertEquals("level", text(top(a), android.R.id.message));
        top(a).findViewById(android.R.id.button1).performClick();
        assertTrue(events.get(events.size() - 1) instanceof WithdrawEvent);

        // The rewarded ad shows a loading toast that stays up while the ad page is open and is
        // cancelled once it finishes.
        a.findViewById(R.id.rAd).performClick();
        Toast loading = ShadowToast.getLatestToast();
        Activity ad = page();
        assertFalse(shadowOf(loading).isCancelled());
        ad.finish();
        assertTrue(shadowOf(loading).isCancelled());

        a.findViewById(R.id.iAd).performClick();
        page().finish();

        a.findViewById(R.id.redpacket).performClick();
        // The red packet view opens asynchronously, so the test waits for it.
        await(() -> top(a) instanceof RedpacketNewView);
        assertTrue(top(a) instanceof RedpacketNewView);

        a.findViewById(R.id.about).performClick();
        idle(0);
        Intent help = next();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        HelpActivity h = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
        // The help list is filled from the backend in the background, which is why the test waits
        // for three items.
        await(() -> h.adapter.getData().size() == 3);
        assertEquals(3, h.adapter.getData().size());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivityV2 a = main().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        int toasts = ShadowToast.shownToastCount();
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        // Moving the last press 2100 ms into the past makes the next press count as a first press
        // again, with a second toast and no exit.
        a.lastBackPressTime = System.currentTimeMillis() - 2100;
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertFalse(a.isFinishing());
        // This press comes within two seconds of the last one, so it shows no toast, finishes the
        // activity and kills the process.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertTrue(a.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void newIntentPostsItsActionOnly() {
        var c = main();
        c.newIntent(new Intent().putExtra("from", "push"));
        idle(0);
        // An intent with no action posts no event but still sets launchedFromIntent.
        assertTrue(events.isEmpty());
        assertTrue(c.get().launchedFromIntent);
        c.newIntent(new Intent().putExtra("action", "web").putExtra("param0", "http://h/").putExtra("param1", "T"));
        idle(0);
        // events.get(0) is this intent's event only because the first intent posted none.
        assertEquals("http://h/", ((RewardActionEvent) events.get(0)).getParam0());
    }

    @Test
    public void resumeAndConfigHooks() throws Exception {
        AppServerBackend.Config config = AppServer.getConfig(RuntimeEnvironment.getApplication());
        String ver = config.goldVer;
        try {
            config.goldVer = "9.0";
            // need_idcard is reset to false in finally instead of to a saved value.
            config.need_idcard = true;
            ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
            Settings.Secure.putString(cr, Settings.Secure.ANDROID_ID, "dev1");
            var c = main();
            MainActivityV2 a = c.get();
            // UUID.nameUUIDFromBytes gives a name-based UUID, so the same ANDROID_ID always gives
            // the same oaid.
            String oaid = UUID.nameUUIDFromBytes("dev1".getBytes()).toString();
            assertEquals(oaid, PrefUtils.getOaid(a));
            // After the ID changes, pause and resume must keep the oaid from the first resume.
            Settings.Secure.putString(cr, Settings.Secure.ANDROID_ID, "dev2");
            c.pause().resume();
            assertEquals(oaid, PrefUtils.getOaid(a));

            EventBus.getDefault().postSticky(new ConfigEvent());
            // These steps bracket each dialog's delay after the sticky ConfigEvent. The update
            // dialog appears between 2500 and 3000 ms, and the IdCardDialog between 3500 and 4000
            // ms.
            idle(2500);
            assertNull(ShadowDialog.getLatestDialog());
            idle(500);
            assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "新版本 9.0 已发布，请前往应用商店更新"));
            idle(500);
            assertFalse(top(a) instanceof IdCardDialog);
            idle(500);
            assertTrue(top(a) instanceof IdCardDialog);

            AppServer.setToken("t3-aliyun");
            EventBus.getDefault().post(new LoginResultEvent(true, new LoginResultEvent.LoginResponse()));
            // deviceTokens is private to BackendServer, so reflection is used to check that the
            // login registered the device under token t3-aliyun.
            Field f = BackendServer.class.getDeclaredField("deviceTokens");
            f.setAccessible(true);
            Map<?, ?> tokens = (Map<?, ?>) f.get(TestBackend.start());
            await(() -> tokens.containsKey("t3-aliyun"));
            assertNotNull(tokens.get("t3-aliyun"));
        } finally {
            config.goldVer = ver;
            config.need_idcard = false;
        }
    }
}
