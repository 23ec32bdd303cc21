// Stand-in for the heytap (OPPO) push SDK's message base (not served by Maven Central): a message's text content.
package com.heytap.mcssdk.mode;

public class BaseMode {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{content=" + content + "}";
    }
}
