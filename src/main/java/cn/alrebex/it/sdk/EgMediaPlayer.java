/*
 * Java front end for a native media engine loaded from the egmediasdk and mp4v2 libraries: each
 * public method logs and forwards to a private native method that works on the engine created in
 * the constructor. The constructor sets the connection mode and default receive formats, initSDP
 * sets send formats from a parsed SDP, and connect, setSendAddress, setPlayView, play, speak and
 * the save methods drive the session. The native layer calls dispatchEventFromNative, which posts
 * each event to the main thread, where EventRunnable hands it to the registered EgEventListener.
 */
package cn.alrebex.it.sdk;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceView;

public class EgMediaPlayer {


    static {
        // Runs once when the class is initialised, so both libraries are loaded before any native
        // method of an instance can be called.
        System.loadLibrary("egmediasdk");
        System.loadLibrary("mp4v2");
    }

    private static final String TAG = EgMediaPlayer.class.getName();
    private static EgMediaPlayer instance;

    /**
     * 同步方法 实现单例
     */
    public static synchronized EgMediaPlayer getInstance(Context context) {
        // The method is synchronized so concurrent first calls build one instance; the Context
        // from the first call is kept and later ones are ignored.
        if (instance == null) {

            instance = new EgMediaPlayer(context);
        }
        return instance;
    }

    private Context mContext;
    private SurfaceView playView;
    // 这段代码用来录音
    private AudioRecord maudioRecord;
    /**
     * Holds the result of AudioRecord.getMinBufferSize for 8000 Hz mono 16-bit PCM, which is
     * negative if the platform rejects those parameters.
     */
    private int mRecordBufferSize;
    /**
     * Volatile so that the true written by stopSpeak is seen by any other thread reading it.
     */
    private volatile boolean isFinishRecord = false;

    private final int sampleRateInHzRecord = 8000;
    private EgEventListener mListener;
    /**
     * Handler on the main looper; created only when a non-null listener is set, and not cleared
     * afterwards.
     */
    private Handler mHandle;

    /**
     * Field initialisers, including mInstance = 0L further down, run before this body, so the
     * handle from nativenew is not overwritten. The engine is created first, and only then are the
     * connection mode and receive formats (PCMA payload 8 at 8000 Hz, h264 payload 96 at 90000 Hz
     * with 15 fps) set on it.
     */
    public EgMediaPlayer(Context context) {
        mContext = context;
        playView = null;
        //c++中返回一个原生的类对象
        mInstance = nativenew();
//      参数1：采样率
//      参数2：单声道
//      参数3：PCM采样位数，是16位
//      返回最小录音缓冲区大小
        mRecordBufferSize = AudioRecord.getMinBufferSize(sampleRateInHzRecord,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);

        // 连接模式
        nativesetConnectMode(2);
        // 设置默认音频格式
        nativesetAudioRecvFormat(8, "PCMA", 1, 8000, 1);
        // 设置默认视频格式
        nativesetVideoRecvFormat(96, "h264", 90000, 15);
    }

    /**
     * Both getters must return non-null infos, which SDP.toSDP provides. Values not found in the
     * SDP keep the info defaults, e.g. channels and databit 1 and frame rate 15.
     */
    public void initSDP(SDP sdp) {
        SDP.AudioInfo audioInfo = sdp.getAudioInfo();
        SDP.VideoInfo videoInfo = sdp.getVideoInfo();
        // 设置音频格式
        nativesetAudioSendFormat(audioInfo.getCodecID(),
                audioInfo.getCodecName(), audioInfo.getChannels(),
                audioInfo.getSamplerate(), audioInfo.getDatabit());
        // 设置视频格式
        nativesetVideoSendFormat(videoInfo.getCodecID(),
                videoInfo.getCodecName(), videoInfo.getClockRate(),
                videoInfo.getFrameraterate());
    }

    /**
     * The view must not be null, since its holder's Surface is taken right away and handed to the
     * native player.
     */
    public void setPlayView(SurfaceView view) {
        Log.d(TAG, "setPlayView() called with: view = [" + view + "]");
        playView = view;
        nativesetplayview(playView.getHolder().getSurface());
    }

    /**
     * The same IP is passed as both the audio and the video address, so only the ports differ.
     */
    public boolean setSendAddress(String sIp, int aPort, int vPort) {
        Log.d(TAG, "setSendAddress() called with: sIp = [" + sIp + "], aPort = [" + aPort + "], vPort = [" + vPort + "]");
        return nativesetSendAddress(sIp, aPort, sIp, vPort);
    }

    /**
     * As in setSendAddress, sIp is used for both streams, with aPort for audio and vPort for
     * video.
     */
    public boolean connect(final String sIp, final int aPort, final int vPort) {
        Log.d(TAG, "connect() called with: sIp = [" + sIp + "], aPort = [" + aPort + "], vPort = [" + vPort + "]");
        return nativeconnectDirect(sIp, aPort, sIp, vPort);
    }

    public void play() {
        Log.d(TAG, "play() called" + "\n" + Log.getStackTraceString(new Throwable()));
        nativeplay();
    }

    public void stop() {
        Log.d(TAG, "stop() calle" + "\n");
        nativestop();
    }

    public void pause() {
        Log.d(TAG, "pause() called");
        nativepause();
    }

    public void speak() {
        Log.d(TAG, "speak() called");
        nativespeak();
    }

    public void stopSpeak() {
        Log.d(TAG, "stopSpeak() called");
        isFinishRecord = true;
        nativestopspeak();
    }


    /**
     * flag is forwarded as the native videoend argument.
     */
    public void sendVideo(int width, int height, int fps, int flag) {
        nativesendVideo(width, height, fps, flag);
    }

    /**
     * Arguments are forwarded by position: num becomes algorithm_prior, den down_scale, mode
     * de_motion_blur and is_flip scene_detection.
     */
    public void setSendVideoPreprocess(int num, int den, int mode, boolean is_flip) {
        nativesetSendVideoPreprocess(num, den, mode, is_flip);
    }

    public void stopSendVideo() {
        nativestopSendVideo();
    }

    public void setVideoData(byte[] data, int size) {
        nativesetvideodata(data, size);
    }

    public void release() {
        Log.d(TAG, "release() called");
        nativerelease();
    }

    public boolean saveAsMp4(String path) {
        return nativesaveasmp4(path);
    }

    public boolean saveConversationAsMp4(String path) {
        return nativesaveConversationAsMp4(path);
    }

    public void stopsave() {
        nativestopsave();
    }

    public boolean savejpeg(String path) {
        return nativesavejpeg(path);
    }

    public void muteSend() {
        Log.d(TAG, "muteSend() called");
        nativemuteSend();
    }

    public void muteReceive() {
        Log.d(TAG, "muteReceive() called");
        nativemute();
    }

    public void unmute() {
        Log.d(TAG, "unmute() called");
        nativeunmute();
    }

    public void changeResolution(int quality) {
        Log.e(TAG, "quality:" + quality);
        nativesetquality(quality);
    }

    /**
     * Passing null clears the listener but keeps any earlier Handler; dispatchEventFromNative then
     * drops events because the listener is null.
     */
    public void setEventListener(EgEventListener listener) {
        Log.d(TAG, "setEventListener() called with: listener = [" + listener + "]");
        this.mListener = listener;
        if (this.mListener != null) {
            mHandle = new Handler(Looper.getMainLooper());
        }
    }

    public boolean isPlaying() {
        return nativeisplaying();
    }

    /**
     * 由原生层回调，事件转到主线程分发
     */
    @SuppressWarnings("unused")
    private void dispatchEventFromNative(int what, long arg1, long arg2, float arg3) {
        // Fields are read once into locals so that the check and the post use the same pair even
        // if setEventListener runs on another thread meanwhile.
        EgEventListener listener = mListener;
        Handler handler = mHandle;
        if (listener != null && handler != null) {
            // The event is queued on the main looper and delivered later, so the listener runs on
            // the main thread rather than on the native caller's thread.
            handler.post(new EventRunnable(listener, what, arg1, arg2, arg3));
        }
    }

    /**
     * 创建原生播放器实例
     */
    private native long nativenew();

    /**
     * 设置连接模式
     */
    private native boolean nativesetConnectMode(int connect_mode);

    /**
     * @param sdpIP      sdp IP地址
     * @param media_info 媒体信息
     */
    private native boolean nativeconnect(final String sdpIP, final String user, final String password, final String media_info, final String uri);

    private native boolean nativeconnectDirect(final String local_ip, final int a_local_port, final String v_local_ip, final int v_local_port);

    /**
     * 设置播放画面
     */

    private native void nativesetplayview(Surface surface);

    /**
     * 设置发送地址
     */
    private native boolean nativesetSendAddress(String ip, int a_port, String v_local_ip, int v_port);

    /**
     * 播放
     */
    private native void nativeplay();

    /**
     * 停止播放
     */
    private native void nativestop();

    /**
     * 播放暂停
     */
    private native void nativepause();

    /**
     * 单向语音对讲 客户端发送语音
     */
    private native void nativespeak();

    /**
     * 停止语音对讲
     */
    private native void nativestopspeak();

    /**
     * 客户端设置发送视频信息
     */
    private native void nativesendVideo(int width, int height, int fps, int videoend);

    /**
     * 设置图像处理参数
     */
    private native void nativesetSendVideoPreprocess(int algorithm_prior, int down_scale, int de_motion_blur,
                                                     boolean scene_detection);

    private native void nativestopSendVideo();

    private native void nativesetvideodata(byte[] data, int size);

    private native void nativesetaudiodata(byte[] data, int size);

    private native void nativerelease();

    private native boolean nativesaveasmp4(String name);

    private native boolean nativesaveConversationAsMp4(String name);

    private native void nativestopsave();

    private native boolean nativesavejpeg(String name);

    private native boolean nativeisplaying();

    private native void nativemute();

    private native void nativemuteSend();

    private native void nativeunmute();

    /**
     * 视频质量
     */
    private native void nativesetquality(int quality);

    /**
     * 设置音频本地发送格式
     */
    private native boolean nativesetAudioSendFormat(int codecID, String codecName, int channels, int samplerate,
                                                    int databit);

    /**
     * 设置音频接收格式
     */
    private native boolean nativesetAudioRecvFormat(int codecID, String codecName, int channels, int samplerate,
                                                    int databit);

    /**
     * 设置视频本地发送格式
     */
    private native boolean nativesetVideoSendFormat(int codecID, String codecName, int clockRate,
                                                    int frameraterate);

    /**
     * 设置视频接收格式
     */
    private native boolean nativesetVideoRecvFormat(int codecID, String codecName, int clockRate,
                                                    int frameraterate);

    /**
     * Handle of the native engine, assigned from nativenew in the constructor.
     */
    private long mInstance = 0L;

    /**
     * Receives the what code and arguments exactly as the native layer passed them to
     * dispatchEventFromNative, on the main thread.
     */
    public static interface EgEventListener {
        void onEvent(int what, long arg1, long arg2, float arg3);
    }

    /**
     * Carries one event's values and the listener captured at dispatch time, so a later
     * setEventListener does not change who receives an already queued event.
     */
    class EventRunnable implements Runnable {

        private EventRunnable(EgEventListener listener, int what, long arg1, long arg2, float arg3) {
            mListener = listener;

            mWhat = what;
            mArg1 = arg1;
            mArg2 = arg2;
            mArg3 = arg3;
        }

        @Override
        public void run() {
            mListener.onEvent(mWhat, mArg1, mArg2, mArg3);
        }

        private EgEventListener mListener;
        private int mWhat;
        private long mArg1;
        private long mArg2;
        private float mArg3;

    }

}
