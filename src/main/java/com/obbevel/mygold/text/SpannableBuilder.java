/*
 * Fluent builder for styled text: each append() starts a piece, and color() or clickable() style
 * the last piece appended.
 */
package com.obbevel.mygold.text;

import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obbevel.mygold.Application;

public class SpannableBuilder extends SpannableStringBuilder {
    /**
     * Start of the last appended piece.
     */
    private int lastStart;

    public static SpannableBuilder create() {
        return new SpannableBuilder();
    }

    @Override
    public SpannableBuilder append(CharSequence text) {
        lastStart = length();
        super.append(text);
        return this;
    }

    /**
     * Colours the last piece with the colour resource colorRes.
     */
    public SpannableBuilder color(int colorRes) {
        int color = ContextCompat.getColor(Application.get(), colorRes);
        setSpan(new ForegroundColorSpan(color), lastStart, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /**
     * Makes the last piece clickable; the TextView gets the link movement method so taps reach it.
     */
    public SpannableBuilder clickable(TextView textView, ClickableSpan span) {
        setSpan(span, lastStart, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return this;
    }

    public SpannableBuilder build() {
        return this;
    }
}
