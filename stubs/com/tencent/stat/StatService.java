// Stand-in for the Tencent MTA statistics SDK's StatService (not served by Maven Central): events are not reported from
// this machine.
package com.tencent.stat;

import android.content.Context;

import java.util.Properties;

public class StatService {
    /**
     * Empty here, while MTA reports the event.
     */
    public static void trackCustomKVEvent(Context context, String eventId, Properties properties) {
    }
}
