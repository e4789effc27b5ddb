/*
 * ImageView used in lists and overlays; setImage shows a drawable resource.
 */
package com.obbevel.mygold.view.imageview.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class LoadImageView extends AppCompatImageView {
    public LoadImageView(Context context) {
        super(context);
    }

    public LoadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(int resId) {
        setImageResource(resId);
    }
}
