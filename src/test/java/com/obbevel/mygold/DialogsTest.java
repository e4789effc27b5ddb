/*
 * Robolectric tests that show each dialog on a plain Activity, which setUp builds again before
 * every test, then read its views, tap its buttons or links, and check the result. The checks
 * cover dismissal, callbacks, the intent started next and the record that TestBackend.log finds.
 * The has, url and spans helpers turn those records, intents and link spans into values the
 * asserts can compare. Probe subclasses the binding dialog to count createBinding calls, note
 * whether the binding existed when initView ran, and keep the last view passed to onClick.
 */
package com.obbevel.mygold;

import static com.obbevel.mygold.TestBackend.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.view.*;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.lxj.xpopup.core.BasePopupView;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.obbevel.mygold.dialog.*;
import com.obbevel.mygold.login.LoginAgainDialog;
import com.obbevel.mygold.withdraw.ProgressState;
import com.obbevel.xiaoxiao.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.nio.ByteBuffer;
import java.util.regex.Pattern;

/** The app's dialogs show their data, dismiss, run callbacks and report taps. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    Activity activity;

    /** The way a screen would subclass the binding dialog. */
    public static class Probe extends BaseFullScreenViewBindingDialog<ViewBinding> {
        /**
         * Each call to createBinding adds one, so a second initBinding that made a new binding
         * would leave this at 2.
         */
        int created;
        boolean boundAtInit;
        View clicked;

        Probe(Context context) {
            super(context);
            // The withdraw packet layout is used because it holds tv_dialog_bt and
            // img_dialog_close, which initView looks up through the binding's root.
            layoutId = R.layout.dialog_withdraw_packet;
        }

        @Override
        public ViewBinding createBinding(View view) {
            created++;
            // ViewBinding has only getRoot, so this lambda is a binding whose root is the view
            // that was passed in.
            return () -> view;
        }

        @Override
        public void initView() {
            boundAtInit = binding != null;
            // Both views are routed to onClick, and the test checks that a click on tv_dialog_bt
            // arrives there.
            viewClick(binding.getRoot().findViewById(R.id.tv_dialog_bt), binding.getRoot().findViewById(R.id.img_dialog_close));
        }

        @Override
        public void onClick(View v) {
            clicked = v;
        }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    static boolean has(String rec, String key, String value) {
        // Matches key=value only when the value ends at a comma or closing brace, and \b stops the
        // key from matching the tail of a longer key. The value is quoted, so it is matched as
        // literal text. For example, deviceId "3" matches "deviceId=3}" but not "deviceId=30,".
        return rec.matches(".*\\b" + key + "=" + Pattern.quote(value) + "[,}].*");
    }

    static String url() {
        // Checks that the next started intent opens PrivacyWebActivity, then returns the page it
        // was asked to load.
        Intent i = next();
        assertEquals(PrivacyWebActivity.class.getName(), i.getComponent().getClassName());
        return i.getStringExtra("url");
    }

    static ClickableSpan[] spans(BasePopupView d) {
        // The cast expects desc to hold styled text, so plain text here would fail with a
        // ClassCastException instead of an empty array.
        Spanned s = (Spanned) ((TextView) d.findViewById(R.id.desc)).getText();
        return s.getSpans(0, s.length(), ClickableSpan.class);
    }

    /** Re-login prompt: fields shown, default or custom consent links, confirm and close, taps timed from show. */
    @Test
    public void loginAgainDialog() {
        // A one-element array lets the lambda count confirm runs.
        int[] runs = {0};
        LoginAgainDialog d = new LoginAgainDialog(activity, () -> runs[0]++);
        d.title = "<b>Log in again</b>";
        d.buttonText = "Agree";
        d.show();
        // startTime is read right after show, because the tap record's start must equal it.
        long shown = d.startTime;
        assertEquals("Log in again", text(d, R.id.tv_title));
        assertEquals("Agree", text(d, R.id.default_btn));
        ClickableSpan[] links = spans(d);
        // The default text has two links: the user policy first, then the privacy policy.
        assertEquals(2, links.length);
        links[0].onClick(d);
        assertEquals("https://www.policy-host.example/html/user-policy-xx.html", url());
        links[1].onClick(d);
        assertEquals("https://www.policy-host.example/html/privacy-policy-xx.html", url());
        // The record's end must be shown + 1000, so idle(1000) is the only time that passes
        // between show and the tap.
        idle(1000);
        d.findViewById(R.id.default_btn).performClick();
        assertEquals(1, runs[0]);
        // A null popupInfo is how the test tells that confirm dismissed the dialog.
        assertNull(d.popupInfo);
        String rec = log("action=default_btn");
        assertTrue(has(rec, "source", LoginAgainDialog.class.getName()));
        assertTrue(has(rec, "start", "" + shown));
        assertTrue(has(rec, "end", "" + (shown + 1000)));

        // This instance has no callback, and only close is tapped on it.
        LoginAgainDialog custom = new LoginAgainDialog(activity, null);
        custom.desc = "Renews monthly";
        // A custom policyUrl takes the first link, and the user policy moves to the second.
        custom.policyUrl = "https://renew.example/p";
        custom.show();
        assertTrue(text(custom, R.id.desc).startsWith("Renews monthly"));
        links = spans(custom);
        links[0].onClick(custom);
        assertEquals("https://renew.example/p", url());
        links[1].onClick(custom);
        assertEquals("https://www.policy-host.example/html/user-policy-xx.html", url());
        custom.findViewById(R.id.close_btn).performClick();
        assertNull(custom.popupInfo);
        assertNotNull(log("action=close_btn"));
    }

    /** Withdraw packet (HTML text, both buttons dismiss) and progress (lvFlag shown or hidden, showing state). */
    @Test
    public void withdrawDialogs() {
        ChatsServiceBackend.ReportRewardRes res = new ChatsServiceBackend.ReportRewardRes();
        res.wddlg = "You got <b>5</b> yuan";
        WithdrawPacketDialog packet = new WithdrawPacketDialog(activity, res);
        packet.show();
        assertEquals("You got 5 yuan", text(packet, R.id.tv_dialog_desc));
        packet.findViewById(R.id.img_dialog_close).performClick();
        // Having no parent means the close tap removed the dialog. It is then shown again to test
        // the other button.
        assertNull(packet.getParent());
        packet.show();
        packet.findViewById(R.id.tv_dialog_bt).performClick();
        assertNull(packet.getParent());

        res.rewardNum = "0.30";
        res.username = "Ann";
        res.lvFlag = "Lv3";
        WithdrawProgressDialog progress = new WithdrawProgressDialog(activity, res);
        progress.show();
        // ProgressState.showing is static, so it is set by show and cleared by close, across
        // instances.
        assertTrue(ProgressState.showing);
        assertEquals("0.30", text(progress, R.id.amount));
        assertEquals("Ann", text(progress, R.id.name));
        TextView flag = progress.findViewById(R.id.flag);
        assertEquals(View.VISIBLE, flag.getVisibility());
        assertEquals("Lv3", flag.getText().toString());
        progress.findViewById(R.id.close).performClick();
        assertFalse(ProgressState.showing);

        // An empty lvFlag makes the flag INVISIBLE rather than GONE, so it still takes its space
        // in the layout.
        res.lvFlag = "";
        progress = new WithdrawProgressDialog(activity, res);
        progress.show();
        assertEquals(View.INVISIBLE, progress.findViewById(R.id.flag).getVisibility());
    }

    /** Binding dialog: binding once before initView, clicks to onClick, touches packed and reported, device 0 consumed. */
    @Test
    public void bindingDialogClicksAndTouches() {
        Probe d = new Probe(activity);
        d.activity = activity;
        d.tag = "home";
        d.show();
        // Pending main-looper work runs here, so initView has run before the asserts below.
        idle(0);
        assertTrue(d.boundAtInit);
        ViewBinding b = d.binding;
        // A second initBinding must keep the existing binding, with created still at 1.
        d.initBinding();
        assertSame(b, d.binding);
        assertEquals(1, d.created);
        View ok = d.findViewById(R.id.tv_dialog_bt);
        ok.performClick();
        assertSame(ok, d.clicked);

        int[] reached = {0};
        // The listener always returns true and counts every event that reaches the root.
        b.getRoot().setOnTouchListener((v, e) -> ++reached[0] > 0);
        touch(d, 3);
        // Both the down and the up from device 3 reach the root.
        assertEquals(2, reached[0]);
        String rec = log("action=touch");
        assertTrue(has(rec, "deviceId", "3"));
        assertTrue(has(rec, "acsEnabled", "false"));
        // The payload is 17 bytes: the byte 8, then one 8-byte record each for the down (t 0) and
        // the up (t 40). Each record holds a short time offset, x and y scaled to 0..65535 of the
        // dialog's size, then 127 and 255. For a width of 480, x is 10f/480*65535, which gives
        // 1365.
        ByteBuffer want = ByteBuffer.allocate(17).put((byte) 8);
        for (int t : new int[] {0, 40}) {
            want.putShort((short) t).putShort((short) (10f / d.width * 65535)).putShort((short) (20f / d.height * 65535))
                    .put((byte) 127).put((byte) 255);
        }
        assertTrue(has(rec, "data", Base64.encodeToString(want.array(), Base64.NO_PADDING | Base64.NO_WRAP)));

        // With accessibility on, the deviceId 0 events are still handled, since touch asserts
        // that, but they never reach the root listener.
        shadowOf((AccessibilityManager) activity.getSystemService(Context.ACCESSIBILITY_SERVICE)).setEnabled(true);
        touch(d, 0);
        assertEquals(2, reached[0]);
        rec = log("action=touch");
        assertTrue(has(rec, "deviceId", "0"));
        assertTrue(has(rec, "acsEnabled", "true"));
    }

    /**
     * Sends a down at time 1000 and an up 40 ms later at (10, 20), with pressure 1 and size 0.5
     * from the given device. Each dispatch must report that it was handled. Each event is recycled
     * back to the pool.
     */
    static void touch(View v, int deviceId) {
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_UP, 40}}) {
            MotionEvent ev = MotionEvent.obtain(1000, 1000 + e[1], e[0], 10, 20, 1f, 0.5f, 0, 1, 1, deviceId, 0);
            assertTrue(v.dispatchTouchEvent(ev));
            ev.recycle();
        }
    }
}
