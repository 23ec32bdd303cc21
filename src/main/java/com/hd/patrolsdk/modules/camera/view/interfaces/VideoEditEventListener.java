/*
 * A callback that gets the left and right values before and after a touch move.
 */
package com.hd.patrolsdk.modules.camera.view.interfaces;

public interface VideoEditEventListener {
    void touchMove(int oldLeft, int oldRight, int newLeft, int newRight);
}
