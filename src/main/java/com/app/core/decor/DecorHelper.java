/*
 * Renders a view in greyscale (a zero-saturation layer paint) while grey mode is on, normally
 * otherwise.
 */
package com.app.core.decor;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

public class DecorHelper {
    public static void apply(View view) {
        if (view == null) {
            return;
        }
        if (DecorConfig.greyMode) {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(matrix));
            view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        } else {
            view.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }
}
