/*
 * Binds FAQ entries into card-style rows. Each row shows the question as HTML and a red dot when
 * flagged. Its corner rounding comes from itemViewType, and a gold or grey color theme is picked
 * by the icon value.
 */
package com.obbevel.mygold.my;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obbevel.mygold.service.UsersServiceBackend;
import com.obbevel.mygold.view.baseView.ShapeConstraintLayout;
import com.obbevel.mygold.view.imageview.view.LoadImageView;
import com.obbevel.xiaoxiao.R;

import com.obbevel.mygold.utils.ScreenUtils;
import com.obbevel.mygold.utils.ViewUtils;
import com.obbevel.mygold.utils.DrawableUtils;
import com.obbevel.mygold.view.baseView.ShapeHelper;

public class MyAdapter extends BaseQuickAdapter<UsersServiceBackend.Faq, BaseViewHolder> {
    /**
     * Used as the ShapeHelper radius for the rounded corners in view types 0, 1 and 3. Being an
     * int field, it is 0 until something assigns it.
     */
    public int cornerRadius;

    @Override
    public void convert(@NonNull BaseViewHolder helper, UsersServiceBackend.Faq item) {
        LoadImageView icon = helper.getView(R.id.img_item);
        TextView name = helper.getView(R.id.tv_item_name);

        name.setText(Html.fromHtml(item.question));

        ImageView redIc = helper.getView(R.id.img_red);

        // Any non-empty isShowRed shows the dot, whatever its text, so "false" or "0" would also
        // show it.
        if (!TextUtils.isEmpty(item.isShowRed)) {
            redIc.setVisibility(View.VISIBLE);
        } else {
            redIc.setVisibility(View.GONE);
        }

        ShapeConstraintLayout layout = helper.getView(R.id.cl_content);
        ShapeHelper shaper = layout.getHelper();
        LoadImageView moreIcon = helper.getView(R.id.img_more);

        // Type 0 rounds every corner, 1 rounds the first two radii passed to setRadii, 3 rounds
        // the last two, and 2 rounds none. Any other value skips both calls, so a reused row keeps
        // the previous item's corners.
        switch (item.itemViewType) {
            case 0:
                shaper.setRadius(cornerRadius);
                ViewUtils.setCornerRadius(layout, ScreenUtils.dp(12f));
                break;
            case 1:
                ViewUtils.setCornerRadius(layout, ScreenUtils.dp(12f));
                shaper.setRadii(cornerRadius, cornerRadius, 0, 0);
                break;
            case 2:
                ViewUtils.setCornerRadius(layout, ScreenUtils.dp(0f));
                shaper.setRadii(0, 0, 0, 0);
                break;
            case 3:
                ViewUtils.setCornerRadius(layout, ScreenUtils.dp(0f));
                shaper.setRadii(0, 0, cornerRadius, cornerRadius);
                break;
        }

        Drawable itemIc;
        Drawable moreIc;
        // Only the exact icon value "share" gets the gold gradient with brown text and icons;
        // every other value, including null, gets the light grey card with dark text.
        if (TextUtils.equals("share", item.icon)) {
            shaper.setGradient(R.color.color_EED1A9, R.color.color_DCBC99);
            name.setTextColor(ContextCompat.getColor(getContext(), R.color.color_562A00));
            itemIc = DrawableUtils.tint(getContext(), item.iconId, R.color.color_562A00);
            moreIc = DrawableUtils.tint(getContext(), R.mipmap.icon_my_go, R.color.color_A6825C);
        } else {
            shaper.setGradient(R.color.color_F9F9F9);
            name.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
            itemIc = DrawableUtils.tint(getContext(), item.iconId, R.color.color_232323);
            moreIc = DrawableUtils.tint(getContext(), R.mipmap.icon_my_go, R.color.color_A1A2A4);
        }

        // Called once after this row's radii and gradient are set, so the shape reflects both
        // changes.
        shaper.apply();

        icon.setImageDrawable(itemIc);
        moreIcon.setImageDrawable(moreIc);
    }

    protected MyAdapter() {
        super(R.layout.item_my);
    }
}
