/*
 * Lists the device's pictures and videos grouped by folder, and shrinks a picture file into JPEG
 * bytes for upload. getOnlyPhotos seeds the combined folder and runs one MediaStore query for
 * images. getPhotoAndVedios runs a second query for videos into the same map. Each row goes to
 * three folders: the combined one, the all-images or all-videos one, and its own directory.
 * Because the map keeps insertion order, the combined folder always comes first. Compression first
 * reads only the bounds, then decodes at a power-of-two sample size, and finally scales exactly.
 */
package com.hd.patrolsdk.modules.camera.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.modules.camera.beans.VideoPhotoBean;
import com.hd.patrolsdk.modules.camera.beans.VideoPhotoFolder;
import com.hd.patrolsdk.modules.camera.view.activity.PhotoPickerActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 本地图片/视频: reads the device's media into folders, and shrinks pictures before upload.
 */
public final class PhotoUtils {
    /** 上传图片的最长边, px */
    private static final int UPLOAD_MAX_SIDE = 1280;
    /**
     * JPEG quality passed to Bitmap.compress, on its 0 to 100 scale.
     */
    private static final int UPLOAD_QUALITY = 80;

    private PhotoUtils() {
    }

    public static boolean isPicture(String path) {
        if (path == null) {
            return false;
        }
        String p = path.toLowerCase(Locale.ROOT);
        return p.endsWith(".jpg") || p.endsWith(".jpeg") || p.endsWith(".png") || p.endsWith(".webp")
                || p.endsWith(".bmp") || p.endsWith(".gif");
    }

    /**
     * 压缩图片: scaled so its longer side is at most UPLOAD_MAX_SIDE, as JPEG; null if unreadable.
     */
    public static byte[] compressUploadPic(File file) {
        // First pass: with inJustDecodeBounds set, no pixels are decoded and only outWidth and
        // outHeight are filled. If the file cannot be read they stay 0, so the loop below never
        // runs and the real decode yields null.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int side = Math.max(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubles the sample size while the halved image would still reach the limit, so the
        // decode never drops below UPLOAD_MAX_SIDE. For a 4000 px side, 4000/2 = 2000 is at least
        // 1280, so the size becomes 2; then 4000/4 = 1000 is below 1280 and the loop stops. The
        // decode comes out at 2000 px.
        while (side / (options.inSampleSize * 2) >= UPLOAD_MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            return null;
        }
        int decodedSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // The power-of-two decode can still be too large, so it is scaled exactly. With 2000 px
        // the factor is 1280/2000 = 0.64, and a 2000x1500 bitmap becomes 1280x960. Math.max keeps
        // each side at least 1 px for very thin images.
        if (decodedSide > UPLOAD_MAX_SIDE) {
            float scale = (float) UPLOAD_MAX_SIDE / decodedSide;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                    Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            // createScaledBitmap may hand back the same object, and recycling it then would
            // destroy the result. So the source is freed only when a new bitmap came back.
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, UPLOAD_QUALITY, out);
        // The bitmap is freed as soon as the bytes are written, because the caller only receives
        // the byte array.
        bitmap.recycle();
        return out.toByteArray();
    }

    /** 本地图片, by folder; also "all images" and the combined folder */
    public static Map<String, VideoPhotoFolder> getOnlyPhotos(Context context) {
        Map<String, VideoPhotoFolder> folders = new LinkedHashMap<>();
        // Created up front so the combined folder is the first entry even when there are no
        // images.
        folder(folders, PhotoPickerActivity.ALL_PHOTO, null);
        query(context, folders, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false);
        return folders;
    }

    /** 本地图片和视频, by folder; also "all images", "all videos" and the combined folder */
    public static Map<String, VideoPhotoFolder> getPhotoAndVedios(Context context) {
        // Videos are added after all images, so the combined folder holds every image newest
        // first, followed by every video newest first, not one merged timeline.
        Map<String, VideoPhotoFolder> folders = getOnlyPhotos(context);
        query(context, folders, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true);
        return folders;
    }

    /**
     * Returns the folder stored under name, creating it with an empty list on first use. Folders
     * are keyed by name only, so directories with the same name in different places share one
     * entry and keep the first dirPath.
     */
    private static VideoPhotoFolder folder(Map<String, VideoPhotoFolder> folders, String name, String dirPath) {
        VideoPhotoFolder folder = folders.get(name);
        if (folder == null) {
            folder = new VideoPhotoFolder();
            folder.setName(name);
            folder.setDirPath(dirPath);
            folder.setPhotoList(new ArrayList<>());
            folders.put(name, folder);
        }
        return folder;
    }

    private static void query(Context context, Map<String, VideoPhotoFolder> folders, Uri uri, boolean video) {
        String[] columns = video
                ? new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_ADDED, MediaStore.Video.Media.DURATION}
                : new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_ADDED};
        String all = context.getString(video ? R.string.all_videos : R.string.all_images);
        // Try-with-resources skips close when the resolver returns null. The loop's null check
        // then just yields no rows.
        try (Cursor cursor = context.getContentResolver().query(uri, columns, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows whose path is null or has no parent directory are skipped entirely, so they
                // appear in no folder.
                File dir = path == null ? null : new File(path).getParentFile();
                if (dir == null) {
                    continue;
                }
                VideoPhotoBean bean = new VideoPhotoBean(path, video);
                bean.setAddData(cursor.getLong(1));
                if (video) {
                    bean.setDuration(String.valueOf(cursor.getLong(2)));
                }
                // One bean object is shared by all three folders, so a change to it, such as a
                // selection flag, shows in each.
                folder(folders, PhotoPickerActivity.ALL_PHOTO, null).getPhotoList().add(bean);
                folder(folders, all, null).getPhotoList().add(bean);
                folder(folders, dir.getName(), dir.getAbsolutePath()).getPhotoList().add(bean);
            }
        }
    }
}
