/*
 * Stand-in for the Sigmob ad SDK's ad page.
 * The app only tells it apart from its own activities (instanceof); no ad is served.
 */
package com.sigmob.sdk.base.common;

import android.app.Activity;

public class AdActivity extends Activity {
}
