/*
 * Plays the video passed in the "path" extra and lets the user mark a start and end on a
 * VideoSeekBar set to cut mode, then asks the presenter to cut that range into a new file. While
 * the seek bar is dragged it reports times through touchMove, which shows start and end time
 * popups above it; lifting the finger dismisses them. The seek bar and play URL are held in static
 * fields, so the activity re-points the seek bar field at its own view on restart.
 */
package com.hd.patrolsdk.modules.camera.view.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.view.BaseActivity;
import com.hd.patrolsdk.modules.camera.present.IVideoPresent;
import com.hd.patrolsdk.modules.camera.present.VideoEditPresent;
import com.hd.patrolsdk.modules.camera.view.interfaces.IVideoEditInterface;
import com.hd.patrolsdk.modules.camera.view.interfaces.VideoEditEventListener;
import com.hd.patrolsdk.modules.camera.view.widgets.TimeRecordPopupWindow;
import com.hd.patrolsdk.modules.camera.view.widgets.VideoSeekBar;
import com.hd.patrolsdk.utils.app.FileUtils;
import com.hd.patrolsdk.utils.app.TimeUtils;

import java.math.BigDecimal;

public class VideoEditActivity extends BaseActivity<IVideoPresent,IVideoEditInterface> implements IVideoEditInterface, VideoEditEventListener {

    private VideoView mVideo;
    private Context mContext;
    private TimeRecordPopupWindow pwStart, pwEnd;
    /**
     * Static and shared by every instance. onDestroy calls destroy() on the activity's own seek bar
     * and clears this field only if it still holds that view; onRestart points it back at its own.
     */
    public static VideoSeekBar am_video_seekbar;
    /**
     * Static copy of the current video URI string, set in initValues before the seek bar is given
     * it.
     */
    public static String PLAY_URL = "";
    private double startTime;
    private double endTime;
    private String videoUrl;

    public static void startActivity(Context context,String path) {
        Intent intent = new Intent(context,VideoEditActivity.class);
        intent.putExtra("path",path);
        // FLAG_ACTIVITY_NEW_TASK lets callers start this from a non-activity Context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected IVideoPresent initPresenter() {
        return new VideoEditPresent(this);
    }

    @Override
    protected int layoutId() {
        return R.layout.vedio_activity;
    }

    @Override
    protected IVideoEditInterface initView() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        initViews();
        initValues();
        initListener();
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Another instance may have replaced the shared static while this one was stopped, so it
        // is reset to this activity's own view.
        am_video_seekbar = findViewById(R.id.am_video_seekbar);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view is looked up again instead of read from the static, which may belong to another
        // instance.
        VideoSeekBar ownSeekBar = findViewById(R.id.am_video_seekbar);
        ownSeekBar.destroy();
        if (am_video_seekbar == ownSeekBar) {
            am_video_seekbar = null;
        }
    }

    public void initViews() {
        am_video_seekbar = findViewById(R.id.am_video_seekbar);
        mVideo = findViewById(R.id.video_view);

        MediaController controller = new MediaController(this);
        //绑定控制器
        mVideo.setMediaController(controller);
        am_video_seekbar.setVideoEditEventListener(this);
        // DOWN hides the media controller so it does not cover the bar; UP dismisses both time
        // popups. Returning false lets the seek bar still handle every touch.
        am_video_seekbar.setOnTouchListener((view,event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (controller.isShowing()) {
                    controller.hide();
                }
            } else {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (pwStart != null && pwStart.isShowing()) {
                        pwStart.dismiss();
                    }
                    if (pwEnd != null && pwEnd.isShowing()) {
                        pwEnd.dismiss();
                    }
                }
            }
            return false;
        });
    }

    public void initValues() {
        videoUrl = getIntent().getStringExtra("path");
        VideoEditActivity.PLAY_URL = videoUrl;
        mVideo.setVideoURI(Uri.parse(VideoEditActivity.PLAY_URL));
        mVideo.start();

        mVideo.setOnPreparedListener(mp -> Toast.makeText(mContext,"准备播放",Toast.LENGTH_SHORT).show());
        mVideo.setOnErrorListener((mp,what,extra) -> {
            Toast.makeText(mContext,"出错了",Toast.LENGTH_SHORT).show();
            return false;
        });
        mVideo.setOnCompletionListener(mp -> {
            Toast.makeText(mContext,"播放完成了",Toast.LENGTH_SHORT).show();
        });

        am_video_seekbar.reset();
        am_video_seekbar.setProgressDraw(true);
        am_video_seekbar.setProgressLine(true);
        am_video_seekbar.setProgressBG(true);
        am_video_seekbar.setCutMode(true);
        am_video_seekbar.setCutMode(true, true);
        am_video_seekbar.setVideoUri(true,VideoEditActivity.PLAY_URL,1000f);
        // The seek bar reset and cut-mode settings are applied before the video URI is set.
        am_video_seekbar.setVideoUri(true,videoUrl);
    }

    public void initListener() {
        findViewById(R.id.cancel_text).setOnClickListener((View view) -> {
            onBackPressed();
        });
        findViewById(R.id.finish_text).setOnClickListener((View view) -> {
            // Seek bar times are divided by 1000 into seconds; the end gets 500 added first, e.g.
            // start 2000 and end 5000 give 2.0 s and 5.5 s.
            startTime = am_video_seekbar.getStartTime() * 1.0 / 1000;
            endTime = (am_video_seekbar.getEndTime() + 500.0F) * 1.0 / 1000;

            String path = FileUtils.getCutVideoFile(this,FileUtils.getTimeString());

            // BigDecimal.valueOf uses the double's string form, so 5.5 is passed as exactly 5.5.
            presenter.cut(videoUrl,path,BigDecimal.valueOf(startTime),BigDecimal.valueOf(endTime));
        });
    }

    /**
     * Called while the seek bar is dragged; the popups are built on first use and later calls only
     * update their text.
     */
    @Override
    public void touchMove(int startTime,int startExtra,int endTime,int endExtra) {
        int[] position = new int[2];
        am_video_seekbar.getLocationOnScreen(position);
        if (pwStart == null) {
            TextView timeTV = new TextView(this);
            timeTV.setTextColor(getResources().getColor(R.color.colorWhite));
            timeTV.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
            pwStart = new TimeRecordPopupWindow(timeTV);
        }
        if (pwEnd == null) {
            TextView timeTV = new TextView(this);
            timeTV.setTextColor(getResources().getColor(R.color.colorWhite));
            timeTV.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
            pwEnd = new TimeRecordPopupWindow(timeTV);
        }
        pwStart.setTimeTV(TimeUtils.secToTime(startTime));
        pwEnd.setTimeTV(TimeUtils.secToTime(endTime));
        if (!pwStart.isShowing()) {
            // Start popup sits at the bar's left edge, raised by its height offset above the bar's
            // top.
            pwStart.showAtLocation(am_video_seekbar,Gravity.NO_GRAVITY,position[0],position[1] - pwStart.getHeightOffset());
        }
        if (!pwEnd.isShowing()) {
            // End popup is placed at the bar's measured width minus the popup width, so its right
            // edge lines up with the bar's width.
            pwEnd.showAtLocation(am_video_seekbar,Gravity.NO_GRAVITY,am_video_seekbar.getMeasuredWidth() - pwEnd.getWidth(),position[1] - pwEnd.getHeightOffset());
        }
    }

}
