/*
 * Contract a location source fulfils for LocationUtils: bind listeners, start, stop, change
 * interval.
 */
package com.hd.patrolsdk.base.bdlocation;

import java.util.concurrent.CopyOnWriteArrayList;

abstract class AbsLocation {

    abstract void stop();

    abstract void start();

    abstract void resetMinTime(int minTime);

    abstract void initLocation(CopyOnWriteArrayList<HdLocationListener> locationListenerList);
}
