// Stand-in for the Baidu map SDK's BitmapDescriptorFactory (not served by Maven Central): only the members this project calls.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap);
    }

    /** A marker picture from the app's drawables; the map stand-in draws nothing, so it keeps only the id. */
    public static BitmapDescriptor fromResource(int resId) {
        // getBitmap then gives null here, unlike the SDK.
        return new BitmapDescriptor(resId);
    }
}
