/*
 * Stand-in for the Baidu ad SDK's reward video page.
 * The app only tells it apart from its own activities (instanceof); no ad is served.
 */
package com.baidu.mobads.sdk.api;

import android.app.Activity;

public class MobRewardVideoActivity extends Activity {
}
