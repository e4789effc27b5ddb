/*
 * Stand-in for the Kuaishou ad SDK's reward video page.
 * The app only tells it apart from its own activities (instanceof); no ad is served.
 */
package com.kwad.sdk.api.proxy.app;

import android.app.Activity;

public class KsRewardVideoActivity extends Activity {
}
