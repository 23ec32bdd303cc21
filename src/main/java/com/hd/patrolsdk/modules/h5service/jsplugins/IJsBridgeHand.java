/*
 * Lifecycle hooks and activity results that a JS bridge handler receives from its host screen.
 */
package com.hd.patrolsdk.modules.h5service.jsplugins;

import android.content.Intent;

/**
 * Description: js bridge hand
 */
public interface IJsBridgeHand {

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
