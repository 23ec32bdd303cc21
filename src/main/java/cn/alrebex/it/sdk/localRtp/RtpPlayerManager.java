/*
 * Follows the same pattern as the other views, built on the EgMediaPlayer from getInstance. Each
 * constructor fetches the player and registers as surface callback and event listener, surface
 * callbacks bind or stop it, and playback begins when event type 3 arrives. The static connection
 * listener hears false on early events and true on type 3. playStop releases the player and drops
 * the reference, and no method here fetches it again, so afterwards every call does nothing.
 */
package cn.alrebex.it.sdk.localRtp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.alrebex.it.sdk.EgMediaPlayer;

import com.hd.patrolsdk.utils.log.L;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RtpPlayerManager extends SurfaceView implements SurfaceHolder.Callback,EgMediaPlayer.EgEventListener {

    public RtpPlayerManager(Context ctx) {
        super(ctx);
        init(ctx);
    }
 
    public RtpPlayerManager(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);
        init(ctx);
    }
 
    public RtpPlayerManager(Context ctx, AttributeSet attrs) {
        super(ctx,attrs);
        init(ctx);
    }

    private EgMediaPlayer player;
    /**
     * Toggle state read only by speakSound.
     */
    private boolean bSpeaking;

    private void init(Context ctx) {
        if(player == null) {
            player = EgMediaPlayer.getInstance(ctx);
            this.getHolder().addCallback(this);
            player.setEventListener(this);
        }
    }

    public void playStop() {
        if(player != null) {
            player.release();
            player = null;
        }
    }

    private void playPause() {
        if(player != null) {
            player.pause();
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

    private void startRecord() {
        if(player != null) {        	
            // One file name per second of wall-clock time; a second start within the same second
            // reuses the name.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
            String name = "/storage/emulated/0/" + simpleDateFormat.format(new Date()) + ".mp4";
            player.saveAsMp4(name);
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

    public void recordSound() {
        if(player != null) {
            player.saveAsMp4("/storage/emulated/0/patrol/test.mp4");
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        L.e("surfacecreated!");
        // Rebinds only for this view's own holder.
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

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    	// Stops playback but keeps the player for the next surface.
    	if(player!= null){
    		player.stop();
    	}
    }

    /**
     * Shared by every instance; setting it from one replaces it for all.
     */
    private static PlayConnectLisenter isPlayConnectLisenter;

    public static void setIsPlayConnectLisenter(PlayConnectLisenter isPlayConnectLisenter) {
        if (null != isPlayConnectLisenter) {
            RtpPlayerManager.isPlayConnectLisenter = isPlayConnectLisenter;
        }
    }

    public static void removeIsPlayConnectListener() {
        if (null != isPlayConnectLisenter) {
            isPlayConnectLisenter = null;
        }
    }

    /**
     * Type 3 is the only event that reports true or acts on the player; types above 5 pass through
     * the switch untouched.
     */
    @Override
    public void onEvent(int type, long eventArg1, long eventArg2,
                        float eventArgFloat) {
        // Connection-stage and failure events first report false to the listener.
        if (type < 3 && null != isPlayConnectLisenter) {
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
                if (player != null) {
                    if (null != isPlayConnectLisenter) {
                        L.e(" isPlayConnect Device Started!");
                        isPlayConnectLisenter.isPlayConnect(true);
                    }
                    // Started only after type 3, and skipped once playStop has cleared the player.
                    player.play();
                }
                break;

            case 4:
                L.e("Video playing");
                break;

            case 5:
                L.e("No Data");
                break;

        }
    }


    public interface PlayConnectLisenter {
        /**
         * isCarry is true only for event type 3.
         */
        void isPlayConnect(boolean isCarry);
    }


}
