// Stand-in for the Hyphenate chat SDK's EMMessageBody (not served by Maven Central): the base of the message bodies.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
