/*
 * Builds the system camera's capture intent so the photo is written to a file the caller chose,
 * handing the camera a uri it is allowed to open.
 */
package cn.alrebex.it.hdtoolkits.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 意图工具: the intent of the system camera writing its shot to a given file.
 */
public class IntentUtils {

    public static final String FILE_PROVIDER_AUTHORITY = "com.hd.patrolsdk.fileprovider";

    public static Intent getCaptureIntent(Context context, File outFile) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, outFile);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(outFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        return intent;
    }
}
