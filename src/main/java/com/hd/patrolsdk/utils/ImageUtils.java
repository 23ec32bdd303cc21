/*
 * Reads a video frame on a new background thread with MediaMetadataRetriever and posts the result
 * to the main thread through a shared main-looper Handler. The ImageView's tag ties each request
 * to its path, so a late result for a view that has been given another path is dropped.
 */
package com.hd.patrolsdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.HashMap;

/**
 * 图片工具类
 */
public final class ImageUtils {
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private ImageUtils() {
    }

    /**
     * 加载视频截图: takes the frame at timeMs of a local or remote video off the main thread and
     * shows it; shows errorResId when no frame can be read.
     */
    public static void loadVideoScreenshot(Context context, final String videoPath, final ImageView imageView,
                                           final long timeMs, final int errorResId) {
        // Set before the thread starts, so a later call on the same view replaces the tag and this
        // call's result is ignored when it arrives.
        imageView.setTag(videoPath);
        new Thread(() -> {
            Bitmap frame = null;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                if (videoPath.startsWith("http")) {
                    // Paths starting with http use the overload that takes request headers, here
                    // an empty map.
                    retriever.setDataSource(videoPath, new HashMap<>());
                } else {
                    retriever.setDataSource(videoPath);
                }
                // getFrameAtTime takes microseconds, hence the factor 1000. OPTION_CLOSEST_SYNC
                // picks the nearest sync frame rather than the exact time.
                frame = retriever.getFrameAtTime(timeMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                try {
                    // Release runs on failure too, and its own errors are swallowed so the result
                    // is still posted.
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
            final Bitmap result = frame;
            sMainHandler.post(() -> {
                // 行被复用时不显示旧的截图
                if (!videoPath.equals(imageView.getTag())) {
                    return;
                }
                if (result != null) {
                    imageView.setImageBitmap(result);
                } else {
                    imageView.setImageResource(errorResId);
                }
            });
        }).start();
    }
}
