/*
 * Base click listener: subclasses implement onClicked.
 */
package ui.click;

import android.view.View;

public abstract class ClickCallback implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        onClicked(v);
    }

    public abstract void onClicked(View v);
}
