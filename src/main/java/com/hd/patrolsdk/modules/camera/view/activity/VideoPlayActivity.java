/*
 * Plays one video in a VideoView with system media controls, either by streaming from a URL or by
 * playing a local file. When a local path is given but no file exists there, the URL is downloaded
 * to that path through HttpHandle while a loading bar shows progress. Playback then starts from
 * onFinish.
 */
package com.hd.patrolsdk.modules.camera.view.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.hd.patrolCamera.ConfigCamera;
import com.hd.patrolsdk.R;
import com.hd.patrolsdk.modules.camera.utils.HttpHandle;
import com.hd.patrolsdk.modules.chat.tool.PermissionHandle;
import com.hd.patrolsdk.modules.chat.view.LoadingProgress;

import java.io.File;

public class VideoPlayActivity extends AppCompatActivity implements HttpHandle.Callback {

    private VideoView mVideo;
    private LoadingProgress mLoadingPb;

    public static void startActivity(Context context, String url){
        startActivity(context, url, null);
    }

    /**
     * The path extra is put only when it is non-null, so onCreate reads it back as null for the
     * streaming case and as a value for the cached-file case.
     */
    public static void startActivity(Context context,String url, String path){
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("url", url);
        if (path != null) intent.putExtra("path", path);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);

        mVideo = findViewById(R.id.video);
        mLoadingPb = findViewById(R.id.progress);

        String url = getIntent().getStringExtra("url");
        String path = getIntent().getStringExtra("path");

        mVideo.setMediaController(new MediaController(this));

        if (path == null) {
            mVideo.setVideoURI(Uri.parse(url));
            mVideo.start();
            mLoadingPb.hide();
        }
        else {
            // paths under app-specific storage are mapped to the local video cache
            if (path.contains("/Android/data/")){
                // The cache name is the hex form of the URL's hashCode, so the same URL always
                // maps to the same file. For example, a hash of 255 gives BASE_DIR/video_ff, and a
                // hash of -1 gives video_ffffffff.
                path = ConfigCamera.BASE_DIR + "/video_" + Integer.toHexString(url.hashCode());
            }
            // A file already at the path is played at once; otherwise playback waits for the
            // download callback.
            if (new File(path).exists()) {
                mVideo.setVideoURI(Uri.parse(path));
                mVideo.start();
                mLoadingPb.hide();
            } else HttpHandle.downloadFile(url, path, this);
        }

        mVideo.setOnPreparedListener(mp -> {

        });
        // Returning false hides the loader and still lets VideoView run its default error
        // handling.
        mVideo.setOnErrorListener((mp, what, extra) -> {
            mLoadingPb.hide();
            return false;
        });
        mVideo.setOnCompletionListener(mp -> {

        });

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    @Override
    public void getPermission() {
        if (!PermissionHandle.hasPermission(this, 1, Manifest.permission.READ_EXTERNAL_STORAGE)){
            return;
        }
    }

    @Override
    public void onFinish(String path) {
        // Callback work is moved onto the UI thread before any view is touched. A null path counts
        // as a failed download and only shows a toast.
        runOnUiThread(() -> {
            mLoadingPb.hide();
            if (path == null) {
                Toast.makeText(this, "视频加载失败", Toast.LENGTH_SHORT).show();
                return;
            }
            mVideo.setVideoURI(Uri.parse(path));
            mVideo.start();
        });
    }

    @Override
    public void onProgress(float percent) {
        runOnUiThread(() -> mLoadingPb.setProgress(percent));
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) getWindow().setStatusBarColor(Color.BLACK);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping playback here releases the player held by the VideoView when the screen is
        // destroyed.
        mVideo.stopPlayback();
    }

}
