/*
 * Asks for a group of permissions in one request. requestPermissions grants at once when all are
 * held. Otherwise it stores the listener by request code and asks only for the missing ones. The
 * activity must forward its result to onRequestPermissionsResult, which takes the listener out and
 * reports either granted or the denied names.
 */
package cn.alrebex.it.hdtoolkits.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态权限申请: grants at once when every permission is held, else asks the system and answers the
 * listener from {@link #onRequestPermissionsResult}.
 */
public class PermissionUtils {

    public interface OnPermissionListener {
        void onPermissionGranted();

        /**
         * @param alwaysDenied true when the system will not ask again for one of them
         */
        void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied);
    }

    /**
     * Static and shared by every activity, with one listener per request code. A second request
     * with the same code before the answer replaces the first listener.
     */
    private static final SparseArray<OnPermissionListener> sListeners = new SparseArray<>();

    public static void requestPermissions(Activity activity, int requestCode, String[] permissions,
                                          OnPermissionListener listener) {
        // A null activity or null permissions return with no callback at all.
        if (activity == null || permissions == null) return;
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            if (listener != null) {
                listener.onPermissionGranted();
            }
            return;
        }
        // A null listener is stored too, so the later result finds nothing and is dropped.
        sListeners.put(requestCode, listener);
        ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), requestCode);
    }

    /** Answers the listener registered under requestCode; other codes are ignored. */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        OnPermissionListener listener = sListeners.get(requestCode);
        if (listener == null) return;
        // Removed before reporting, so a second delivery of the same result is ignored.
        sListeners.remove(requestCode);
        List<String> denied = new ArrayList<>();
        boolean alwaysDenied = false;
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
                // A single permission the system will no longer ask for makes alwaysDenied true
                // for the whole answer.
                if (activity != null && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    alwaysDenied = true;
                }
            }
        }
        // An empty grantResults, as when the request is interrupted, counts as denied with no
        // names.
        if (denied.isEmpty() && grantResults.length > 0) {
            listener.onPermissionGranted();
        } else {
            listener.onPermissionDenied(denied.toArray(new String[0]), alwaysDenied);
        }
    }
}
