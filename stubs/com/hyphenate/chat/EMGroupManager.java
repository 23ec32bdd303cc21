// Stand-in for the Hyphenate chat SDK's EMGroupManager (not served by Maven Central): this project holds no groups.
package com.hyphenate.chat;

public class EMGroupManager {
    public void loadAllGroups() {
    }
}
