/*
 * Hosts a TutkMediaPlayer inside a SurfaceView and drives it from surface and player events. Each
 * constructor creates the player and registers the view as surface callback and event listener;
 * initPlayer connects, and playback starts only when the native side reports event type 3. Surface
 * callbacks hand the current Surface to the player or stop it. The connection listener, shared
 * statically by every instance, is told false on early connection events and true on type 3. After
 * playStop every method does nothing until initPlayer builds a new player.
 */
package cn.alrebex.it.sdk.hdsdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.hd.patrolsdk.utils.log.L;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TutkMediaPlayerView extends SurfaceView implements SurfaceHolder.Callback,TutkMediaPlayer.EgEventListener {

    public TutkMediaPlayerView(Context ctx) {
        super(ctx);
        init(ctx);
    }
 
    public TutkMediaPlayerView(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);
        init(ctx);
    }
 
    public TutkMediaPlayerView(Context ctx, AttributeSet attrs) {
        super(ctx,attrs);
        init(ctx);
    }

    private TutkMediaPlayer player;
    /**
     * Toggle state read only by speakSound; speak() does not update it.
     */
    private boolean bSpeaking;

    private void init(Context ctx) {
        if(player == null) {
            player = new TutkMediaPlayer();
            this.getHolder().addCallback(this);
            player.setEventListener(this);
        }
    }

    /**
     * A player cleared by playStop is rebuilt here and bound to this view at once, since
     * surfaceCreated may already have run.
     */
    public void initPlayer(String uuid, String un, String pwd, String ip, String port) {
        if(player == null) {
            player = new TutkMediaPlayer();
            player.setPlayView(this);
            player.setEventListener(this);
        }

        if(player != null) {
            if(!player.connect(uuid, un, pwd, ip, port)) {
                L.e("connect failed!");
            } else {
                // After a successful connect the surface is placed above the window's other
                // content.
                setZOrderOnTop(true);
            }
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
            // Names the file after the current time to the second, so two recordings started
            // within one second share a name.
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

    public void surfaceCreated(SurfaceHolder holder) {
        L.e("surfacecreated!");
        // Only callbacks for this view's own holder rebind the player.
        if (holder == getHolder()){
        	if(player != null) {
        		player.setPlayView(this);
        	}
        }
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
        L.e("surfacechanged!"+"width:"+width+",heigth:"+height);        
        if(player != null) {
    		player.setPlayView(this);
    	}
    }

    /**
     * Playback stops but the player is kept, so a new surface can be bound to it later.
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
    	if(player!= null){
    		player.stop();
    	}
    }

    /**
     * Static, so one listener serves every instance and a later set replaces it for all.
     */
    private static PlayConnectLisenter isPlayConnectLisenter;

    /**
     * A null argument is ignored; removeIsPlayConnectListener is the way to clear it.
     */
    public static void setIsPlayConnectLisenter(PlayConnectLisenter isPlayConnectLisenter) {
        if (null != isPlayConnectLisenter) {
            TutkMediaPlayerView.isPlayConnectLisenter = isPlayConnectLisenter;
        }
    }

    public static void removeIsPlayConnectListener() {
        if (null != isPlayConnectLisenter) {
            isPlayConnectLisenter = null;
        }
    }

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
                    // Playback starts here rather than in initPlayer, so it begins only after the
                    // native side reports type 3, and is skipped once playStop has cleared the
                    // player.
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

    /**
     * 长链接状态监听
     */
    public interface PlayConnectLisenter {
        /**
         * isCarry is true only for event type 3.
         */
        void isPlayConnect(boolean isCarry);
    }



}
