/*
 * Stand-in for the GDT (Tencent Ads) SDK's portrait full-screen ad page.
 * The app only tells it apart from its own activities (instanceof); no ad is served.
 */
package com.qq.e.ads;

import android.app.Activity;

public class PortraitADActivity extends Activity {
}
