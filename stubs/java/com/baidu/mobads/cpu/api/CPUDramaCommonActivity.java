/*
 * Stand-in for the Baidu content SDK's short-drama player page.
 * The app only tells it apart from its own activities (instanceof); no ad is served.
 */
package com.baidu.mobads.cpu.api;

import android.app.Activity;

public class CPUDramaCommonActivity extends Activity {
}
