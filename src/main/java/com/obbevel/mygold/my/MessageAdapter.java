/*
 * Binds each MessageModel to an item_message row and renders its message field as HTML into the
 * tv_message text view.
 */
package com.obbevel.mygold.my;

import android.text.Html;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obbevel.xiaoxiao.R;

import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<MessageModel, BaseViewHolder> {
    public MessageAdapter(@Nullable List<MessageModel> data) {
        super(R.layout.item_message, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, MessageModel messageModel) {
        // An empty or null message clears the text, so a reused row drops the previous item's text.
        if (!TextUtils.isEmpty(messageModel.message)) {
            baseViewHolder.setText(R.id.tv_message, Html.fromHtml(messageModel.message));
        } else {
            baseViewHolder.setText(R.id.tv_message, "");
        }
    }
}
