// Stand-in for the Landi POS terminal SDK (not served by any registry). A handler listener events are posted to.
package com.landicorp.android.eptapi.utils;

import android.os.Handler;

public class PausableHandler extends Handler {
}
