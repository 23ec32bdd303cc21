package cn.alrebex.it.hdtoolkits.file;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 文件工具: file sizes, the file path behind a content uri.
 */
public class FileUtils {

    /** Length in bytes, 0 for a missing file. */
    public static long getFileLength(String path) {
        if (path == null) return 0;
        File file = new File(path);
        // A directory or a missing file both give 0, since isFile is false for them.
        return file.isFile() ? file.length() : 0;
    }

    /** The local path of a file:// or media content:// uri, null when it has none. */
    public static String getRealFilePathFromUri(Context context, Uri uri) {
        if (uri == null) return null;
        String scheme = uri.getScheme();
        // A uri without a scheme is taken as a bare path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            String[] projection = {MediaStore.Images.ImageColumns.DATA};
            // try-with-resources closes the cursor on every path, including the early return
            // inside it.
            try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        return cursor.getString(index);
                    }
                }
            } catch (Exception e) {
                // Any failure of the query gives null, the same as a uri with no path.
                return null;
            }
        }
        return null;
    }
}
