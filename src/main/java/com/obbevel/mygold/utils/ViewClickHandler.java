/*
 * A click listener that can bind itself to several views at once.
 */
package com.obbevel.mygold.utils;

import android.view.View;

public interface ViewClickHandler extends View.OnClickListener {
    void viewClick(View... views);
}
