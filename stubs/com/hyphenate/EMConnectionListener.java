// Stand-in for the Hyphenate chat SDK's EMConnectionListener (not served by Maven Central): only the members this project calls.
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int errorCode);
}
