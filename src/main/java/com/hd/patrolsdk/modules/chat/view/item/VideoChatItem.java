/*
 * Binds a video chat message to a row by sizing and loading its rounded thumbnail, and by
 * registering it as a Picture in the inherited mPictures list. The Glide listener writes whether
 * the thumbnail loaded onto the matching entry in that same list. Tapping the thumbnail opens
 * ViewPictureActivity with a snapshot of the whole list, starting at this message's entry. For
 * sent messages, the message status drives the progress and failure indicators, and on failure a
 * resend handler checks the activity's relation state before calling confirmResend.
 */
package com.hd.patrolsdk.modules.chat.view.item;

import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.transform.GlideRoundCornersTransform;
import com.hd.patrolsdk.modules.chat.tool.ChatHandle;
import com.hd.patrolsdk.modules.chat.view.activity.ChatActivity;
import com.hd.patrolsdk.modules.chat.view.activity.ChatResultActivity;
import com.hd.patrolsdk.modules.viewPiture.Picture;
import com.hd.patrolsdk.modules.viewPiture.ViewPictureActivity;
import com.hd.patrolsdk.ui.GenericViewHolder;
import com.hd.patrolsdk.utils.app.ToastUtils;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVideoMessageBody;

import java.io.File;

public class VideoChatItem extends AbsChatItem {
    /**
     * Base thumbnail edge in pixels, a quarter of the screen width, computed on the first bind and
     * shared by every instance; 0 means it has not been computed yet.
     */
    private static int MAX_IMAGE_SIZE;

    /**
     * Opaque light grey placeholder shown while the thumbnail is loading.
     */
    private ColorDrawable mPH = new ColorDrawable(0xfff3f3f3);

    public VideoChatItem(ChatHandle.MessageRefreshListener messageRefreshListener) {
        super(messageRefreshListener);
    }


    @Override
    public int layoutId(int type) {
        // Type 8 selects the receive layout; every other value gets the send layout.
        if (type == 8) {
            return R.layout.item_chat_video_receive;
        } else {
            return R.layout.item_chat_video_send;
        }
    }

    @Override
    public void bindData(GenericViewHolder<EMMessage, ?> holder, EMMessage data, int position) {
        // Example: on a screen 1080 px wide this sets MAX_IMAGE_SIZE to 270, and later binds skip
        // the calculation.
        if (MAX_IMAGE_SIZE == 0) {
            DisplayMetrics metrics = holder.itemView.getResources().getDisplayMetrics();
            MAX_IMAGE_SIZE = (int) (metrics.widthPixels * 0.25);
        }

        final EMMessage message = data;
        ImageView imageView = (ImageView) holder.getView(R.id.msg_first_frame);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        final EMVideoMessageBody messageBody = (EMVideoMessageBody) message.getBody();
        String imageUrl = messageBody.getThumbnailUrl();
        // Whether the contains check below finds an existing entry on rebind depends on how
        // Picture defines equality.
        final Picture picture = new Picture(imageUrl);
        String videoPath;
        // 发出去的视频使用本地路径
        if (message.direct() == EMMessage.Direct.SEND) {
            // A sent video falls back to the remote URL once its local file no longer exists.
            videoPath = new File(messageBody.getLocalUrl()).exists() ? messageBody.getLocalUrl() : messageBody.getRemoteUrl();
        } else {
            videoPath = messageBody.getRemoteUrl();
        }
        picture.setType(Picture.TYPE.VIDEO);
        picture.videoUrl = videoPath;
        // The message hash code lets the click handler locate this message's entry in mPictures.
        picture.messageHashCode = message.hashCode();
        if (!mPictures.contains(picture))
            mPictures.add(picture);

        // The long side is 1.5 times the short side, following the thumbnail's orientation. With
        // MAX_IMAGE_SIZE 270, portrait gives 270x405, landscape gives 405x270 and square gives
        // 270x270.
        if (messageBody.getThumbnailWidth() < messageBody.getThumbnailHeight()) {
            imageView.getLayoutParams().width = MAX_IMAGE_SIZE;
            imageView.getLayoutParams().height = MAX_IMAGE_SIZE * 3 / 2;
        } else if (messageBody.getThumbnailWidth() > messageBody.getThumbnailHeight()) {
            imageView.getLayoutParams().height = MAX_IMAGE_SIZE;
            imageView.getLayoutParams().width = MAX_IMAGE_SIZE * 3 / 2;
        } else {
            imageView.getLayoutParams().height = MAX_IMAGE_SIZE;
            imageView.getLayoutParams().width = MAX_IMAGE_SIZE;
        }

        GlideRoundCornersTransform glideRoundCornersTransform
                = new GlideRoundCornersTransform(7.5f);

        Glide.with(imageView.getContext())
                .load(picture.imageUrl)
                .transform(glideRoundCornersTransform)
                .placeholder(mPH)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target,
                                               boolean isFirstResource) {
                        // The flag is set only when an equal entry is in the list. Returning false
                        // lets Glide go on to show the error drawable.
                        if (mPictures.contains(picture)) {
                            mPictures.get(mPictures.indexOf(picture)).loadPictureSuccess = false;
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                                   boolean isFromMemoryCache, boolean isFirstResource) {
                        // Returning false lets Glide place the loaded drawable into imageView as
                        // usual.
                        mPictures.get(mPictures.indexOf(picture)).loadPictureSuccess = true;
                        return false;
                    }
                })
                .error(R.drawable.icn_load_video_failed)
                .into(imageView);

        // indexOf gives -1 when no equal entry exists, and that value is stored in the tag.
        final int videoPosition = mPictures.indexOf(picture);
        imageView.setTag(R.id.video_position, videoPosition);
        imageView.setOnClickListener((v1) -> {
            // The array is built at tap time, so it includes pictures added by rows bound after
            // this one.
            Picture[] pictures = new Picture[mPictures.size()];
            mPictures.toArray(pictures);
            int hashCode = message.hashCode();
            int startPosition = 0;
            // The last entry with a matching hash code wins, and the viewer starts at 0 if none
            // matches.
            for (int i = 0; i < mPictures.size(); i++) {
                if (hashCode == mPictures.get(i).messageHashCode) {
                    startPosition = i;
                }
            }
            // The drawable currently shown is handed over under the same start index that the
            // viewer is opened with.
            ViewPictureActivity.putCache(startPosition, imageView.getDrawable());
            ViewPictureActivity.start(v1, startPosition, true, true, pictures);
        });

        if (message.direct().equals(EMMessage.Direct.SEND)) {
            // The old resend listener is cleared first so a recycled row does not keep the handler
            // of a previous message; only FAIL installs a new one.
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
                    holder.getView(R.id.msg_status_fail).setOnClickListener((v) -> {
                        // Only these two activity types are checked for a relation; any other
                        // context goes straight to confirmResend.
                        if (v.getContext() instanceof ChatActivity) {
                            if (!((ChatActivity) v.getContext()).isHasRelation()) {
                                ToastUtils.showLong(R.string.has_no_relation);
                                return;
                            }
                        } else if (v.getContext() instanceof ChatResultActivity) {
                            if (!((ChatResultActivity) v.getContext()).isHasRelation()) {
                                ToastUtils.showLong(R.string.has_no_relation);
                                return;
                            }
                        }
                        confirmResend(v.getContext(), message, position);
                    });
                    break;
            }
        }
    }
}
