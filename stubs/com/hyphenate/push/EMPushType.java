// Stand-in for the Hyphenate chat SDK's EMPushType (not served by Maven Central): only the members this project calls.
package com.hyphenate.push;

public enum EMPushType {
    MIPUSH, OPPOPUSH, MEIZUPUSH, VIVOPUSH, HMSPUSH, NORMAL
}
