/*
 * Robolectric test of PrivacyConfigActivity's switch, whose checked state is the opposite of the
 * stored disable_recommend flag. Each tap writes the flag to MMKV and shows a toast, and the
 * toolbar's navigation button closes the screen.
 */
package com.obbevel.mygold;

import static com.obbevel.mygold.TestBackend.kv;
import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.ImageButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.obbevel.xiaoxiao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

/** The personalised-recommendation switch. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyConfigActivityTest {
    /**
     * Taps every ImageButton child of the toolbar, which is where the navigation button sits.
     */
    static void tapNavigation(Activity a) {
        Toolbar t = a.findViewById(R.id.toolbar);
        for (int i = 0; i < t.getChildCount(); i++) {
            if (t.getChildAt(i) instanceof ImageButton) t.getChildAt(i).performClick();
        }
    }

    @Test
    public void switchShowsAndStoresRecommendSetting() {
        kv().putBoolean("disable_recommend", true).commit();
        PrivacyConfigActivity a = Robolectric.buildActivity(PrivacyConfigActivity.class).setup().get();
        SwitchCompat sw = a.findViewById(R.id.switch1);
        // A stored disable_recommend of true shows the switch unchecked.
        assertFalse(sw.isChecked());

        sw.performClick();
        assertFalse(kv().getBoolean("disable_recommend", true));
        // Turning the switch on stores false and shows a toast saying personalised push is on.
        assertEquals("个性化推送信息打开", ShadowToast.getTextOfLatestToast());

        sw.performClick();
        assertTrue(kv().getBoolean("disable_recommend", false));
        assertEquals("个性化推送信息关闭", ShadowToast.getTextOfLatestToast());

        tapNavigation(a);
        assertTrue(a.isFinishing());
    }
}
