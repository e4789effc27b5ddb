/*
 * View binding for layout dialog_quick_withdraw_success, written by hand in the form the Android
 * build's view binding compiler generates (this Maven build has no such compiler).
 */
package com.obbevel.mygold.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obbevel.xiaoxiao.R;

/**
 * Holds the inflated dialog_quick_withdraw_success root and the nine views inside it: the two
 * style layouts, the ad container, two decoration images and the title, description, button and
 * close texts. An instance exists only once bind() has found all nine, so no field is null.
 */
public final class DialogQuickWithdrawSuccessBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout adContainer;

    @NonNull
    public final LinearLayout altStyleLayout;

    @NonNull
    public final LinearLayout defaultStyleLayout;

    /**
     * Typed TextView despite its iv name; bind() assigns whatever view carries iv_close to this
     * type, so the layout must declare a TextView or a subclass there.
     */
    @NonNull
    public final TextView ivClose;

    @NonNull
    public final ImageView primaryDecoration;

    @NonNull
    public final ImageView secondaryDecoration;

    @NonNull
    public final TextView tvButton;

    @NonNull
    public final TextView tvDesc;

    @NonNull
    public final TextView tvTitle;

    /**
     * Private: only bind() calls it, after all nine lookups have succeeded, so every argument is
     * non-null.
     */
    private DialogQuickWithdrawSuccessBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout adContainer,
            @NonNull LinearLayout altStyleLayout, @NonNull LinearLayout defaultStyleLayout,
            @NonNull TextView ivClose, @NonNull ImageView primaryDecoration,
            @NonNull ImageView secondaryDecoration, @NonNull TextView tvButton, @NonNull TextView tvDesc,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.adContainer = adContainer;
        this.altStyleLayout = altStyleLayout;
        this.defaultStyleLayout = defaultStyleLayout;
        this.ivClose = ivClose;
        this.primaryDecoration = primaryDecoration;
        this.secondaryDecoration = secondaryDecoration;
        this.tvButton = tvButton;
        this.tvDesc = tvDesc;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogQuickWithdrawSuccessBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and returns the root detached; the caller adds getRoot() to a
        // window or popup itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogQuickWithdrawSuccessBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Never attaches during inflation, because inflate(..., true) would return the parent
        // rather than this layout's root; the parent only supplies LayoutParams, and the view is
        // added by hand below. attachToParent true with a null parent throws at addView.
        View root = inflater.inflate(R.layout.dialog_quick_withdraw_success, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up every bound view under rootView; a missing one throws with its resource name.
     */
    @NonNull
    public static DialogQuickWithdrawSuccessBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in ID-name order and stop at the first gap: if both tv_desc and tv_title are
        // missing, id still holds tv_desc when the block is left, so only that one is named in the
        // error.
        missingId: {
            id = R.id.ad_container;
            // The generic result is cast to the declared type on assignment, so a view of another
            // class under this ID throws ClassCastException rather than the missing-view error.
            FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
            if (adContainer == null) {
                break missingId;
            }

            id = R.id.alt_style_layout;
            LinearLayout altStyleLayout = ViewBindings.findChildViewById(rootView, id);
            if (altStyleLayout == null) {
                break missingId;
            }

            id = R.id.default_style_layout;
            LinearLayout defaultStyleLayout = ViewBindings.findChildViewById(rootView, id);
            if (defaultStyleLayout == null) {
                break missingId;
            }

            id = R.id.iv_close;
            TextView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.primary_decoration;
            ImageView primaryDecoration = ViewBindings.findChildViewById(rootView, id);
            if (primaryDecoration == null) {
                break missingId;
            }

            id = R.id.secondary_decoration;
            ImageView secondaryDecoration = ViewBindings.findChildViewById(rootView, id);
            if (secondaryDecoration == null) {
                break missingId;
            }

            id = R.id.tv_button;
            TextView tvButton = ViewBindings.findChildViewById(rootView, id);
            if (tvButton == null) {
                break missingId;
            }

            id = R.id.tv_desc;
            TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvDesc == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The root element must be a FrameLayout for this cast to succeed.
            return new DialogQuickWithdrawSuccessBinding((FrameLayout) rootView, adContainer, altStyleLayout,
                    defaultStyleLayout, ivClose, primaryDecoration, secondaryDecoration, tvButton, tvDesc, tvTitle);
        }
        // getResourceName turns the numeric ID into its package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
