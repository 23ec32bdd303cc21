// Stand-in for the Baidu location SDK's BDAbstractLocationListener (not served by Maven Central): receives the fixes of LocationClient.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
