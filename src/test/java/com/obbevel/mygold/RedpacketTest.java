/*
 * Robolectric tests of red packet dialogs shown over MainActivityV2, with this class as the
 * RedpackCallback. onResult and onClose append to got, and RequireLoginEvent posts raise logins,
 * so each test can check what the dialog reported and whether an open needed login. setUp clears
 * earlier activities and sticky events, registers on EventBus and builds the activity. Packets
 * come either from fetches through the local backend, keyed by ids such as "1005", or from show(),
 * which builds a GetRedpacketRes by hand. Helpers find the topmost popup of a type over the
 * content view.
 */
package com.obbevel.mygold;

import static android.view.View.*;
import static com.obbevel.mygold.TestBackend.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.hardware.*;
import android.os.Vibrator;
import android.view.*;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.impl.*;
import com.obbevel.mygold.chat.*;
import com.obbevel.mygold.chat.RedpackDialog.RedpacketNewView;
import com.obbevel.mygold.chat.service.ChatsServiceBackend.*;
import com.obbevel.mygold.dialog.WithdrawProgressDialog;
import com.obbevel.mygold.event.RewardActionEvent;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.utils.TimeUtils;
import com.obbevel.mygold.withdraw.ProgressState;
import com.obbevel.xiaoxiao.R;

import org.greenrobot.eventbus.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.*;

import common.app.core.event.RequireLoginEvent;
import okhttp3.ResponseBody;
import retrofit2.Response;
import shared.app.core.event.AdRewardEvent;

/** Red packets fetched, shown by style and opened through the backend. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ConsentedApplication.class)
public class RedpacketTest implements RedpackDialog.RedpackCallback {
    MainActivityV2 a;
    /**
     * Number of RequireLoginEvent posts seen. The assertions use it to tell whether an open
     * attempt asked for login.
     */
    int logins;
    /**
     * Callback trace in call order: "state:message" for each result and "close" for each close.
     */
    final List<String> got = new ArrayList<>();

    public void onResult(int state, String message) {
        got.add(state + ":" + message);
    }

    public void onAdShow() {
    }

    public void onClose() {
        got.add("close");
    }

    @Subscribe
    public void on(RequireLoginEvent e) {
        logins++;
    }

    @Before
    public void setUp() {
        clean();
        EventBus.getDefault().register(this);
        a = main().get();
        idle(0);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // A packet still attached would stay over the content view, so it is dismissed here.
        if (packet() != null) {
            packet().dismiss();
        }
    }

    RedpacketNewView packet() {
        return popup(a, RedpacketNewView.class);
    }

    View confirm() {
        return popup(a, ConfirmPopupView.class);
    }

    CenterPopupView opened() {
        CenterPopupView p = popup(a, CenterPopupView.class);
        // Any CenterPopupView subtype passes the popup lookup, so the opened dialog is told apart
        // by its class name.
        assertTrue(p.getClass().getName().contains("RedPacketOpenedDialog"));
        return p;
    }

    int vis(int id) {
        return view(id).getVisibility();
    }

    View view(int id) {
        return packet().findViewById(id);
    }

    long vibrated() {
        // Total vibration time in ms recorded by the shadow Vibrator. It is a running total for
        // the activity, so later checks expect 100 and 50 in separate tests.
        return shadowOf((Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
    }

    boolean counted(String prefix) {
        // Reads today's counter: the prefix followed by the current date as yyyyMMdd, counted only
        // when above 0.
        return kv().getInt(prefix + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()), 0) > 0;
    }

    RedpacketNewView show(int style, int state) {
        GetRedpacketRes r = new GetRedpacketRes();
        // message and button2 are later read back as the desc text of a resolved packet and the
        // open_red_packet2 label.
        r.id = "t5-none";
        r.style = style;
        r.state = state;
        r.message = "M";
        r.button2 = "hp";
        RedpackDialog.showDialog(a, r.id, r, this, null);
        // Gives the popup 100 ms of looper time to attach before packet() looks for it.
        idle(100);
        return packet();
    }

    @Test
    public void redpacketActionFetchesShowsAndOpens() throws Exception {
        AppServer.setToken("t5");
        // Shown first so that ProgressState.showing can be seen true after the open and false once
        // the opened card is closed.
        new XPopup.Builder(a).asCustom(new WithdrawProgressDialog(a, new ReportRewardRes())).show();
        // For "1004", a loading popup appears and then goes away with no packet. For "1005", a
        // packet titled 签到红包 is shown.
        EventBus.getDefault().post(new RewardActionEvent("redpacket", "1004"));
        assertNotNull(popup(a, LoadingPopupView.class));
        waitFor(() -> popup(a, LoadingPopupView.class) == null);
        assertNull(packet());

        EventBus.getDefault().post(new RewardActionEvent("redpacket", "1005"));
        waitFor(() -> packet() != null);
        assertEquals("签到红包", text(packet(), R.id.title));
        // The tap shows the rotating coin while the open request runs. The packet then closes, the
        // day's opened counter rises and an opened card showing 0.20元 replaces it.
        view(R.id.open_red_packet).performClick();
        assertEquals(VISIBLE, vis(R.id.coin_rotate));
        waitFor(() -> packet() == null);
        assertTrue(counted("redpacket_opened_"));
        ViewGroup card = (ViewGroup) opened().getPopupImplView();
        assertNotNull(find(card, "0.20元"));
        assertTrue(ProgressState.showing);
        // The card's last child is clicked, and the withdraw progress dialog shown earlier is no
        // longer showing.
        card.getChildAt(card.getChildCount() - 1).performClick();
        assertFalse(ProgressState.showing);
    }

    /** 10: controls back, popup; other: message; 0: opened dialog after 500 ms; errors: toast. */
    @Test
    public void openCallbackStates() {
        RedpacketNewView v = show(0, 0);
        OpenRedpacketRes r = new OpenRedpacketRes();
        r.state = 10;
        r.style = 1;
        r.title = "again";
        r.desc = "D";
        // State 10 shows the drag area and the second button and opens a confirm popup titled with
        // r.title. onResult gets a null message, logged as "10:null".
        new OpenRedpacketCallback(a, this, v, 1, a, 0, null).onResponse(null, Response.success(r));
        assertEquals(VISIBLE, vis(R.id.dragable_area));
        assertEquals(VISIBLE, vis(R.id.open_red_packet2));
        assertEquals("again", text(confirm(), android.R.id.title));

        r.state = 3;
        r.message = "gone";
        r.more = "rules";
        // State 3 writes message and more into the packet's desc and more views, hides the second
        // button and reports "3:gone".
        new OpenRedpacketCallback(a, this, v, 0, a, 0, null).onResponse(null, Response.success(r));
        assertEquals("gone", text(v, R.id.desc));
        assertEquals("rules", text(v, R.id.more));
        assertEquals(GONE, vis(R.id.open_red_packet2));

        r.state = 0;
        // With clicked set and the start time at now, state 0 keeps the packet for 499 ms and
        // closes it at 500 ms. The result is reported as "0:gone" because r.message is still
        // "gone".
        v.clicked = true;
        new OpenRedpacketCallback(a, this, v, 0, a, TimeUtils.now(), null).onResponse(null, Response.success(r));
        idle(499);
        assertNotNull(packet());
        idle(1);
        assertNull(packet());
        opened();
        assertEquals(Arrays.asList("10:null", "3:gone", "0:gone"), got);

        // Both an HTTP 500 and an IOException end in the same network toast.
        new OpenRedpacketCallback(a, this, v, 0, a, 0, null).onResponse(null, Response.error(500, ResponseBody.create(null, "")));
        assertEquals("网络异常，请稍后再试", ShadowToast.getTextOfLatestToast());
        // Clearing the toasts makes the next assertion prove that onFailure made its own toast.
        ShadowToast.reset();
        new OpenRedpacketCallback(a, this, v, 0, a, 0, null).onFailure(null, new IOException());
        assertEquals("网络异常，请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    /** Controls by style; tap, shake, shake tap open (login first); a resolved packet shows its message. */
    @Test
    public void styleSetup() {
        SensorManager sm = (SensorManager) a.getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer is added to the shadow SensorManager before the shake styles are
        // shown, so the packet has a sensor to listen to.
        Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sm).addSensor(acc);
        // Style 0 shows only the tap button, labelled with button2. The tap posts one
        // RequireLoginEvent.
        RedpacketNewView v = show(0, 0);
        assertEquals(VISIBLE, vis(R.id.open_red_packet));
        assertEquals("hp", text(v, R.id.open_red_packet2));
        assertEquals(GONE, vis(R.id.shake_open));
        assertEquals(GONE, vis(R.id.dragable_area));
        view(R.id.open_red_packet).performClick();
        assertEquals(1, logins);
        v.dismiss();

        v = show(2, 0);
        assertEquals(VISIBLE, vis(R.id.shake_open));
        // After a 1 s wait, one accelerometer event with x = 30 counts as a shake. It vibrates for
        // 100 ms and asks for login like a tap.
        idle(1000);
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(acc).setValues(new float[]{30, 0, 0}).setTimestamp(1).build());
        idle(0);
        assertEquals(100, vibrated());
        assertEquals(2, logins);
        v.dismiss();

        v = show(3, 0);
        // Style 3 opens from a tap on shake_open, again through login.
        view(R.id.shake_open).performClick();
        assertEquals(3, logins);
        v.dismiss();

        got.clear();
        // State 2 is already resolved. Showing it reports "2:M" at once and puts M in desc with
        // the more link visible. Tapping more closes the packet and shows the opened dialog
        // without another callback.
        v = show(0, 2);
        assertEquals(Arrays.asList("2:M"), got);
        assertEquals("M", text(v, R.id.desc));
        assertEquals(VISIBLE, vis(R.id.more));
        assertEquals(INVISIBLE, vis(R.id.open_red_packet));
        view(R.id.more).performClick();
        assertNull(packet());
        opened();
        assertEquals(Arrays.asList("2:M"), got);
    }

    void touch(View v, int action, float x, float y) {
        // Coordinates are relative to the view that gets the event; timestamps are zero.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** Opens only when released with the target's top-left corner in the button (left edge exclusive). */
    @Test
    public void dragHitTest() {
        // Style 1 replaces the tap button with a drag area.
        show(1, 0);
        assertEquals(VISIBLE, vis(R.id.dragable_area));
        assertEquals(INVISIBLE, vis(R.id.open_red_packet));
        View btn = view(R.id.dragable_btn), end = view(R.id.dragEnd);
        int left = btn.getLeft();
        int[] b = new int[2], t = new int[2];
        btn.getLocationInWindow(b);
        view(R.id.dragTarget).getLocationInWindow(t);
        touch(btn, MotionEvent.ACTION_DOWN, 0, 0);
        // Moves the button by exactly the window offset from its own position to dragTarget's. On
        // release nothing opens: dragEnd stays transparent, the button returns to its left and
        // there is no login.
        touch(btn, MotionEvent.ACTION_MOVE, t[0] - b[0], t[1] - b[1]);
        touch(btn, MotionEvent.ACTION_UP, 0, 0);
        idle(300);
        assertEquals(0f, end.getAlpha(), 0f);
        assertEquals(left, btn.getLeft());
        assertEquals(0, logins);

        touch(btn, MotionEvent.ACTION_DOWN, 0, 0);
        // One pixel less in x makes dragEnd fully opaque and vibrates for 50 ms while still
        // moving. Release then resets the button and asks for login once.
        touch(btn, MotionEvent.ACTION_MOVE, t[0] - b[0] - 1, t[1] - b[1]);
        idle(300);
        assertEquals(1f, end.getAlpha(), 0f);
        assertEquals(50, vibrated());
        touch(btn, MotionEvent.ACTION_UP, 0, 0);
        assertEquals(left, btn.getLeft());
        assertEquals(1, logins);
    }

    /** Label: useHp confirmation; requireAd (no login needed, logged out): confirmation, reward ad, open once only when watched. */
    @Test
    public void requireAdOpensAfterRewardAd() throws Exception {
        // An empty token means the user is logged out. The "1007" packet needs an ad but no login.
        AppServer.setToken("");
        RedpackDialog.fetchAndShow(a, "1007", this, null);
        waitFor(() -> packet() != null);
        // The second button asks with a "使用体力" confirmation, and button2 closes it without
        // opening.
        view(R.id.open_red_packet2).performClick();
        assertEquals("使用体力", text(confirm(), android.R.id.title));
        confirm().findViewById(android.R.id.button2).performClick();

        view(R.id.open_red_packet).performClick();
        assertEquals("看视频领红包", text(confirm(), android.R.id.title));
        // Accepting starts the ad page. Finishing it at once gives the "only when the ad
        // completes" toast and leaves the open button visible.
        confirm().findViewById(android.R.id.button1).performClick();
        page().finish();
        assertEquals("广告播放完成才能获得奖励哦", ShadowToast.getTextOfLatestToast());
        assertEquals(VISIBLE, vis(R.id.open_red_packet));

        view(R.id.open_red_packet).performClick();
        confirm().findViewById(android.R.id.button1).performClick();
        page();
        // This time the ad page is kept for 5 s, after which the packet opens once with 0.60元. No
        // confirm stays, no further activity starts and the day's rewarded counter is set.
        idle(5000);
        waitFor(() -> packet() == null);
        assertEquals(Arrays.asList("0:恭喜获得0.60元，已存入余额"), got);
        assertNull(confirm());
        assertNull(next());
        assertTrue(counted("redpacket_rewarded_"));
    }

    /** Plain close: dismiss ad, then onClose; AdRewardEvent retries an open that waited for login. */
    @Test
    public void dismissAdAndRetryAfterLogin() throws Exception {
        RedpacketNewView v = show(0, 0);
        // With a dismiss action set, closing the packet first starts the ad page. onClose is
        // called only after that page finishes.
        v.redpacket.dismissAction = "intstAd";
        v.redpacket.dismissParam0 = "887000003";
        view(R.id.close).performClick();
        Activity ad = page();
        assertTrue(got.isEmpty());
        ad.finish();
        assertEquals(Arrays.asList("close"), got);

        RedpackDialog.fetchAndShow(a, "1006", this, null);
        waitFor(() -> packet() != null);
        // The "1006" open needs login, so it waits. Setting a token and posting
        // AdRewardEvent(true) retries it. The result is got.get(1) because "close" is first.
        view(R.id.open_red_packet).performClick();
        assertEquals(1, logins);
        AppServer.setToken("t5");
        EventBus.getDefault().post(new AdRewardEvent(true));
        waitFor(() -> packet() == null);
        assertEquals("0:恭喜获得0.40元，已存入余额", got.get(1));
    }
}
