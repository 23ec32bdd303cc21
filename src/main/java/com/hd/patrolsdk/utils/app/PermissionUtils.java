/*
 * Asks for runtime permissions and reports the outcome to one listener. requestPermissions first
 * filters out permissions already held. If none remain it grants at once; below Android 6 it
 * denies the rest directly; otherwise it attaches a RequestFragment that carries the listener and
 * issues the system request. The fragment's onRequestPermissionsResult works out the denied set,
 * calls the listener and then detaches itself, so no fragment stays behind once the request is
 * answered.
 */
package com.hd.patrolsdk.utils.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态权限: grants at once when every permission is held, else asks the system through a
 * fragment without a view added to the activity, and hands the user's answer to the listener.
 */
public final class PermissionUtils {

    private PermissionUtils() {
    }

    /**
     * At most one of the two methods is called per request, and none when the activity or the
     * listener is null.
     */
    public interface OnPermissionListener {
        void onPermissionGranted();

        void onPermissionDenied(String[] deniedPermissions);
    }

    public static void requestPermissions(Activity activity, int requestCode, String[] permissions,
                                          OnPermissionListener listener) {
        // A null activity returns without calling the listener.
        if (activity == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        // permissions must not be null; an empty array grants at once.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            if (listener != null) {
                // No fragment and no dialog are needed when everything is already held.
                listener.onPermissionGranted();
            }
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Before Android 6 a permission is granted at install or never.
            if (listener != null) {
                listener.onPermissionDenied(denied.toArray(new String[0]));
            }
        } else {
            // listener is a plain field, not saved state, so a fragment the system recreates has
            // none; both callbacks check it for null.
            RequestFragment fragment = new RequestFragment();
            fragment.listener = listener;
            // commitAllowingStateLoss lets this run even after the activity has saved its state.
            activity.getFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
            // Runs the add at once, because the fragment must be attached before its
            // requestPermissions call, which otherwise throws.
            activity.getFragmentManager().executePendingTransactions();
            // Only the missing permissions are asked for. requestCode is passed through, but the
            // result handler does not look at it.
            fragment.requestPermissions(denied.toArray(new String[0]), requestCode);
        }
    }

    /** Receives the system's answer, passes it on and removes itself. */
    public static class RequestFragment extends Fragment {
        OnPermissionListener listener;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            List<String> denied = new ArrayList<>();
            // grantResults has one entry per permission, in the same order.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                }
            }
            // An interrupted request delivers no permissions: that is no grant.
            if (listener != null) {
                // Example: camera and microphone are asked for and the microphone is refused, so
                // onPermissionDenied gets just the microphone.
                if (permissions.length > 0 && denied.isEmpty()) {
                    listener.onPermissionGranted();
                } else {
                    listener.onPermissionDenied(denied.toArray(new String[0]));
                }
            }
            // Detaches after every answer, so a later request adds a new fragment.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
