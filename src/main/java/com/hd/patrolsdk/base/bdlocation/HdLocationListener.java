/*
 * Callback through which GpsLocation hands each rounded fix to subscribers.
 */
package com.hd.patrolsdk.base.bdlocation;

import com.hd.patrolsdk.base.entity.LocationData;

public interface HdLocationListener {
    void locCallback(LocationData locationData);
}
