/*
 * Placeholder renderer with layout id 0 whose bindData leaves the holder untouched.
 */
package com.hd.patrolsdk.modules.chat.view.item;

import com.hd.patrolsdk.ui.GenericViewHolder;
import com.hyphenate.chat.EMMessage;

public class EmptyChatItem extends AbsChatItem {

    @Override
    public int layoutId(int viewType) {
        return 0;
    }

    @Override
    public void bindData(GenericViewHolder<EMMessage, ?> holder, EMMessage bindData, int position) {

    }
}
