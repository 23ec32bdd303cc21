// Stand-in for the intelligoo door-lock SDK's LibInterface (not served by Maven Central): only the members this project calls.
package com.intelligoo.sdk;

import android.os.Bundle;

public class LibInterface {
    public interface ManagerCallback {
        void setResult(int result, Bundle bundle);
    }
}
