/*
 * ConstraintLayout whose background shape (corners, gradient) is set through its ShapeHelper.
 */
package com.obbevel.mygold.view.baseView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public class ShapeConstraintLayout extends ConstraintLayout {
    private ShapeHelper helper;

    public ShapeConstraintLayout(Context context) {
        super(context);
    }

    public ShapeConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Made on first use, then the same helper for the life of the view.
     */
    public ShapeHelper getHelper() {
        if (helper == null) {
            helper = new ShapeHelper(this);
        }
        return helper;
    }
}
