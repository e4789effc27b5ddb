/*
 * Checks two BaseActivity features on a fresh main screen: floating ClientMessageEvent cards and
 * the permission request overlay. post builds a message whose action is bindmobile, so tapping a
 * card opens BindMobileActivity. card() finds the top view only when it is a LinearLayout whose
 * first child is an ImageView, so null means no card shows. The permission tests answer requests
 * through the activity's result callback and collect each boolean in results.
 */
package com.obbevel.mygold;

import static com.obbevel.mygold.TestBackend.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.*;

import com.obbevel.mygold.permission.RequestPermissionModel;
import com.obbevel.xiaoxiao.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;
import java.util.*;

import common.app.core.event.ClientMessageEvent;

/** A ClientMessageEvent floats a message, a tap posts its action; requestOnePermission with its overlay. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    final List<Boolean> results = new ArrayList<>();
    MainActivityV2 a;

    @Before
    public void setUp() {
        clean();
        a = main().get();
    }

    static void post(int type, long delay) {
        ClientMessageEvent e = new ClientMessageEvent();
        e.title = "T";
        e.type = type;
        e.delay = delay;
        e.action = "bindmobile";
        send(e);
    }

    LinearLayout card() {
        View v = top(a);
        return v instanceof LinearLayout && ((LinearLayout) v).getChildAt(0) instanceof ImageView ? (LinearLayout) v : null;
    }

    static int icon(LinearLayout card) {
        // Compares the resource the card's icon drawable was created from, not the drawable
        // object.
        return shadowOf(((ImageView) card.getChildAt(0)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void messageFloatsAndTapPostsAction() {
        post(1, 0);
        LinearLayout card = card();
        assertEquals(R.mipmap.red_packet_small, icon(card));
        // Showing a type-1 card raises a per-day counter keyed with the date as yyyyMMdd.
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        assertEquals(1, kv().getInt("popup_redpacket_" + day, 0));
        card.performClick();
        idle(0);
        assertNull(card());
        assertEquals(BindMobileActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void typePicksIcon() {
        // Index is the message type; types 2 and 4 share msg_icon, and each card is tapped away
        // before the next one.
        int[] icons = {R.mipmap.common_ic_coin_popup, R.mipmap.red_packet_small, R.mipmap.msg_icon, R.mipmap.wxpay, R.mipmap.msg_icon};
        for (int type = 0; type < icons.length; type++) {
            post(type, 0);
            assertEquals(icons[type], icon(card()));
            card().performClick();
        }
    }

    @Test
    public void delayedMessageWaitsAndSkipsFinishingActivity() {
        post(2, 1000);
        // A 1000 ms delay shows nothing at 900 ms and shows the card once the clock reaches 1000
        // ms.
        idle(900);
        assertNull(card());
        idle(100);
        assertNotNull(card());
        card().performClick();
        idle(0);
        post(2, 1000);
        // Finishing the activity before the delay runs out means the card is never shown.
        a.finish();
        idle(1000);
        assertNull(card());
    }

    @Test
    public void overlayExplainsRequestAndHidesOnResult() {
        RequestPermissionModel model = a.getRequestPermissionModel(Manifest.permission.READ_PHONE_STATE);
        // While the request is pending the overlay sits on the decor view, visible and explaining
        // the permission, and no result has arrived.
        a.requestOnePermission(model, results::add);
        View overlay = a.permissionView;
        assertSame(a.getWindow().getDecorView(), overlay.getParent());
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("权限使用说明", text(overlay, R.id.tv_1_1));
        assertTrue(text(overlay, R.id.tv_1_2).contains("读取手机状态"));
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, request.requestedPermissions);
        assertTrue(results.isEmpty());

        // Denial yields false and hides the overlay.
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(List.of(false), results);
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void grantedAnswersAtOnceAndUnknownKeyHasNoModel() {
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR);
        // An already granted permission answers true at once, never creates the overlay and sends
        // no request.
        a.requestOnePermission(a.getRequestPermissionModel(Manifest.permission.WRITE_CALENDAR), results::add);
        assertEquals(List.of(true), results);
        assertNull(a.permissionView);
        assertNull(shadowOf(a).getLastRequestedPermission());
        // CAMERA has no model, so the lookup returns null.
        assertNull(a.getRequestPermissionModel(Manifest.permission.CAMERA));
    }
}
