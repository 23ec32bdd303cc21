/*
 * Shows one gallery item in a pager page: either a zoomable image loaded with Glide, or a video
 * thumbnail with a play button that plays the clip on a SurfaceView. setPicture must run before
 * the view is built, because onCreateView reads the Picture to pick the image source or thumbnail
 * and checks the cached video path derived from it. Tapping play runs start(). It either prepares
 * a MediaPlayer on the local file, or downloads the remote clip through HttpHandle and enters
 * start() again from onFinish once the file exists. While playing, a Timer ticks every 500 ms into
 * a Handler that refreshes the elapsed time and the seek bar. Pause, completion, release and
 * leaving the page stop or reset that loop.
 */
package com.hd.patrolsdk.modules.viewPiture;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.hd.patrolCamera.ConfigCamera;
import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.widget.photo_v.PhotoView;
import com.hd.patrolsdk.modules.camera.utils.HttpHandle;
import com.hd.patrolsdk.modules.chat.view.LoadingProgress;
import com.hd.patrolsdk.utils.app.NetWorkUtils;
import com.hd.patrolsdk.utils.app.TimeUtils;
import com.hd.patrolsdk.utils.app.ToastUtils;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class MediaFragment extends Fragment implements View.OnClickListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, SurfaceHolder.Callback, SeekBar.OnSeekBarChangeListener, HttpHandle.Callback {
    private static final String TAG = "MediaFragment";
    private SurfaceView surfaceView;
    private ImageButton mBtnPlay;
    private ImageButton mBtnReturn;
    private MediaPlayer mediaPlayer;
    private String mVideoPath;
    private RelativeLayout mediaControl;
    private ImageView play;
    private TextView startTime, endTime;
    private SeekBar mSeekBar;
    /**
     * Timer and task are created together in initTimer and cancelled together in resetTimer; both
     * are null while no progress loop runs.
     */
    Timer progressTimer;
    TimerTask progressTimerTask;
    private PhotoView photoView;
    private Picture picture;
    private String transitionName;
    private LoadingProgress progressBar;
    /**
     * Set through canClickClose(); while false, tapping the photo does nothing.
     */
    private boolean canClickClose = false;

    /**
     * Bound to the thread that constructs the fragment, so ticks posted from the Timer thread are
     * handled there and updateTime can touch views.
     */
    private Handler progressHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            updateTime();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_media, container, false);

        surfaceView = view.findViewById(R.id.sv);
        photoView = view.findViewById(R.id.photo);
        photoView.enable();

        // Shared-element transitions exist only from API 21; transitionName is read only here, so
        // a later setTransitionName affects only views built afterwards.
        if (Build.VERSION.SDK_INT >= 21)
            photoView.setTransitionName(transitionName);

        mBtnPlay = view.findViewById(R.id.play);
        mBtnReturn = view.findViewById(R.id.img_return);
        progressBar = view.findViewById(R.id.progress);
        mediaControl = view.findViewById(R.id.rl_media_control);
        play = view.findViewById(R.id.img_play);
        startTime = view.findViewById(R.id.tv_start_time);
        endTime = view.findViewById(R.id.tv_end_time);
        mSeekBar = view.findViewById(R.id.tv_progess);

        photoView.setOnClickListener(this);
        mBtnPlay.setOnClickListener(this);
        mBtnReturn.setOnClickListener(this);
        play.setOnClickListener(this);
        mSeekBar.setOnSeekBarChangeListener(this);

        // Returns false, so the long press is reported to the activity without consuming it; the
        // host must be a ViewPictureActivity or the cast throws.
        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ((ViewPictureActivity)getActivity()).onImageLongClicked();
                return false;
            }
        });

        // Images prefer the local file; the remote URL is used only when it is non-empty and no
        // file exists at imageUrl.
        if (picture.getType() == Picture.TYPE.IMAGE) {
            File file = new File(picture.imageUrl);
            String imageUrl = picture.imageUrl;
            if (!TextUtils.isEmpty(picture.remoteUrl) && !file.exists()) {
                imageUrl = picture.remoteUrl;
            }

            Glide.with(getActivity())
                    .load(imageUrl)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.icn_open_photo_failed)
                    .fitCenter()
                    .into(photoView);
        } else {
            // url stays empty unless a thumbnail should be shown, so Glide falls back to errorRes:
            // the open-failed icon when the item is marked as not loaded, otherwise the
            // load-failed icon.
            String url = "";
            int errorRes;
            if (!picture.loadPictureSuccess) {
                errorRes = R.drawable.icn_open_video_failed;
            } else {
                errorRes = R.drawable.icn_load_video_failed;

                String videoUrl = picture.videoUrl;

                // Remote videos map to a cache file named from the URL's hash in hex, e.g. a hash
                // of 255 gives video_ff.mp4; this must match setPicture so this existence check
                // and the download target agree.
                if (picture.videoUrl.startsWith("http")) {
                    videoUrl = ConfigCamera.BASE_DIR + "/video_" + Integer.toHexString(picture.videoUrl.hashCode()) + ".mp4";
                }

                File file = new File(videoUrl);
                // The thumbnail is loaded only if the clip can be fetched or is already cached;
                // otherwise playback cannot work, so the play button is hidden.
                if ((NetWorkUtils.isNetworkAvailable(getActivity())
                        && NetWorkUtils.isNetworkConnected(getActivity())) || file.exists()) {
                    url = picture.imageUrl;
                } else {
                    mBtnPlay.setVisibility(View.GONE);
                }
            }

            Glide.with(getActivity())
                    .load(url)
                    .error(errorRes)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            mBtnPlay.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            mBtnPlay.setVisibility(View.VISIBLE);
                            return false;
                        }
                    })
                    .fitCenter()
                    .into(photoView);
        }

        return view;
    }

    /**
     * Must be called before onCreateView. mVideoPath becomes the local file to play: the given
     * path for local videos, or the hashed cache path under ConfigCamera.BASE_DIR for http URLs. A
     * null videoUrl leaves it null.
     */
    public void setPicture(Picture picture) {
        this.picture = picture;

        if (this.picture != null) {
            mVideoPath = picture.videoUrl;
            if (picture.videoUrl != null && picture.videoUrl.startsWith("http")) {
                String path = ConfigCamera.BASE_DIR + "/video_" + Integer.toHexString(picture.videoUrl.hashCode()) + ".mp4";
                mVideoPath = path;
            }
        }
    }

    public String getVideoPath() {
        return mVideoPath;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Only the hidden case acts: leaving the page rewinds the video and hides it, so it does
        // not keep playing off screen.
        if (isVisibleToUser) {
            if (picture != null) {
                if (picture.getType() == Picture.TYPE.IMAGE) {
                    Log.e(TAG, "setUserVisibleHint: 这是照片");
                } else {
                    Log.e(TAG, "setUserVisibleHint: 这是视频");
                }

                Log.e(TAG, "imageUrl: " + picture.imageUrl + ", videoUrl:" + mVideoPath);
            }
        } else {
            reset();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }

    /**
     * Stops the tick loop and drops queued ticks before releasing, so pending ticks do not reach
     * updateTime after the player is gone.
     */
    private void releasePlayer() {
        resetTimer();
        progressHandler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        // The overlay play button rebuilds the player from scratch, while img_play only toggles an
        // existing one.
        if (viewId == R.id.play) {
            start();
        } else if (viewId == R.id.img_play) {
            if (mediaPlayer != null) {
                if (!mediaPlayer.isPlaying()) {
                    play();
                } else {
                    pause();
                }
            }
        } else if (viewId == R.id.img_return) {
            getActivity().finish();
        }
        else if (viewId == R.id.photo) {
            if (canClickClose)
                getActivity().onBackPressed();
        }
    }

    /**
     * The player is kept, not released; the page returns to its thumbnail layout and the next play
     * tap rebuilds it through start().
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        surfaceView.setVisibility(View.GONE);
        mediaControl.setVisibility(View.GONE);
        mBtnReturn.setVisibility(View.GONE);
        mBtnPlay.setVisibility(View.VISIBLE);
        resetTimer();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        progressBar.hide();
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Duration comes in milliseconds, so 65000 ms becomes 65 seconds before formatting.
        endTime.setText(TimeUtils.secToTime2(mediaPlayer.getDuration() / 1000));

        // Playback begins here once the prepareAsync call in start() has finished.
        mediaPlayer.start();
        surfaceView.setVisibility(View.VISIBLE);
        mediaControl.setVisibility(View.VISIBLE);
        mBtnReturn.setVisibility(View.VISIBLE);
        play.setBackgroundResource(android.R.drawable.ic_media_pause);
        initTimer();
    }

    @Override
    public void getPermission() {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The surface callback is registered in start() right after the player is created, and the
        // display is attached only once the surface is ready.
        mediaPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * Each call discards any previous player first, so only one exists at a time.
     */
    public void start() {
        mBtnPlay.setVisibility(View.GONE);
        releasePlayer();
        mediaPlayer = new MediaPlayer();
        // Plays only when the file is present locally; otherwise the clip is downloaded to
        // mVideoPath and onFinish calls start() again.
        if (mVideoPath != null && new File(mVideoPath).exists()) {
            try {
                mediaPlayer.setDataSource(getContext(), Uri.parse(mVideoPath)); // 设置数据源
            } catch (Exception e) {
                e.printStackTrace();
                mBtnPlay.setVisibility(View.VISIBLE);
                return;
            }

            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            } else {
                mediaPlayer.prepareAsync();// prepare之后自动播放
            }
        } else {
            // Only http URLs can be downloaded; a missing local file with no remote source shows a
            // long toast instead.
            if (picture.videoUrl != null && picture.videoUrl.startsWith("http")) {
                progressBar.show();
                HttpHandle.downloadFile(picture.videoUrl, mVideoPath, this);
            } else {
                ToastUtils.showLong("视频已被清理");
            }
        }

        // Registered after prepareAsync, which completes asynchronously, so onPrepared still
        // arrives after these calls.
        mediaPlayer.setOnPreparedListener(this);// 注册一个监听器
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS); // 设置Surface不维护自己的缓冲区，而是等待屏幕的渲染引擎将内容推送到用户面前
        surfaceView.getHolder().addCallback(this);
    }

    /**
     * Resumes an existing player and restores the same playing layout as onPrepared, without
     * re-reading the duration.
     */
    private void play() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            surfaceView.setVisibility(View.VISIBLE);
            mediaControl.setVisibility(View.VISIBLE);
            mBtnReturn.setVisibility(View.VISIBLE);
            play.setBackgroundResource(android.R.drawable.ic_media_pause);
            initTimer();
        }
    }

    /**
     * Also called from onPause; stops the tick loop so the seek bar freezes at the paused
     * position.
     */
    private void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            play.setBackgroundResource(android.R.drawable.ic_media_play);
            resetTimer();
        }
    }

    /**
     * Rewinds to the start and returns the page to its thumbnail layout, keeping the player
     * instead of releasing it.
     */
    private void reset() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            play.setBackgroundResource(android.R.drawable.ic_media_play);
            mediaPlayer.seekTo(0);
            surfaceView.setVisibility(View.GONE);
            mediaControl.setVisibility(View.GONE);
            mBtnReturn.setVisibility(View.GONE);
            mBtnPlay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Cancels any previous loop first so ticks do not double up; the first tick fires at once and
     * then every 500 ms.
     */
    private void initTimer() {
        resetTimer();
        progressTimer = new Timer();
        progressTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread, so it only posts a message and leaves the view work to
                // progressHandler.
                progressHandler.sendEmptyMessage(0);
            }
        };
        progressTimer.schedule(progressTimerTask, 0, 500);
    }


    private void resetTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (progressTimerTask != null) {
            progressTimerTask.cancel();
            progressTimerTask = null;
        }
    }


    /**
     * 更新当前播放时间
     */
    private void updateTime() {
        // Positions are in milliseconds; the float cast keeps the ratio from truncating to 0, e.g.
        // 15000 of 60000 ms gives 25 percent.
        startTime.setText(TimeUtils.secToTime2(mediaPlayer.getCurrentPosition() / 1000));
        int progress = (int) (((float) mediaPlayer.getCurrentPosition()) / mediaPlayer.getDuration() * 100);
        mSeekBar.setProgress(progress);
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek, because setProgress in updateTime also fires this callback with
        // fromUser false. Progress 25 on a 60000 ms clip seeks to 15000 ms.
        if (mediaPlayer != null&&fromUser) {
            mediaPlayer.seekTo((int) (progress / 100.0f * mediaPlayer.getDuration()));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onFinish(String path) {
        // Download callbacks may arrive off the main thread and after the fragment detaches, hence
        // the activity check and runOnUiThread.
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                progressBar.hide();
                // A null path means the download failed; a long toast is shown and playback is not
                // attempted.
                if (path == null) {
                    ToastUtils.showLong("视频加载失败");

                } else {
                    if (!getActivity().isFinishing()) {
                        // The downloaded path replaces mVideoPath, so the second pass through
                        // start() finds the file and prepares it.
                        mVideoPath = path;
                        start();
                    }
                }
            });
        }
    }

    @Override
    public void onProgress(float progress) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Forwards download progress to the loading indicator on the UI thread.
            activity.runOnUiThread(() -> progressBar.setProgress(progress));
        }
    }

    public PhotoView getPhotoView() {
        return photoView;
    }

    public void setTransitionName(String transitionName) {
        this.transitionName = transitionName;
    }

    public void canClickClose(boolean canClickClose) {
        this.canClickClose = canClickClose;
    }
}
