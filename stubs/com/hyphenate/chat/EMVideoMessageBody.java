// Stand-in for the Hyphenate chat SDK's EMVideoMessageBody (not served by Maven Central): only the members this project calls.
package com.hyphenate.chat;

import android.graphics.BitmapFactory;

public class EMVideoMessageBody extends EMFileMessageBody {
    private String thumbnailUrl;
    private final int duration;
    private int thumbnailWidth;
    private int thumbnailHeight;

    public EMVideoMessageBody(String videoPath, String thumbPath, int duration) {
        super(videoPath);
        this.duration = duration;
        setThumbnailUrl(thumbPath);
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
        if (thumbnailUrl != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(thumbnailUrl, options);
            thumbnailWidth = Math.max(options.outWidth, 0);
            thumbnailHeight = Math.max(options.outHeight, 0);
        }
    }

    public int getThumbnailWidth() {
        return thumbnailWidth;
    }

    public int getThumbnailHeight() {
        return thumbnailHeight;
    }

    public int getDuration() {
        return duration;
    }
}
