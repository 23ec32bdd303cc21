/*
 * Wraps a native media engine for a two-way audio/video session. Loading the class loads its
 * native libraries, and the constructor creates the native instance and fixes pcmu mono 8000 Hz
 * audio and h264 video for both directions. Public methods pass through to private native methods,
 * with connect and setPlayView also keeping what they were given. Native code reports progress
 * through dispatchEventFromNative, which posts each event to the main thread using the Handler
 * made in setEventListener. A capture loop feeds microphone chunks to the native side until
 * stopSpeak raises the stop flag.
 */
package cn.alrebex.it.sdk.hdsdk;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceView;

public class TutkMediaPlayer {
    private static final String TAG = TutkMediaPlayer.class.getName();


    static {
        // Both libraries load once, when the class is first initialised, so every native method is
        // bound before any instance exists; a failed load makes class initialisation throw.
        System.loadLibrary("egmediasdk");
        System.loadLibrary("mp4v2");
    }

    /**
     * Interface definition of a callback to be invoked to communicate some
     * info and/or warning about the player.
     */
    public interface EgEventListener {
        void onEvent(int what, long arg1, long arg2, float argf);
    }

    /**
     * Pulls PCM from maudioRecord in chunks of mRecordBufferSize bytes and pushes each to the
     * native side, ending on isFinishRecord or a hard read result; it then releases the recorder
     * and clears the field, so each recorder serves one run.
     */
    private class RecordRunnable implements Runnable {
        public void run() {

            if (maudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                Log.e(TAG, "UNInitialize!");
                return;
            }

            byte[] buffer = new byte[mRecordBufferSize];
            maudioRecord.startRecording();

            while (!isFinishRecord) {
                int numBytes = maudioRecord.read(buffer, 0, mRecordBufferSize);

                // These two results drop the chunk and return to the loop test, so a stop request
                // is still seen.
                if (numBytes == AudioRecord.ERROR_INVALID_OPERATION || numBytes == AudioRecord.ERROR_BAD_VALUE) {
                    continue;
                }

                // A zero-byte read or the generic ERROR ends capture and falls through to the
                // release.
                if (numBytes == 0 || numBytes == AudioRecord.ERROR) {
                    break;
                }
                // The count travels with the buffer because a read may fill fewer than
                // mRecordBufferSize bytes.
                nativesetaudiodata(buffer, numBytes);

            }
            Log.d(TAG, "AudioRecord release");

            maudioRecord.release();
            maudioRecord = null;
        }
    }

    /**
     * Volatile so the write in stopSpeak, made on the caller's thread, is seen by the capture loop
     * on its own thread.
     */
    private volatile boolean isFinishRecord = false;

    private native void nativesetaudiodata(byte[] data, int length);

    private native void nativesetvideodata(byte[] data, int length);

    public TutkMediaPlayer() {
        mInstance = nativenew();
        // sampleRateInHzRecord is the constant 8000, so this is the smallest platform buffer for
        // 8000 Hz mono 16-bit PCM, used for every capture read.
        mRecordBufferSize = AudioRecord.getMinBufferSize(sampleRateInHzRecord, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // Send and receive get identical settings: payload type 0 for pcmu and 96 for h264.
        nativesetConnectMode(1);
        nativesetAudioRecvFormat(0, "pcmu", 1, 8000, 0);
        nativesetAudioSendFormat(0, "pcmu", 1, 8000, 0);

        nativesetVideoSendFormat(96, "h264", 90000, 15);
        nativesetVideoRecvFormat(96, "h264", 90000, 15);

    }


    private native void nativemute();

    public void mute() {
        nativemute();
    }

    private native void nativeunmute();

    public void unmute() {
        nativeunmute();
    }

    private Handler mHandle;

    public void changeResolution(int quality) {
        Log.e(TAG, "quality:" + quality);
        nativesetquality(quality);
    }

    private native void nativesetquality(int quality);

    /**
     * The Handler is bound to the main looper, so events reach the listener on the UI thread
     * whatever thread native code reports from; passing null keeps the old Handler, but
     * dispatchEventFromNative then posts nothing.
     */
    public void setEventListener(EgEventListener mListener) {
        this.mListener = mListener;
        if (this.mListener != null) {
            mHandle = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * Holds one event and the listener current at posting time, so a later setEventListener does
     * not redirect events already queued.
     */
    class EventRunnable implements Runnable {
        private int type;
        private long eventArg1;
        private long eventArg2;
        private float eventArgFloat;
        private TutkMediaPlayer.EgEventListener listener;

        EventRunnable(EgEventListener listener, int type, long eventArg1, long eventArg2, float eventArgFloat) {
            this.listener = listener;
            this.type = type;
            this.eventArg1 = eventArg1;
            this.eventArg2 = eventArg2;
            this.eventArgFloat = eventArgFloat;
        }

        public void run() {
            listener.onEvent(type, eventArg1, eventArg2, eventArgFloat);
        }
    }

    private native long nativenew();

    private native void nativesetplayview(Surface sf);

    /**
     * The Surface is read from the holder at call time, so this must be repeated whenever the
     * surface is recreated, as TutkMediaPlayerView does from its surface callbacks.
     */
    public void setPlayView(SurfaceView sf) {
        playView = sf;
        nativesetplayview(playView.getHolder().getSurface());
    }

    private native boolean nativeconnect(String uuid, String un, String pwd, String ip, String port);

    public boolean connect(String uuid, String un, String pwd, String ip, String port) {
        muuid = uuid;
        return nativeconnect(uuid, un, pwd, ip, port);
    }

    private native boolean nativeconnectDirect(String uuid, int sessionId, String ip, int port);

    private native boolean nativesetSendAddress(String ip, int videoPort, String sRemoteIP, int sPort);

    private native boolean nativesetAudioRecvFormat(int payloadType, String codec, int channel, int samplerate, int bit);

    private native boolean nativesetAudioSendFormat(int payloadType, String codec, int channel, int samplerate, int bit);

    private native boolean nativesetVideoSendFormat(int payloadType, String codec, int clock_rate, int flag);

    private native boolean nativesetVideoRecvFormat(int payloadType, String codec, int clock_rate, int flag);

    private native void nativeplay();

    private native void nativespeak();

    private native void nativestopspeak();

    private native boolean nativesetConnectMode(int mode);

    public void play() {
        nativeplay();
    }

    private native void nativestop();

    public void stop() {
        nativestop();
    }

    private native void nativepause();

    public void pause() {
        nativepause();
    }

    public void speak() {
        nativespeak();
    }

    /**
     * The flag is raised before the native stop so the capture loop leaves at its next check and
     * releases the recorder.
     */
    public void stopSpeak() {
        isFinishRecord = true;
        nativestopspeak();
    }

    private native void nativesendVideo(int width, int height, int quality, int bitRate);

    public void sendVideo(int width, int height, int quality, int bitRate) {
        nativesendVideo(width, height, quality, bitRate);
    }

    private native void nativestopSendVideo();

    public void stopSendVideo() {
        nativestopSendVideo();
    }



    public void setVideoData(byte[] data, int len) {
        nativesetvideodata(data, len);
    }

    private native void nativerelease();

    public void release() {
        nativerelease();
    }

    private native boolean nativesaveasmp4(String filepath);

    public boolean saveAsMp4(String filepath) {
        return nativesaveasmp4(filepath);
    }

    private native boolean nativesaveConversationAsMp4(String filepath);

    private native void nativestopsave();

    public void stopsave() {
        nativestopsave();
    }


    private native boolean nativesavejpeg(String filepath);

    public boolean savejpeg(String filepath) {
        return nativesavejpeg(filepath);
    }

    public boolean isPlaying() {
        return nativeisplaying();
    }

    private native boolean nativeisplaying();

    private AudioRecord maudioRecord;

    private final int sampleRateInHzRecord = 8000;
    private EgEventListener mListener;

    private long mInstance = 0;
    private int mRecordBufferSize;
    private String muuid = null;
    private SurfaceView playView = null;


    // Called from native code; forwards the event to the listener on the main thread.
    private void dispatchEventFromNative(int what, long arg1, long arg2, float argf) {
        // Events arriving before a listener is set are dropped, not queued.
        if (mListener == null || mHandle == null) {
            return;
        }
        mHandle.post(new TutkMediaPlayer.EventRunnable(mListener, what, arg1, arg2, argf));
    }

}
