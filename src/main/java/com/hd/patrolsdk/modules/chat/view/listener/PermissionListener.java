/*
 * Callbacks that report a request code as granted, or as denied together with the denied
 * permissions.
 */
package com.hd.patrolsdk.modules.chat.view.listener;

public interface PermissionListener {
    void onPermissionGranted(int requstCode);
    void onPermissionDenied(int requstCode, String[] deniedPermission);
}
