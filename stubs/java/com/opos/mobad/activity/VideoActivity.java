/*
 * Stand-in for the OPPO ad SDK's video ad page.
 * The app only tells it apart from its own activities (instanceof); no ad is served.
 */
package com.opos.mobad.activity;

import android.app.Activity;

public class VideoActivity extends Activity {
}
