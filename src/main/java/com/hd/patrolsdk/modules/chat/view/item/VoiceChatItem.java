/*
 * Binds a voice chat message to a row whose width grows with the clip length, and plays the clip
 * from its local file with a single MediaPlayer per item instance. mMediaPlayer, mPlayingMsg,
 * mHolder and mFrameAnimation together track the clip that is playing, its row and the running
 * frame animation. They are set when playback starts and cleared together on completion, on a
 * failed prepare, or when stopCurrentPlay runs for another message or from release. Because rows
 * are recycled, setCurrentPlay runs on each bind so that only the playing message's row shows an
 * animation. Sent messages also show progress or a resend control from their status.
 */
package com.hd.patrolsdk.modules.chat.view.item;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.modules.chat.tool.ChatHandle;
import com.hd.patrolsdk.modules.chat.view.activity.ChatActivity;
import com.hd.patrolsdk.modules.chat.view.activity.ChatResultActivity;
import com.hd.patrolsdk.ui.GenericViewHolder;
import com.hd.patrolsdk.utils.app.ToastUtils;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.util.EMLog;

import java.io.File;
import java.io.IOException;

public class VoiceChatItem extends AbsChatItem {
    /**
     * The three sizes are computed once from display metrics and shared by every instance;
     * MAX_LENGTH being 0 marks them as not yet computed.
     */
    private static float STEP_SIZE;
    private static float MIN_LENGTH;
    private static float MAX_LENGTH;

    /**
     * The holder and message of the clip now playing, so its row icon can be reset when playback
     * is stopped from another row.
     */
    private GenericViewHolder<EMMessage, ?> mHolder;
    private EMMessage mPlayingMsg;

    private MediaPlayer mMediaPlayer;
    /**
     * The one frame animation currently running, so starting another one stops it.
     */
    private AnimationDrawable mFrameAnimation;

    public VoiceChatItem(ChatHandle.MessageRefreshListener messageRefreshListener) {
        super(messageRefreshListener);
    }

    @Override
    public int layoutId(int type) {
        // Type 6 selects the receive layout; every other value gets the sent layout.
        if (type == 6)
            return R.layout.item_chat_voice_receive;
        else
            return R.layout.item_chat_voice_sent;
    }

    @Override
    public void bindData(GenericViewHolder<EMMessage, ?> holder, EMMessage data, final int position) {
        // Example: density 3 and a width of 1080 px give STEP_SIZE 18, MIN_LENGTH 210 and
        // MAX_LENGTH 648.
        if (MAX_LENGTH == 0) {
            DisplayMetrics metrics = holder.itemView.getResources().getDisplayMetrics();
            STEP_SIZE = 6 * metrics.density;
            MIN_LENGTH = 70 * metrics.density;
            MAX_LENGTH = metrics.widthPixels * 0.6f;
        }

        final EMMessage message = data;
        final EMVoiceMessageBody messageBody = (EMVoiceMessageBody) message.getBody();
        TextView msgView = (TextView) holder.getView(R.id.msg_voice);
        msgView.setText(String.format("%s″", messageBody.getLength()));
        // Using those numbers, a 10 s clip is 210 + 180 = 390 px wide. A 60 s clip would add 1080
        // px, which is capped at 648, for a width of 858 px.
        float length = Math.min(MAX_LENGTH, STEP_SIZE * messageBody.getLength());
        msgView.getLayoutParams().width = (int) (MIN_LENGTH + length);
        msgView.requestLayout();

        // This resyncs the icon of a recycled view with the current playback state.
        setCurrentPlay(msgView, holder, message);
        msgView.setOnClickListener((view) -> {
            // This releases the player only when a different message is playing; tapping the same
            // message keeps the player so the tap toggles between pause and resume.
            stopCurrentPlay(message);

            String localUrl = messageBody.getLocalUrl();
            // Playback needs the file already on disk; this handler does not download it.
            if (!new File(localUrl).exists()) {
                ToastUtils.showShort("下载语音失败");
                return;
            }

            final boolean received = message.direct() == EMMessage.Direct.RECEIVE;
            // A fresh animated drawable replaces the icon on every tap. Received messages put it
            // on the left and sent messages put it on the right.
            Drawable frame;
            if (received) {
                frame = ContextCompat.getDrawable(msgView.getContext(), R.drawable.voice_play_receive);
                msgView.setCompoundDrawablesWithIntrinsicBounds(frame, null, null, null);
            } else {
                frame = ContextCompat.getDrawable(msgView.getContext(), R.drawable.voice_play_sent);
                msgView.setCompoundDrawablesWithIntrinsicBounds(null, null, frame, null);
            }

            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
                try {
                    // The message and holder are recorded before prepare so the completion
                    // listener and stopCurrentPlay can reset this row.
                    mPlayingMsg = message;
                    mHolder = holder;

                    mMediaPlayer.setDataSource(messageBody.getLocalUrl());
                    // This uses the holder captured at tap time to restore the static icon, then
                    // clears all playback state.
                    mMediaPlayer.setOnCompletionListener((player) -> {
                        player.release();
                        mMediaPlayer = null;

                        stopAnimation(mFrameAnimation);

                        if (received) {
                            holder.setDrawables(R.id.msg_voice, R.drawable.icon_sound_full, 0, 0, 0);
                        } else {
                            holder.setDrawables(R.id.msg_voice, 0, 0, R.drawable.icon_sound_white_full, 0);
                        }

                        mPlayingMsg = null;
                        mHolder = null;
                    });

                    // prepare() is synchronous, so start runs only once the data source is ready.
                    mMediaPlayer.prepare();
                    mMediaPlayer.start();
                    startAnimation(frame);
                } catch (IOException e) {
                    // If preparing fails, the player is released and the fields are cleared, so
                    // the next tap builds a new one.
                    EMLog.w("voice", "" + e);
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                    mPlayingMsg = null;
                    mHolder = null;
                }
            } else {
                // With a player already present, the message is the one playing, so the tap either
                // pauses it and shows the static icon or resumes it with the new animation.
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                    if (received) {
                        holder.setDrawables(R.id.msg_voice, R.drawable.icon_sound_full, 0, 0, 0);
                    } else {
                        holder.setDrawables(R.id.msg_voice, 0, 0, R.drawable.icon_sound_white_full, 0);
                    }
                } else {
                    mMediaPlayer.start();
                    startAnimation(frame);
                }
            }
        });

        if (message.direct().equals(EMMessage.Direct.SEND)) {
            // The old resend listener is cleared first so a recycled row does not keep a previous
            // message's handler.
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

    @Override
    public void release() {
        // Passing null stops any playback, because mPlayingMsg is set whenever a player exists.
        stopCurrentPlay(null);
    }

    /**
     * The compound drawable at index 0 is the left one for received messages, and the one at index
     * 2 is the right one for sent messages.
     */
    private void setCurrentPlay(TextView msgView, GenericViewHolder<EMMessage, ?> holder, EMMessage message) {
        final boolean received = message.direct() == EMMessage.Direct.RECEIVE;
        Drawable drawable;
        if (received) {
            drawable = msgView.getCompoundDrawables()[0];
        } else {
            drawable = msgView.getCompoundDrawables()[2];
        }

        if (message == mPlayingMsg) {
            // If the view still holds the tracked animation it is only restarted. Otherwise a new
            // animated drawable is installed so that a recycled view shows playback.
            if (drawable == mFrameAnimation) {
                startAnimation(drawable);
            } else {
                if (received) {
                    drawable = ContextCompat.getDrawable(msgView.getContext(), R.drawable.voice_play_receive);
                    msgView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                } else {
                    drawable = ContextCompat.getDrawable(msgView.getContext(), R.drawable.voice_play_sent);
                    msgView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                }
                startAnimation(drawable);
            }
        } else {
            // A row for any message that is not playing gets its animation stopped and the static
            // sound icon back.
            stopAnimation(drawable);

            if (received) {
                holder.setDrawables(R.id.msg_voice, R.drawable.icon_sound_full, 0, 0, 0);
            } else {
                holder.setDrawables(R.id.msg_voice, 0, 0, R.drawable.icon_sound_white_full, 0);
            }
        }
    }

    private void stopCurrentPlay(EMMessage msg) {
        // Nothing happens when no player exists or when msg is the message already playing.
        if (mMediaPlayer != null && msg != mPlayingMsg) {
            mMediaPlayer.release();
            mMediaPlayer = null;

            stopAnimation(mFrameAnimation);

            // The reset goes through mHolder, the row that started playback, rather than the row
            // being tapped.
            if (mPlayingMsg.direct() == EMMessage.Direct.RECEIVE) {
                mHolder.setDrawables(R.id.msg_voice, R.drawable.icon_sound_full, 0, 0, 0);
            } else {
                mHolder.setDrawables(R.id.msg_voice, 0, 0, R.drawable.icon_sound_white_full, 0);
            }

            mPlayingMsg = null;
            mHolder = null;
        }
    }

    private void startAnimation(Drawable drawable) {
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            // At most one animation is tracked: a different running one is stopped before this one
            // becomes mFrameAnimation. Drawables that are not animations are ignored.
            if (mFrameAnimation != null && animationDrawable != mFrameAnimation) mFrameAnimation.stop();
            if (!animationDrawable.isRunning()) animationDrawable.start();
            mFrameAnimation = animationDrawable;
        }
    }

    private void stopAnimation(Drawable drawable) {
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            if (animationDrawable.isRunning()) animationDrawable.stop();
            // Tracking is cleared only when the stopped drawable is the tracked animation.
            if (drawable == mFrameAnimation) mFrameAnimation = null;
        }
    }
}
