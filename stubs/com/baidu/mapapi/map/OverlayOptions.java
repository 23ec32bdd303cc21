// Stand-in for the Baidu map SDK's OverlayOptions (not served by Maven Central): what BaiduMap.addOverlay draws.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay newOverlay();
}
