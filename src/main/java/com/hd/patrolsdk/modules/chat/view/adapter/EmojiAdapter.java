/*
 * Shows an emoji grid and types the tapped emoji into the EditText passed to the constructor. The
 * symbol text goes in at the cursor, covered by an ImageSpan, so the field keeps the symbol as
 * text but draws the icon.
 */
package com.hd.patrolsdk.modules.chat.view.adapter;

import android.databinding.ViewDataBinding;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.EditText;
import android.widget.ImageView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.modules.chat.model.Emoji;
import com.hd.patrolsdk.ui.GenericViewHolder;
import com.hd.patrolsdk.ui.adapter.AbsGenericAdapter;

public class EmojiAdapter extends AbsGenericAdapter<Emoji, ViewDataBinding> {

    private EditText mMsgEdit;

    public EmojiAdapter(EditText editText) {
        this.mMsgEdit = editText;
    }

    @Override
    protected int variableId() {
        return 0;
    }

    @Override
    protected int layoutId(int position) {
        return R.layout.item_chat_emoji;
    }

    @Override
    protected void bindData(GenericViewHolder<Emoji, ViewDataBinding> holder, Emoji data, int position) {
        super.bindData(holder, data, position);
        // The item layout's root view is used directly as the ImageView.
        ImageView imageView = (ImageView) holder.itemView;
        imageView.setImageResource(data.icon);
    }

    @Override
    protected void onItemClick(GenericViewHolder<Emoji, ViewDataBinding> holder, Emoji emoji) {
        Editable editable = mMsgEdit.getText();
        // Only the selection start is used, so a selected range is left in place and the emoji is
        // inserted before it.
        int selectionStart = mMsgEdit.getSelectionStart();
        SpannableStringBuilder spannable = new SpannableStringBuilder(emoji.symbol);
        // The span covers the whole symbol. SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed beside it
        // from joining the image.
        spannable.setSpan(new ImageSpan(mMsgEdit.getContext(), emoji.icon), 0, emoji.symbol.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        editable.insert(selectionStart, spannable);
    }

}
