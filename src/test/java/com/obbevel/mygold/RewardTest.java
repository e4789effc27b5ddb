/*
 * Tests how MainActivityV2 handles reward requests. A "getreward" RewardActionEvent is answered by
 * the local backend, DialogUtils.showReward is called with a GetRewardRes built by hand, and
 * requestReward is run against short-lived HTTP servers from serve() for the error branches. The
 * test registers on EventBus to capture the RewardActionEvent that the dialog button posts.
 * shown() reads the binding of a QuickWithdrawSuccessDialog on top of the content view.
 */
package com.obbevel.mygold;

import static android.view.View.*;
import static com.obbevel.mygold.TestBackend.*;
import static org.junit.Assert.*;

import android.view.View;

import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.obbevel.mygold.databinding.DialogQuickWithdrawSuccessBinding;
import com.obbevel.mygold.dialog.QuickWithdrawSuccessDialog;
import com.obbevel.mygold.event.RewardActionEvent;
import com.obbevel.mygold.service.AppServer;

import org.greenrobot.eventbus.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

import common.app.core.util.DialogUtils;

/** "getreward" asks the backend and shows the reward dialog, an alert or a network toast. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ConsentedApplication.class)
public class RewardTest {
    MainActivityV2 a;
    /**
     * Last RewardActionEvent received. This includes the test's own post, which the dialog
     * button's post later replaces.
     */
    RewardActionEvent posted;

    @Subscribe
    public void on(RewardActionEvent e) {
        posted = e;
    }

    @Before
    public void setUp() {
        clean();
        a = main().get();
        idle(0);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    DialogQuickWithdrawSuccessBinding shown() {
        View v = top(a);
        // Null while anything else is on top, so waitFor can poll until the dialog is added.
        return v instanceof QuickWithdrawSuccessDialog ? ((QuickWithdrawSuccessDialog) v).binding : null;
    }

    @Test
    public void getrewardShowsRewardDialog() throws Exception {
        AppServer.setToken("t5");
        EventBus.getDefault().post(new RewardActionEvent("getreward", "video"));
        waitFor(() -> shown() != null);
        DialogQuickWithdrawSuccessBinding b = shown();
        assertEquals("视频奖励", b.tvTitle.getText().toString());
        assertTrue(b.tvDesc.getText().toString().startsWith("获得50金币"));
        assertEquals("继续赚钱", b.tvButton.getText().toString());
        assertEquals(INVISIBLE, b.primaryDecoration.getVisibility());
        // This dialog uses the alternate style: the decoration is hidden and the alternate-style
        // flag is stored.
        assertTrue(kv().getBoolean("reward_alt_style_shown", false));
        b.tvButton.performClick();
        // The button posts an intstAd event with its params, then closes the dialog and starts the
        // ad page that page() checks.
        assertEquals("intstAd 887000003 reward", posted.getAction() + " " + posted.getParam0() + " " + posted.getParam1());
        assertNull(shown());
        page();
    }

    /** Style 0 keeps the decorations; "showAd" shows the ad and its container; no desc: hidden. */
    @Test
    public void styleZeroWithShowAd() {
        ChatsServiceBackend.GetRewardRes r = new ChatsServiceBackend.GetRewardRes();
        // No style is set and no desc is given. The action is showAd, with its slot in param1.
        r.action = "showAd";
        r.param1 = "887000004";
        DialogUtils.showReward(a, r);
        idle(0);
        DialogQuickWithdrawSuccessBinding b = shown();
        assertEquals(VISIBLE, b.primaryDecoration.getVisibility());
        assertEquals(GONE, b.defaultStyleLayout.getVisibility());
        assertEquals(VISIBLE, b.adContainer.getVisibility());
        assertEquals(GONE, b.tvDesc.getVisibility());
        // The default style records its own flag, separate from the alternate one checked above.
        assertTrue(kv().getBoolean("reward_default_style_shown", false));
        page();
    }

    /** Requests a reward from a server answering code, body (see serve); checks the network toast. */
    void request(int code, String body, boolean toast) throws Exception {
        // try-with-resources points the app back at the shared backend when the block ends, even
        // if await throws.
        try (AutoCloseable s = serve(code, body)) {
            ShadowToast.reset();
            a.requestReward("nope", "");
            // Waits up to about 5 s for a toast or a dialog. When neither ever comes, it runs the
            // full loop before returning.
            await(() -> ShadowToast.getLatestToast() != null || ShadowDialog.getLatestDialog() != null);
        }
        // The toast was reset before the call, so null here means the branch made no toast.
        assertEquals(toast ? "网络异常，请稍后再试" : null, ShadowToast.getTextOfLatestToast());
    }

    /** Error with message: alert; without: nothing; HTTP error, empty body, no server: toast. */
    @Test
    public void errorBranches() throws Exception {
        // With -1 the shared backend answers. The unknown reward "nope" becomes an alert
        // containing 未知的奖励：nope.
        request(-1, "", false);
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "未知的奖励：nope"));
        // The alert is cleared so that the next null check sees only dialogs from the next
        // request.
        ShadowDialog.reset();
        // An error with no message shows neither an alert nor a toast, so this request waits out
        // the full await loop.
        request(200, "{\"error\":1}", false);
        assertNull(ShadowDialog.getLatestDialog());
        // HTTP 500, a 204 with no body and the closed port 1 each end in the network toast.
        request(500, "", true);
        request(204, "", true);
        request(0, "", true);
    }
}
