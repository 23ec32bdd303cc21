/*
 * Hosts an EgMediaPlayer, obtained from getInstance, in a SurfaceView and forwards calls to it
 * behind null checks. Surface creation and change hand this view to the player, startConnect sets
 * the remote address and ports, and every event reaches a per-instance connection listener.
 * Outgoing video is given raw frames through setVideoData, or through rotateNV21, which first
 * rotates them in Java by a multiple of 90 degrees. After playStop the reference is gone and all
 * calls do nothing until initPlayer fetches the player again.
 */
package cn.alrebex.it.sdk.localRtp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.alrebex.it.sdk.EgMediaPlayer;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.utils.app.FileUtils;
import com.hd.patrolsdk.utils.app.ToastUtils;
import com.hd.patrolsdk.utils.log.L;

import java.io.File;

public class EgMediaPlayerView extends SurfaceView implements SurfaceHolder.Callback,EgMediaPlayer.EgEventListener {

    public EgMediaPlayerView(Context ctx) {
        super(ctx);
        init(ctx);
    }
 
    public EgMediaPlayerView(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);
        init(ctx);
    }
 
    public EgMediaPlayerView(Context ctx, AttributeSet attrs) {
        super(ctx,attrs);
        init(ctx);
    }

    private EgMediaPlayer player;
    private boolean bSpeaking;

    /**
     * Runs from every constructor while player is still null, so it always fetches the player and
     * registers both callbacks.
     */
    private void init(Context ctx) {
        if(player == null) {
            player = EgMediaPlayer.getInstance(ctx.getApplicationContext());
            this.getHolder().addCallback(this);
            player.setEventListener(this);
        }
    }

    /**
     * The recording directory is made before any recording can target it; the result of mkdirs is
     * not checked. The surface callback added in init stays registered, so it is not added again
     * here.
     */
    public void initPlayer(Context ctx) {
        File file = new File(FileUtils.RECORD_SOUND_DIR_BASE);
        if (!file.exists()) {
            file.mkdirs();
        }
        if(player == null) {
            player = EgMediaPlayer.getInstance(ctx);
            player.setPlayView(this);
            player.setEventListener(this);
        }

        if(player != null) {
            setZOrderOnTop(true);
        }
    }

    /**
     * Calls stop rather than release, then drops the reference so initPlayer can fetch the player
     * again.
     */
    public void playStop() {
        if(player != null) {
            player.stop();
            player = null;
        }
    }

    private void playPause() {
        if(player != null) {
            player.pause();
        }
    }

    /**
     * Both ports go to the player with the ip; this view keeps no connection state itself.
     */
    public void startConnect(String ip, int receivePort, int sendPort){
        if (player != null) {
            player.setSendAddress(ip, receivePort, sendPort);
        }
    }

    public void speakSound() {
        if(player != null) {
            if(!bSpeaking) {
                player.speak();
                bSpeaking = true;
            } else {
                player.stopSpeak();
                bSpeaking = false;
            }
        }
    }

    public void speak() {
        if(player != null) {
            player.speak();
        }
    }

    public void stopRecord() {
        if(player != null) {        	
            player.stopsave();
        }
    }

    public void saveJpeg() {
        if(player != null) {        	
            player.savejpeg("/storage/emulated/0/test.jpg");
        }
    }

    public void startRecordSound(String path) {
        if(player != null) {
            player.saveConversationAsMp4(path);
        }
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        L.e("surfacecreated!");
        if (holder == getHolder()){
        	if(player != null) {
        		player.setPlayView(this);
        	}
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
        L.e("surfacechanged!"+"width:"+width+",heigth:"+height);        
        if(player != null) {
    		player.setPlayView(this);
    	}
    }

    /**
     * Nothing happens when the surface goes away; the player keeps running until playStop.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * Per instance here, unlike the static listener in the other two views.
     */
    private PlayConnectLisenter isPlayConnectLisenter;

    public void setIsPlayConnectLisenter(PlayConnectLisenter isPlayConnectLisenter) {
        if (null != isPlayConnectLisenter) {
            this.isPlayConnectLisenter = isPlayConnectLisenter;
        }
    }

    public void removeIsPlayConnectListener() {
        if (null != isPlayConnectLisenter) {
            isPlayConnectLisenter = null;
        }
    }

    @Override
    public void onEvent(int type, long eventArg1, long eventArg2,
                        float eventArgFloat) {
        // Every event, of any type including 3, reports false to the listener before the switch.
        if (null != isPlayConnectLisenter) {
            L.e(" isPlayConnect Device Started!");
            isPlayConnectLisenter.isPlayConnect(false);
        }

        switch (type) {

            case 0:
                L.e("IOTC_CONNECT_UID_ST_START");
                break;

            case 1:
                L.e("IOTC_CONNECT_UID_ST_CONNECTING");
                break;

            case 2:
                L.e("IOTC_CONNECT_UID_ST_CONNECTED");
                break;

            case -1:
                L.e("IOTC_CONNECT_UID_ST_FAILED");
                break;

            case 3:
                L.e("Device Started!");
                break;

            case 4:
                L.e("Video playing");
                break;

            case 5:
                L.e("No Data");
                break;
            case 6:
                L.e("video jpeg");
                break;
            case 7:
                L.e("timeout disconnect");
                break;
            case 8:
                L.e("audio commint");
                break;
            case 9:
                L.e("video display tick");
                break;
            case 10:
                // The only case with an effect beyond the switch: bad_call_tips is passed to
                // ToastUtils.showLong.
                ToastUtils.showLong(R.string.bad_call_tips);
                break;

        }
    }

    public void unmute() {
        if(player != null) {
            player.unmute();
        }
    }

    public void muteSend() {
        if(player != null) {
            player.muteSend();
        }
    }

    public void muteReceive() {
        if(player != null) {
            player.muteReceive();
        }
    }

    public void sendVideo(int width, int height, int quality, int bitRate) {
        if (player != null){
            player.sendVideo(width, height, quality, bitRate);
        }
    }

    public void setSendVideoPreprocess(int rotate, int width, int height, boolean isBackCamera) {
        if (player != null){
            player.setSendVideoPreprocess(rotate, width, height, isBackCamera);
        }
    }

    public void stopSendVideo() {
        if (player != null){
            player.stopSendVideo();
        }
    }

    public void setVideoData(byte[] data, int len) {
        if (player != null){
            player.setVideoData(data, len);
        }
    }

    /**
     * Rotation 0 sends the input unchanged; otherwise a rotated copy of the same length is built
     * and sent with the caller's len. The frame is read as width*height luma bytes followed by
     * interleaved chroma pairs at half resolution both ways.
     */
    public void rotateNV21(final byte[] input, final int width, final int height,final int rotation, int len) {

        if (rotation ==0) {
            setVideoData(input, len);
            return;
        }

        // Only 90, 180 and 270 pass; 45, -90 or 360 throw before any work.
        if (0 != rotation % 90 || rotation < 0 || rotation > 270) {
            throw new IllegalArgumentException("0 <= rotation < 360, rotation % 90 == 0");
        }
        final byte[] output = new byte[input.length];
        final int frameSize = width * height;
        // For 90, swap and xflip are true and yflip false; 180 flips both axes without swapping;
        // 270 swaps and flips y. Example: width 4, height 2, rotation 90: pixel i=0, j=0 gets wOut
        // 2, iOut 2-0-1=1, jOut 0, so yOut 1, the right end of the top row.
        final boolean swap = rotation % 180 != 0;
        final boolean xflip = rotation % 270 != 0;
        final boolean yflip = rotation >= 180;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                final int yIn = j * width + i;
                // j>>1 picks the chroma row and i&~1 the even column, so all four pixels of a 2x2
                // block read the same pair; that pair is written once per pixel, always with the
                // same bytes.
                final int uIn = frameSize + (j >> 1) * width + (i & ~1);
                final int vIn = uIn       + 1;
                final int wOut = swap  ? height : width;
                final int hOut = swap  ? width  : height;
                final int iSwapped = swap  ? j : i;
                final int jSwapped = swap  ? i : j;
                final int iOut = xflip ? wOut - iSwapped - 1 : iSwapped;
                final int jOut = yflip ? hOut - jSwapped - 1 : jSwapped;
                final int yOut = jOut * wOut + iOut;
                final int uOut = frameSize + (jOut >> 1) * wOut + (iOut & ~1);
                final int vOut = uOut + 1;
                // Masking with 0xff and casting back leaves each byte unchanged.
                output[yOut] = (byte)(0xff & input[yIn]);
                output[uOut] = (byte)(0xff & input[uIn]);
                output[vOut] = (byte)(0xff & input[vIn]);
            }
        }
        setVideoData(output, len);
    }

    public interface PlayConnectLisenter {
        void isPlayConnect(boolean isCarry);
    }


}
