/*
 * Binds a list of integers to item_liandui rows. Values 0 to 9 show the matching icon_ld mipmap in
 * the row's item_img view, and any other value hides the image.
 */
package com.obbevel.kdvideo;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obbevel.mygold.view.imageview.view.LoadImageView;
import com.obbevel.xiaoxiao.R;

public class LianduiAdapter  extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public LianduiAdapter() {
        super(R.layout.item_liandui);

    }

    /**
     * The switch unboxes item, so a null entry in the list would throw a NullPointerException; the
     * data must hold non-null integers.
     */
    @Override
    public void convert(@NonNull BaseViewHolder holder, Integer item) {
        LoadImageView itemImg = holder.getViewOrNull(R.id.item_img);
        // Zero stays the "no icon" marker because a real resource id is never 0. Values outside 0
        // to 9, such as 12 or -1, fall through the switch and keep it.
        int resId = 0;
        switch (item) {
            case 0:
                resId = R.mipmap.icon_ld_0;
                break;
            case 1:
                resId = R.mipmap.icon_ld_1;
                break;
            case 2:
                resId = R.mipmap.icon_ld_2;
                break;
            case 3:
                resId = R.mipmap.icon_ld_3;
                break;
            case 4:
                resId = R.mipmap.icon_ld_4;
                break;
            case 5:
                resId = R.mipmap.icon_ld_5;
                break;
            case 6:
                resId = R.mipmap.icon_ld_6;
                break;
            case 7:
                resId = R.mipmap.icon_ld_7;
                break;
            case 8:
                resId = R.mipmap.icon_ld_8;
                break;
            case 9:
                resId = R.mipmap.icon_ld_9;
                break;
        }
        // The else branch sets GONE instead of leaving the view alone, so a recycled holder never
        // keeps an icon from the item it showed before.
        if (resId != 0) {
            itemImg.setVisibility(View.VISIBLE);
            itemImg.setImage(resId);
        } else {
            itemImg.setVisibility(View.GONE);
        }

    }
}
