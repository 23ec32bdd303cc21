package com.hd.patrolsdk.modules.chat.tool;

public class EmProxy {
    /**
     * Always logs out with push unbinding.
     */
    public static void logout() {
        ChatClient.get().logout(true);
    }
}
