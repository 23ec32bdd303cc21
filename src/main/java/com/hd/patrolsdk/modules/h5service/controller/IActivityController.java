/*
 * Lifecycle and input callbacks that an Activity forwards to a controller; onKeyUp returns whether
 * the key event was consumed, and H5Controller implements this interface.
 */
package com.hd.patrolsdk.modules.h5service.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

public interface IActivityController {

    void onDestroy();

    void start(Intent intent);

    void handleNewIntent(Intent intent);

    void onResume();

    void onStop();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onSaveInstanceState(Bundle outState);

    void onPause();

    boolean onKeyUp(int keyCode, KeyEvent event);
}
