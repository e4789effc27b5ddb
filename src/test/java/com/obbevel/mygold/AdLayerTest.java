/*
 * Exercises AdShower and AdLoader with the test itself as every callback type: each callback
 * appends a short tag to got, and take() returns and clears them so each step asserts exactly the
 * callbacks it caused, in order. start() wipes TestBackend's records, registers on EventBus so an
 * AdRewardEvent is recorded when a call has no callback, and opens a plain Activity as the host.
 * Ad pages are reached with page() and played out by idling the clock.
 */
package com.obbevel.mygold;

import static com.obbevel.mygold.TestBackend.*;
import static org.junit.Assert.*;

import android.app.Activity;

import com.app.core.ad.AdShowHelper;
import com.obbevel.mygold.ad.*;

import org.greenrobot.eventbus.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;

import java.util.*;

import shared.app.core.ad.AdEventListener;
import shared.app.core.event.AdRewardEvent;

/** Ad layer: reward only when watched to the end, each caller's callbacks (the bus when there is none), reports. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ConsentedApplication.class)
public class AdLayerTest implements AdEventListener.Callback, AdShowHelper.AdShowCallback, AdLoader.Callback, AdLoader.AdInteractionListener {
    final List<String> got = new ArrayList<>();

    @Subscribe
    public void on(AdRewardEvent e) {
        got.add("event:" + e.isSuccess());
    }

    public void onNotRewarded(boolean shown) {
        got.add("none:" + shown);
    }

    public void onReward(String token) {
        // Records only whether a token came, not its value.
        got.add("token:" + !token.isEmpty());
    }

    public void onAdShown() {
        got.add("shown");
    }

    public void onReward(boolean success) {
        got.add("reward:" + success);
    }

    public void onError(String message) {
        got.add("error");
    }

    public void onClose() {
        got.add("close");
    }

    public void onLoadResult(boolean shown) {
        got.add("load:" + shown);
    }

    public void onRewarded(String path) {
        got.add("rewarded:" + path);
    }

    Activity start() {
        clean();
        EventBus.getDefault().register(this);
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    List<String> take() {
        List<String> r = new ArrayList<>(got);
        got.clear();
        return r;
    }

    @Test
    public void rewardAdRewardsOnlyWhenWatchedToTheEnd() {
        Activity a = start();
        AdShower.showRewardAd(a, "s", this);
        page();
        // Idling 5 s plays the ad to its end, which yields shown and then a non-empty token.
        idle(5000);
        assertEquals(Arrays.asList("shown", "token:true"), take());

        AdShower.showRewardAd(a, "s", this);
        // Finishing the page early gives none:true, shown but not rewarded.
        page().finish();
        assertEquals(Arrays.asList("shown", "none:true"), take());

        // The overload taking a slot id reports through AdShowCallback: reward:false, then close.
        AdShower.showRewardAd(a, "887000002", "s", this);
        page().finish();
        assertEquals(Arrays.asList("reward:false", "close"), take());

        // With no callback, a watched ad is reported as a successful AdRewardEvent on the bus.
        AdShower.show(a, "887000002");
        page();
        idle(5000);
        assertEquals(Arrays.asList("event:true"), take());

        // Every stage above was reported, including closeNoReward from the early exits.
        for (String action : new String[]{"load", "show", "reward", "close", "closeNoReward"}) {
            assertNotNull(action, log("action=" + action));
        }
    }

    @Test
    public void interstitialCallbacks() {
        Activity a = start();
        // The casts choose which show overload runs, since the test implements both listener
        // types.
        AdLoader.show(a, "s", "887000009", (AdLoader.Callback) this);
        page();
        idle(5000);
        assertEquals(Arrays.asList("load:true", "rewarded:887000009", "close"), take());

        // An empty slot fails at once with error then close, without an ad page, so idle(0) is
        // enough.
        AdLoader.show(a, "s", "", (AdLoader.AdInteractionListener) this);
        idle(0);
        assertEquals(Arrays.asList("error", "close"), take());
    }
}
