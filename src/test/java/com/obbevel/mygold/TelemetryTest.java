/*
 * Tests that Reporter records from BaseActivity reach the local BackendServer. It covers lifecycle
 * actions with referrer and times, touches packed into Base64 byte strings, a sample cap, and a
 * batch sent once 20 reports are queued. reset() sends a unique marker, flushes, waits for the
 * server to list it, then stores the report count so far in mark. records() looks only past mark,
 * so reports from earlier tests are skipped. Probe is an empty subclass whose class name picks out
 * this test's activity records.
 */
package com.obbevel.mygold;

import static android.view.MotionEvent.*;
import static com.obbevel.mygold.TestBackend.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.util.Base64;
import android.view.*;
import android.view.accessibility.AccessibilityManager;

import com.obbevel.mygold.utils.Reporter;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

import java.util.*;
import java.util.stream.Collectors;

import backend.stub.BackendServer;

/** Lifecycle and touch telemetry from BaseActivity reaches the backend's report endpoint. */
@RunWith(RobolectricTestRunner.class)
public class TelemetryTest {
    final BackendServer server = TestBackend.start();
    /**
     * Index in server.reports() where this test's records begin.
     */
    int mark;

    /** A plain BaseActivity, so its records are told apart from other tests'. */
    public static class Probe extends BaseActivity {
    }

    static final String P = Probe.class.getName();

    @Before
    public void reset() {
        // The nanoTime nonce makes the marker unique, so an earlier test's marker can't satisfy
        // the wait.
        String nonce = "mark" + System.nanoTime();
        Reporter.report("t1-mark", "", 0, 0, nonce, "", null);
        Reporter.flush();
        await(() -> !records("t1-mark", nonce).isEmpty());
        mark = server.reports().size();
    }

    /** Records of the source (and action, unless null) received since the test began. */
    List<Map<String, Object>> records(String source, String action) {
        List<Map<String, Object>> all = server.reports();
        // Takes the records after mark and keeps those whose source matches, and whose action
        // matches too when an action is given.
        return all.subList(mark, all.size()).stream().filter(r -> source.equals(r.get("source"))
                && (action == null || action.equals(r.get("action")))).collect(Collectors.toList());
    }

    static long num(Map<String, Object> r, String key) {
        // Turns a numeric field into a long whatever Number subtype the record holds.
        return ((Number) r.get(key)).longValue();
    }

    /** Each lifecycle step is reported with the class, the referrer from startActivity and times; onStop flushes. */
    @Test
    public void lifecycleReachesBackend() {
        BindMobileActivity from = Robolectric.buildActivity(BindMobileActivity.class).setup().get();
        // Starting Probe from BindMobileActivity gives the referrer. next() takes that started
        // intent so Probe is built with it.
        from.startActivity(new Intent(from, Probe.class));
        ActivityController<Probe> c = Robolectric.buildActivity(Probe.class, next()).create().start();
        // 1500 ms pass between start and resume. The resume record's start equals startTime, and
        // its end is 1500 ms later.
        idle(1500);
        long started = c.get().startTime;
        c.resume().pause().stop();
        await(() -> !records(P, "stop").isEmpty());
        Map<String, Object> resume = records(P, "resume").get(0);
        assertEquals("BindMobileActivity", resume.get("referrer"));
        assertEquals(started, num(resume, "start"));
        assertEquals(1500, num(resume, "end") - num(resume, "start"));

        // A second stop is awaited after the restart cycle. Destroy has no following stop, so an
        // explicit flush sends onDestroy.
        c.restart().resume().pause().stop();
        await(() -> records(P, "stop").size() == 2);
        c.destroy();
        Reporter.flush();
        await(() -> !records(P, "onDestroy").isEmpty());
        assertEquals(List.of("onCreate", "start", "resume", "pause", "stop", "restart", "start", "resume", "pause", "stop", "onDestroy"),
                records(P, null).stream().map(r -> r.get("action")).collect(Collectors.toList()));
    }

    static boolean touch(Probe p, int action, long t, int deviceId, InputDevice device, float x, float y) {
        // Down time is 1000 and event time is 1000 + t, with pressure 0, size 0.5, precision 1 and
        // the given device id.
        MotionEvent ev = MotionEvent.obtain(1000, 1000 + t, action, x, y, 0f, 0.5f, 0, 1, 1, deviceId, 0);
        ((ShadowInputEvent) Shadow.extract(ev)).setDevice(device);
        // Returns whether the activity consumed the event.
        return p.dispatchTouchEvent(ev);
    }

    List<byte[]> touchData(int count) {
        Reporter.flush();
        await(() -> records(P, "touch").size() >= count);
        return records(P, "touch").stream().map(r -> {
            String data = (String) ((Map<?, ?>) r.get("extra")).get("data");
            // The data must be Base64 with no padding or line breaks; the DEFAULT decoder still
            // reads it.
            assertFalse(data, data.contains("=") || data.contains("\n"));
            return Base64.decode(data, Base64.DEFAULT);
        }).collect(Collectors.toList());
    }

    /** Touch UP packs 8 bytes a sample after a leading 8; accessibility flag; a device already sent is not sent again; device id 0 is consumed. */
    @Test
    public void touchPacking() {
        Probe p = Robolectric.buildActivity(Probe.class).setup().get();
        View decor = p.getWindow().getDecorView();
        // Decor size in pixels; coordinates are stored as fractions of it.
        float w = decor.getWidth(), h = decor.getHeight();
        InputDevice pad = ShadowInputDevice.makeInputDeviceNamed("t1pad");
        // Caching "t1pad" beforehand marks the device as already sent, so the first record's
        // device field is empty.
        BaseActivity.deviceInfoCache.put("t1pad", "{\"name\":\"t1pad\"}");
        // A touch from device 1 is not consumed. Once accessibility is on, the device 0 touch is
        // consumed.
        assertFalse(touch(p, ACTION_DOWN, 0, 1, pad, w / 4, h / 2));
        touch(p, ACTION_UP, 250, 1, pad, w / 2, h / 3);
        shadowOf((AccessibilityManager) p.getSystemService(Context.ACCESSIBILITY_SERVICE)).setEnabled(true);
        assertTrue(touch(p, ACTION_DOWN, 0, 0, pad, w / 2, h / 2));
        assertTrue(touch(p, ACTION_UP, 10, 0, pad, w / 2, h / 2));

        byte[] b = touchData(2).get(0);
        // 17 bytes are the leading 8 plus two 8-byte samples, DOWN at bytes 1 to 8 and UP at 9 to
        // 16. Each sample holds a 2-byte time, 2-byte x, 2-byte y and two single bytes.
        assertEquals(17, b.length);
        assertEquals(8, b[0]);
        // The UP time is 250, the ms since down time.
        assertEquals(250, (b[9] << 8 | b[10] & 0xff));
        // x is w/2 as a share of w, 0.5 × 65535 = 32767.5, cut to 32767. y is h/3 of h, giving
        // 21845.
        assertEquals((short) (w / 2 / w * 65535.0f), (short) (b[11] << 8 | b[12] & 0xff));
        assertEquals((short) (h / 3 / h * 65535.0f), (short) (b[13] << 8 | b[14] & 0xff));
        // For these inputs, both single bytes of the UP sample are 127.
        assertEquals(127, b[15]);
        assertEquals(127, b[16]);
        List<Map<String, Object>> touches = records(P, "touch");
        Map<?, ?> first = (Map<?, ?>) touches.get(0).get("extra"), second = (Map<?, ?>) touches.get(1).get("extra");
        assertEquals("1", first.get("deviceId"));
        assertEquals("false", first.get("acsEnabled"));
        assertEquals("", first.get("device"));
        assertEquals("0", second.get("deviceId"));
        assertEquals("true", second.get("acsEnabled"));
    }

    /** Historical samples past 200 drop the oldest; the current and UP samples follow. */
    @Test
    public void sampleCap() {
        Probe p = Robolectric.buildActivity(Probe.class).setup().get();
        // The MOVE carries its first sample at 1 ms and 249 batched ones at 2 to 250 ms, so 249
        // are historical and 250 ms is current.
        touch(p, ACTION_DOWN, 0, 1, null, 10, 300);
        MotionEvent move = MotionEvent.obtain(1000, 1001, ACTION_MOVE, 10, 300, 0f, 0.5f, 0, 1, 1, 1, 0);
        for (int t = 2; t <= 250; t++) {
            move.addBatch(1000 + t, 10, 300, 0f, 0.5f, 0);
        }
        p.dispatchTouchEvent(move);
        touch(p, ACTION_UP, 300, 1, null, 10, 300);
        byte[] b = touchData(1).get(0);
        // Only the newest 200 earlier samples, at 50 to 249 ms, stay ahead of the current 250 ms
        // and UP 300 ms ones. That gives 1 + 8 × 202 bytes, with the first time 50.
        assertEquals(1 + 8 * 202, b.length);
        assertEquals(50, b[1] << 8 | b[2] & 0xff);
    }

    /** The 20th queued report sends the batch without a flush. */
    @Test
    public void fullBatchIsSent() {
        for (int i = 0; i < 20; i++) {
            // No flush is called; reaching 20 queued reports alone sends them.
            Reporter.report("t1-batch", "", 0, i, "fill" + i, "", null);
        }
        await(() -> records("t1-batch", null).size() == 20);
        // Exactly 20 is checked, so the batch must not have been split or repeated.
        assertEquals(20, records("t1-batch", null).size());
    }
}
