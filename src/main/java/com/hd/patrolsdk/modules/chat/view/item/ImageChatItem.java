/*
 * Renders image messages as rounded thumbnails sized from the image's own dimensions and opens the
 * full-screen viewer on tap. For sent messages it also shows progress or a failure mark, and the
 * mark leads to a resend confirmation.
 */
package com.hd.patrolsdk.modules.chat.view.item;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.transform.GlideRoundCornersTransform;
import com.hd.patrolsdk.modules.chat.tool.ChatHandle;
import com.hd.patrolsdk.modules.chat.view.activity.ChatActivity;
import com.hd.patrolsdk.modules.chat.view.activity.ChatResultActivity;
import com.hd.patrolsdk.modules.viewPiture.Picture;
import com.hd.patrolsdk.modules.viewPiture.ViewPictureActivity;
import com.hd.patrolsdk.ui.GenericViewHolder;
import com.hd.patrolsdk.utils.app.ToastUtils;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;

public class ImageChatItem extends AbsChatItem {

    /**
     * Light grey placeholder shown while Glide loads the thumbnail.
     */
    private ColorDrawable mPH;
    /**
     * Shared by all instances and set on the first bind to a quarter of the screen width, for
     * example 270 on a screen 1080 pixels wide. Later binds reuse it even if the width changes.
     */
    private static int MAX_IMAGE_SIZE;

    public ImageChatItem(ChatHandle.MessageRefreshListener listener) {
        super(listener);
        mPH = new ColorDrawable(0xfff3f3f3);
    }

    @Override
    public int layoutId(int viewType) {
        return viewType == MESSAGE_TYPE_RECV_IMAGE ? R.layout.item_chat_image_receive : R.layout.item_chat_image_sent;
    }

    @Override
    public void bindData(GenericViewHolder<EMMessage, ?> holder, EMMessage msg, int pos) {
        if (MAX_IMAGE_SIZE == 0){
            MAX_IMAGE_SIZE = (int) (holder.itemView.getResources().getDisplayMetrics().widthPixels * 0.25);
        }

        final EMMessage message = msg;
        ImageView iv = (ImageView) holder.getView(R.id.msg_image);
        iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        EMImageMessageBody messageBody = (EMImageMessageBody) msg.getBody();
        // One side is pinned to MAX_IMAGE_SIZE and the other is scaled by aspect ratio, capped at
        // twice that. With 270, 400x1000 is more than twice as tall as wide and becomes 270x540,
        // and 400x600 gets height 270*600/400 = 405. Going the other way, 1000x300 becomes
        // 540x270, and 600x400 gets width 405. Equal sides give 270x270, and a zero side falls
        // back to the square.
        if (messageBody.getWidth() < messageBody.getHeight()){
            iv.getLayoutParams().width = MAX_IMAGE_SIZE;
            if (messageBody.getHeight() > messageBody.getWidth() * 2){
                iv.getLayoutParams().height = MAX_IMAGE_SIZE * 2;
            } else if (messageBody.getWidth() > 0){
                iv.getLayoutParams().height = MAX_IMAGE_SIZE * messageBody.getHeight() / messageBody.getWidth();
            } else {
                iv.getLayoutParams().height = MAX_IMAGE_SIZE;
            }
        } else {
            iv.getLayoutParams().height = MAX_IMAGE_SIZE;
            if (messageBody.getWidth() > messageBody.getHeight() * 2){
                iv.getLayoutParams().width = MAX_IMAGE_SIZE * 2;
            } else if (messageBody.getHeight() > 0){
                iv.getLayoutParams().width = MAX_IMAGE_SIZE * messageBody.getWidth() / messageBody.getHeight();
            } else {
                iv.getLayoutParams().width = MAX_IMAGE_SIZE;
            }
        }

        // The override uses the size just set on the layout params, so Glide decodes the thumbnail
        // at the size shown.
        Glide.with(iv.getContext()).load(messageBody.getThumbnailUrl())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GlideRoundCornersTransform(7.5f))
                .placeholder(mPH)
                .override(iv.getLayoutParams().width, iv.getLayoutParams().height)
                .error(R.drawable.icn_load_photo_failed)
                .into(iv);
        iv.setOnClickListener(view -> {
            // The viewer gets every picture in mPictures. The start index is the last entry whose
            // messageHashCode matches this message's hashCode, or 0 if none does, and the current
            // drawable is cached for that index before starting.
            Picture[] pictures = new Picture[ mPictures.size() ];
            mPictures.toArray(pictures);

            int position = 0;
            for (int i = 0; i < mPictures.size(); i++) {
                if (message.hashCode() == mPictures.get(i).messageHashCode ){
                    position = i;
                }
            }
            ViewPictureActivity.putCache(position, iv.getDrawable());
            ViewPictureActivity.start(view, position, true, true, pictures);
        });

        if (message.direct().equals(EMMessage.Direct.SEND)){
            // Cleared first so a recycled row does not keep an earlier message's handler; only the
            // FAIL case sets it again.
            holder.getView(R.id.msg_status_fail).setOnClickListener(null);
            switch (message.status()) {
                case CREATE:
                case INPROGRESS:
                    holder.setVisibility(R.id.msg_status_progress, View.VISIBLE);
                    holder.setVisibility(R.id.msg_status_fail, View.GONE);
                    break;
                case SUCCESS:
                    holder.setVisibility(R.id.msg_status_progress, View.GONE);
                    holder.setVisibility(R.id.msg_status_fail, View.GONE);
                    break;
                case FAIL:
                    holder.setVisibility(R.id.msg_status_progress, View.GONE);
                    holder.setVisibility(R.id.msg_status_fail, View.VISIBLE);
                    holder.getView(R.id.msg_status_fail).setOnClickListener(view -> {
                        // In ChatActivity or ChatResultActivity, a missing relation stops the
                        // resend with a toast. Any other context goes straight to the
                        // confirmation.
                        if (view.getContext() instanceof ChatActivity){
                            if (!((ChatActivity)view.getContext()).isHasRelation()){
                                ToastUtils.showLong(R.string.has_no_relation);
                                return;
                            }
                        } else if (view.getContext() instanceof ChatResultActivity){
                            if (!((ChatResultActivity)view.getContext()).isHasRelation()){
                                ToastUtils.showLong(R.string.has_no_relation);
                                return;
                            }
                        }
                        confirmResend(view.getContext(), message, pos);
                    });
                    break;
            }
        }
    }
}
