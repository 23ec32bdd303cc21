/*
 * Walks a queue of permissions one system request at a time. checkFirstPermission reports held
 * ones as granted and asks for the first missing one. The activity must forward its result to
 * onRequestPermissionsResult, which reports the answer and resumes the walk. An observer that
 * returns false empties the queue.
 */
package cn.alrebex.it.hdtoolkits.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态权限代理: a queue of (request code, permission) pairs asked one at a time; each answer goes
 * to the observer, then the next one is asked.
 */
public class DynamicPermissionProxy {

    public interface Observer {
        /** @return true to go on with the next queued permission */
        boolean onPermissionDenied(int requestCode, String permission, int grantResult);

        void onPermissionGranted(int requestCode, String permission, int grantResult);

        /** The user has chosen not to be asked again. @return true to go on with the next one */
        boolean onNeverAskAgain(int requestCode, String permission, int grantResult);
    }

    private final Activity mActivity;
    private final Observer mObserver;
    /**
     * Runs parallel to mPermissions: entry i is the request code of permission i, and index 0 is
     * the one being asked. removeFirst drops both heads together to keep them in step.
     */
    private final List<Integer> mCodes = new ArrayList<>();
    private final List<String> mPermissions = new ArrayList<>();

    private DynamicPermissionProxy(Activity activity, Observer observer) {
        mActivity = activity;
        mObserver = observer;
    }

    public static DynamicPermissionProxy newInstance(Activity activity, Observer observer) {
        return new DynamicPermissionProxy(activity, observer);
    }

    public void addPermission(int requestCode, String permission) {
        // A permission already queued is ignored along with its new code, so the first code given
        // for it stays.
        if (!mPermissions.contains(permission)) {
            mCodes.add(requestCode);
            mPermissions.add(permission);
        }
    }

    /** Asks for the first queued permission; one already held is granted at once. */
    public void checkFirstPermission() {
        while (!mPermissions.isEmpty()) {
            int code = mCodes.get(0);
            String permission = mPermissions.get(0);
            // Held permissions are dequeued and reported without a system request, so a queue that
            // is fully held ends here with no dialog.
            if (ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED) {
                removeFirst();
                if (mObserver != null) {
                    mObserver.onPermissionGranted(code, permission, PackageManager.PERMISSION_GRANTED);
                }
                continue;
            }
            ActivityCompat.requestPermissions(mActivity, new String[]{permission}, code);
            // Stops after one request. The next step comes only when the answer arrives through
            // onRequestPermissionsResult.
            return;
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A result for another code, or one that arrives with an empty queue, leaves the queue
        // untouched.
        if (mPermissions.isEmpty() || mCodes.get(0) != requestCode) return;
        String permission = mPermissions.get(0);
        // A missing or empty result array counts as a denial.
        int result = grantResults != null && grantResults.length > 0 ? grantResults[0] : PackageManager.PERMISSION_DENIED;
        removeFirst();
        boolean goOn = true;
        // With no observer, every answer goes on to the next permission.
        if (mObserver != null) {
            if (result == PackageManager.PERMISSION_GRANTED) {
                mObserver.onPermissionGranted(requestCode, permission, result);
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission)) {
                goOn = mObserver.onNeverAskAgain(requestCode, permission, result);
            } else {
                goOn = mObserver.onPermissionDenied(requestCode, permission, result);
            }
        }
        if (goOn) {
            checkFirstPermission();
        } else {
            mCodes.clear();
            mPermissions.clear();
        }
    }

    private void removeFirst() {
        mCodes.remove(0);
        mPermissions.remove(0);
    }
}
