/*
 * Plays alert sounds and vibration through one shared instance obtained from getInstance. The
 * start methods keep the current vibrator, ringtone or media player in fields, and most of them
 * call stopRemind first so a new alert replaces the old one. stopRemind cancels vibration and
 * stops or releases whatever is held. Repeating vibration runs until stopRemind or a completion
 * listener cancels it. startMessageRemind uses only local objects, so stopRemind does not reach
 * it.
 */
package com.hd.patrolsdk.base.media;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Vibrator;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.utils.log.L;

public class WarnToneUtils {

	/**
	 * Kept so that stopRemind and the completion listeners can cancel vibration that repeats
	 * without end.
	 */
	private Vibrator vibrator;
	private Ringtone ringtone;
	MediaPlayer mMediaPlayer;
	SoundPool mSoundPool;

	public void toneMediaPlayer(Context context, int alert) {
		stopRemind();
		mMediaPlayer = MediaPlayer.create(context, alert);
		mMediaPlayer.start();
        mMediaPlayer.setOnCompletionListener(player -> {
            if (vibrator != null) {
                vibrator.cancel();
            }
        });
		vibrator = (Vibrator) context.getSystemService(
				Context.VIBRATOR_SERVICE);
		// The pattern {0, 5000} with repeat index 0 starts at once, vibrates 5 s, then loops from
		// index 0, so vibration goes on until cancelled; here it stops when the sound finishes
		// once.
		vibrator.vibrate(new long[] { 0, 5000 }, 0); // 循环震动
	}

	public void toneMediaPlayerNoVibrator(Context context, int alert, boolean isLoop) {
		stopRemind();
		mMediaPlayer = MediaPlayer.create(context, alert);
		mMediaPlayer.setLooping(isLoop);
		mMediaPlayer.start();
	}

	/**
	 * Releases the previous player without calling stopRemind, so a ringtone that is already
	 * playing is not stopped here.
	 */
	public void toneMediaPlayer(Context context, boolean isLoop, int alert) {

		if (mMediaPlayer!=null){
			mMediaPlayer.release();
		}

		mMediaPlayer = MediaPlayer.create(context, alert);
		mMediaPlayer.start();
		mMediaPlayer.setOnCompletionListener(player -> {
            // When looping, the first completion restarts playback and turns looping on, so later
            // plays repeat and vibration keeps going; otherwise vibration stops after one play.
            if (isLoop){
                mMediaPlayer.start();
                mMediaPlayer.setLooping(true);
            }else {
                mMediaPlayer.setLooping(false);
                if (vibrator!=null) {
                    vibrator.cancel();
                }
            }

        });
		vibrator = (Vibrator) context.getSystemService(
				Context.VIBRATOR_SERVICE);
		vibrator.vibrate(new long[] { 0, 5000 }, 0); // 循环震动
	}

	public void startTaskMediaPlayer(Context context) {

		if (mMediaPlayer!=null){
			mMediaPlayer.release();
		}

		mMediaPlayer = MediaPlayer.create(context, R.raw.task_will_start);
		mMediaPlayer.start();
		// Every completion restarts the task sound with looping on, so sound and vibration last
		// until stopRemind.
		mMediaPlayer.setOnCompletionListener(player -> {
            mMediaPlayer.start();
            mMediaPlayer.setLooping(true);

        });
		vibrator = (Vibrator) context.getSystemService(
				Context.VIBRATOR_SERVICE);
		vibrator.vibrate(new long[] { 0, 5000 }, 0); // 循环震动
	}

	private SoundPool initSoundPool() {
		mSoundPool = new SoundPool(
				10, // 同时播放的最大流数
				AudioManager.STREAM_NOTIFICATION, // 流类型
				5 // 采样率转换质量
		);
		return mSoundPool;
	}

	/**
	 * Points the activity's hardware volume keys at the music stream; the player returned is the
	 * one MediaPlayer.create builds from the sound resource.
	 */
	public MediaPlayer initMediaPlayer( Activity activity, int sound) {
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

		return MediaPlayer.create(activity, sound);
	}

	/**
	 * Holder class: the instance is built when getInstance first touches Factory, and class
	 * initialization runs only once.
	 */
	private static class Factory {
		private static final WarnToneUtils instance = new WarnToneUtils();
	}

	public static WarnToneUtils getInstance() {
		return Factory.instance;
	}

	/**
	 * Returns without change while the held ringtone is still playing, so repeated calls do not
	 * restart the alert.
	 */
	public void startTaskRemind(Context context) {
		if (ringtone != null) {
			if (ringtone.isPlaying()) {
				return;
			}
		}
		stopRemind();
		vibrator = (Vibrator) context.getSystemService(
				Context.VIBRATOR_SERVICE);
		Uri ringtoneUri = RingtoneManager.getDefaultUri(
				RingtoneManager.TYPE_NOTIFICATION);
		// With no default notification sound, it returns before vibrating, so nothing is started.
		if (ringtoneUri == null) {
			return;
		}
		ringtone = RingtoneManager.getRingtone(context,
				ringtoneUri);

		vibrator.vibrate(new long[] { 0, 5000 }, 0); // 循环震动
		if (ringtone != null) {
			ringtone.play();
		}

	}

	public void startTaskDoingRemind(Context context, boolean isBusy) {
		if (ringtone != null) {
			if (ringtone.isPlaying()) {
				ringtone.stop();
			}
		}

		stopRemind();
		vibrator = (Vibrator) context.getSystemService(
				Context.VIBRATOR_SERVICE);
		Uri ringtoneUri;
		// isBusy picks the default notification sound; otherwise the default phone ringtone is
		// used.
		if (isBusy) {
			ringtoneUri = RingtoneManager.getDefaultUri(
					RingtoneManager.TYPE_NOTIFICATION);
		} else {
			ringtoneUri = RingtoneManager.getDefaultUri(
					RingtoneManager.TYPE_RINGTONE);
		}
		if (ringtoneUri == null) {
			return;
		}
		ringtone = RingtoneManager.getRingtone(context,
				ringtoneUri);
		vibrator.vibrate(new long[] { 0, 5000 }, 0); // 循环震动
		if (ringtone != null) {
			ringtone.play();
		}
	}

	/**
	 * Follows the same steps as startTaskDoingRemind.
	 */
	public void startTaskPointRemind(Context context, boolean isBusy) {
		if (ringtone != null) {
			if (ringtone.isPlaying()) {
				ringtone.stop();
			}
		}

		stopRemind();
		vibrator = (Vibrator) context.getSystemService(
				Context.VIBRATOR_SERVICE);

		Uri ringtoneUri;
		if (isBusy) {
			ringtoneUri = RingtoneManager.getDefaultUri(
					RingtoneManager.TYPE_NOTIFICATION);
		} else {
			ringtoneUri = RingtoneManager.getDefaultUri(
					RingtoneManager.TYPE_RINGTONE);
		}
		if (ringtoneUri == null) {
			return;
		}
		ringtone = RingtoneManager.getRingtone(context,
				ringtoneUri);
		vibrator.vibrate(new long[] { 0, 5000 }, 0); // 循环震动
		if (ringtone != null) {
			ringtone.play();
		}
	}


	public void startMessageRemind(Context context) {
		Vibrator vibrator = (Vibrator) context.getSystemService(
				Context.VIBRATOR_SERVICE);
		// Repeat index -1 plays the pattern once: no delay, then 2 s of vibration.
		vibrator.vibrate(new long[] { 0, 2000 }, -1); // 震动2秒
		Uri ringtoneUri = RingtoneManager.getDefaultUri(
				RingtoneManager.TYPE_NOTIFICATION);
		if (ringtoneUri == null) {
			return;
		}
		// When a notification URI exists, the vibration just started is cancelled here before the
		// sound plays.
		if (vibrator != null) {
			vibrator.cancel();
		}
		// This ringtone is local and not stored in the field, so stopRemind and isRemindPlaying do
		// not see it.
		Ringtone ringtone = RingtoneManager.getRingtone(context,
				ringtoneUri);

		if (ringtone != null) {
			ringtone.stop();
			ringtone.play();
		}
	}

	public void stopRemind() {
		if (vibrator != null) {
			vibrator.cancel();
			vibrator = null;
		}
		if (ringtone != null) {
			ringtone.stop();
			ringtone = null;
		}
		// isPlaying throws on a player released by an earlier stopRemind, because the field is not
		// cleared; the exception is logged and release still runs.
		try {
			if (mMediaPlayer != null&&mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
			}
		}catch (Exception e){
			L.e(e.getMessage());
		}
		if (mMediaPlayer!=null){
			mMediaPlayer.release();
		}
		if (mSoundPool!=null){
			mSoundPool.release();
		}

	}

	/**
	 * Reports only the ringtone; media player playback is not considered.
	 */
	public boolean isRemindPlaying() {
		if (ringtone != null) {
			return ringtone.isPlaying();
		} else {
			return false;
		}
	}
}
