/*
 * Builds a view's background as a GradientDrawable from corner radii and colours.
 */
package com.obbevel.mygold.view.baseView;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.core.content.ContextCompat;

public class ShapeHelper {
    private final View target;
    /** Corner radii in px: top-left, top-right, bottom-right, bottom-left. */
    private final int[] radii = new int[4];
    private int[] colorRes = new int[0];

    public ShapeHelper(View target) {
        this.target = target;
    }

    public void setRadius(int radius) {
        setRadii(radius, radius, radius, radius);
    }

    public void setRadii(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        radii[0] = topLeft;
        radii[1] = topRight;
        radii[2] = bottomRight;
        radii[3] = bottomLeft;
    }

    /** One colour resource gives a solid fill, more give a left-to-right gradient. */
    public void setGradient(int... colorRes) {
        this.colorRes = colorRes;
    }

    /** Sets the shape built from the current radii and colours as the target's background. */
    public void apply() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        int[] colors = new int[colorRes.length];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = ContextCompat.getColor(target.getContext(), colorRes[i]);
        }
        if (colors.length == 1) {
            drawable.setColor(colors[0]);
        } else if (colors.length > 1) {
            drawable.setColors(colors);
        }
        float[] corners = new float[8];
        for (int i = 0; i < 8; i++) {
            corners[i] = radii[i / 2];
        }
        drawable.setCornerRadii(corners);
        target.setBackground(drawable);
    }
}
