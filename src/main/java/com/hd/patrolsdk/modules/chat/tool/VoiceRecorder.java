/*
 * Records a chat voice message to an AMR file while showing an overlay on the activity's content
 * view. startRecording attaches the overlay and starts a MediaRecorder, and then a chain of
 * handler messages polls the amplitude about every 100 ms to feed the callback and the volume
 * image. After 60 seconds the chain calls stopRecording itself. stopRecording and discardRecording
 * both remove the overlay and release the recorder; stopRecording reports the file and its whole
 * seconds to the callback, while discardRecording deletes the file.
 */
package com.hd.patrolsdk.modules.chat.tool;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.utils.app.ToastUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.util.EMLog;
import com.hyphenate.util.PathUtil;

import java.io.File;
import java.io.IOException;

public class VoiceRecorder implements Handler.Callback {

    private static final String PREFIX = "voice";
    private static final String EXTENSION = ".amr";

    /**
     * Eight images, picked by the volume level modulo 8.
     */
    private static final int[] mVolumImages = {R.drawable.icn_volume1, R.drawable.icn_volume2,
            R.drawable.icn_volume3, R.drawable.icn_volume4, R.drawable.icn_volume5, R.drawable.icn_volume6,
            R.drawable.icn_volume7, R.drawable.icn_volume8};

    /**
     * 60000 ms, the longest a recording may run before the polling chain stops it.
     */
    private static final long MAX_TIME = 1000l * 60l;

    private boolean isRecording = false;

    private MediaRecorder recorder;

    private String voiceFilePath = null;
    private String voiceFileName = null;

    private File file;

    private long startTime;

    private ViewGroup mRootContent;
    private View mVoiceRecordingView;
    private Handler handler;

    private VoiceRecorderCallback mCallback;

    public void setCallback(VoiceRecorderCallback callback) {
        mCallback = callback;
    }

    public VoiceRecorder(Activity activity, View voiceRecordingView) {
        // The content frame is the parent that the overlay is added to and removed from.
        mRootContent = activity.findViewById(android.R.id.content);
        if (voiceRecordingView == null) {
            mVoiceRecordingView = LayoutInflater.from(activity)
                    .inflate(R.layout.voice_recording, mRootContent, false);
        } else {
            mVoiceRecordingView = voiceRecordingView;
        }
        // A clickable overlay consumes touches, so they do not reach the views beneath it.
        mVoiceRecordingView.setClickable(true);
        // Handler(Callback) binds to the constructing thread's Looper, so the recorder must be
        // built on a thread that has one, such as the main thread.
        handler = new Handler(this);
    }

    public VoiceRecorder(Activity activity) {
        this(activity, null);
    }

    public String startRecording() {
        // Cleared first, so a stop or discard after a failed start does not touch an earlier
        // recording's file.
        file = null;
        try {
            // The overlay is attached only when it has no parent, because adding a view that
            // already has a parent throws.
            if (mVoiceRecordingView.getParent() == null) {
                mRootContent.addView(mVoiceRecordingView);
            }
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setAudioChannels(1); // MONO
            if(Build.VERSION.SDK_INT > 22) {
                recorder.setAudioSamplingRate(8000); // 8000Hz
            }
            recorder.setAudioEncodingBitRate(64);
            voiceFileName = getVoiceFileName(EMClient.getInstance().getCurrentUser());
            voiceFilePath = PathUtil.getInstance().getVoicePath() + "/" + voiceFileName;
            file = new File(voiceFilePath);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            isRecording = true;
            recorder.start();
        } catch (IOException e) {
            EMLog.e("voice", "prepare() failed");
            // On a prepare failure the overlay and the recorder are undone and null is returned,
            // so the caller can tell that the start failed.
            mRootContent.removeView(mVoiceRecordingView);
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
            isRecording = false;
            return null;
        }
        // Polling starts only once the recorder has been prepared and started.
        recordListening(0);
        startTime = System.currentTimeMillis();
        EMLog.d("voice", "start voice recording to file:" + file.getAbsolutePath());
        return file == null ? null : file.getAbsolutePath();
    }

    //显示音量变化
    private void recordListening(long ms) {
        try {
            Message message = new Message();
            // getMaxAmplitude ranges from 0 to 32767, so the level runs from 0 to 13; for example,
            // 16384 gives 13*16384/32767 = 6. If anything here throws, such as a null recorder,
            // the error is logged and the polling chain ends.
            message.what = (13 * recorder.getMaxAmplitude()) / 32767;
            handler.sendMessageDelayed(message, ms);
        } catch (Exception e) {
            EMLog.e("voice", e.toString());
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Messages that arrive after recording has ended are dropped, which also ends the polling
        // chain.
        if (isRecording) {
            if (mCallback != null) mCallback.onVoiceRecording(msg.what);
            ImageView img = mVoiceRecordingView.findViewById(R.id.voice_volume);
            if (img != null) {
                // The level wraps over the eight images, so level 13 shows index 5.
                img.setImageResource(mVolumImages[msg.what % mVolumImages.length]);
            }
            if ((System.currentTimeMillis() - startTime) < MAX_TIME) {
                recordListening(100);
            } else {
                // Reached once 60 seconds have passed since startTime; no further poll is queued
                // from here.
                stopRecording();
            }
        }
        return true;
    }

    /**
     * Normal look while recording: a clear background, the framed record layout, the move-up text
     * and a hidden cancel icon. loosenCancel is its counterpart.
     */
    public void moveUpCancel() {
        mVoiceRecordingView.setBackgroundColor(Color.TRANSPARENT);
        mVoiceRecordingView.findViewById(R.id.record_layout).setBackgroundResource(R.drawable.chat_voice_record_bg);
        TextView recordText = mVoiceRecordingView.findViewById(R.id.record_text);
        recordText.setText(R.string.move_up_cancel);
        mVoiceRecordingView.findViewById(R.id.record_cancel).setVisibility(View.INVISIBLE);
    }

    /**
     * Release-to-cancel look: a dark, mostly opaque background in place of the framed layout, with
     * the cancel icon shown.
     */
    public void loosenCancel() {
        mVoiceRecordingView.setBackgroundColor(0xE641464A);
        mVoiceRecordingView.findViewById(R.id.record_layout).setBackgroundResource(0);
        TextView recordText = mVoiceRecordingView.findViewById(R.id.record_text);
        recordText.setText(R.string.loosen_cancel);
        mVoiceRecordingView.findViewById(R.id.record_cancel).setVisibility(View.VISIBLE);
    }

    public void discardRecording() {
        mRootContent.removeView(mVoiceRecordingView);
        if (recorder != null) {
            try {
                // stop throws a RuntimeException when no valid audio was recorded, such as right
                // after start, and that exception is ignored here.
                recorder.stop();
                recorder.release();
                recorder = null;
                if (file != null && file.exists() && !file.isDirectory()) {
                    file.delete();
                }
            } catch (RuntimeException e) {
            }
            isRecording = false;
        }
    }

    /**
     * stop recording and send voice file
     */
    public void stopRecording() {
        mRootContent.removeView(mVoiceRecordingView);
        if (recorder != null) {
            try {
                recorder.stop();
                recorder.release();
                recorder = null;

                // No callback is made when the file is missing, empty or shorter than one second,
                // and in the last two cases the file is deleted.
                if (file == null || !file.exists() || !file.isFile()) {
                    return;
                }
                if (file.length() == 0) {
                    file.delete();
                    return;
                }

                // The cast applies before the division, and the division truncates to whole
                // seconds: 1999 ms gives 1, while 999 ms gives 0 and counts as too short.
                int seconds = (int) (System.currentTimeMillis() - startTime) / 1000;
                if (seconds < 1) {
                    file.delete();
                    ToastUtils.showShort("录音时间太短");
                    return;
                }
                if (mCallback != null)
                    mCallback.onVoiceRecordComplete(voiceFilePath, seconds);
                isRecording = false;
                EMLog.d("voice", "voice recording finished. seconds:" + seconds + " file length:" + file.length());
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                EMLog.e("VoiceRecorder", "stopRecording: start与stop时间间隔太小");
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Releases a recorder that is still held when the object is collected without a stop or
        // discard.
        if (recorder != null) {
            recorder.release();
        }
    }

    /**
     * get voice file name
     */
    private String getVoiceFileName(String uid) {
        Time now = new Time();
        now.setToNow();
        // Time.toString begins with the date and time in compact form, so its first 15 characters
        // add a stamp down to the second after the user id.
        return uid + now.toString().substring(0, 15) + EXTENSION;
    }

    public boolean isRecording() {
        return isRecording;
    }

    public String getVoiceFilePath() {
        return voiceFilePath;
    }

    public String getVoiceFileName() {
        return voiceFileName;
    }

    public interface VoiceRecorderCallback {
        void onVoiceRecordComplete(String voicePath, int voiceLength);

        void onVoiceRecording(int voiceStatus);
    }
}
