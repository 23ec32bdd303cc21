/*
 * Covers both directions of bridge messages. The page's queue arrives as the fetch-queue prefix
 * followed by a JSON array, which BridgeUtil splits into function name and data, and
 * Message.toArrayList turns into messages. A native answer is turned into JSON and read back
 * unchanged.
 */
package com.hd.commonlib.hdjsbridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    @Test
    public void pageQueueIsReadFromItsReturnUrl() {
        String url = BridgeUtil.YY_FETCH_QUEUE
                + "[{\"handlerName\":\"getAppInfo\",\"callbackId\":\"cb_1_1\",\"data\":{\"key\":\"token\"}},"
                + "{\"responseId\":\"JAVA_CB_2\",\"responseData\":\"ok\"}]";
        // The function name comes from the prefix alone, not from the JSON after it.
        assertEquals("_fetchQueue", BridgeUtil.getFunctionFromReturnUrl(url));
        List<Message> messages = Message.toArrayList(BridgeUtil.getDataFromReturnUrl(url));
        assertEquals(2, messages.size());
        assertEquals("getAppInfo", messages.get(0).getHandlerName());
        assertEquals("cb_1_1", messages.get(0).getCallbackId());
        // An object given as data comes back as its JSON text, not as a parsed object.
        assertEquals("{\"key\":\"token\"}", messages.get(0).getData());
        assertEquals("JAVA_CB_2", messages.get(1).getResponseId());
        assertEquals("ok", messages.get(1).getResponseData());
        // The second entry is a response, so it has no handler name; members absent from an entry
        // read as null.
        assertNull(messages.get(1).getHandlerName());
    }

    @Test
    public void answerTravelsAsJson() {
        Message answer = new Message();
        answer.setResponseId("cb_1_1");
        answer.setResponseData("{\"version\":\"1.0\"}");
        // A round trip through toJson and toObject keeps what was set, and fields never set stay
        // null.
        Message back = Message.toObject(answer.toJson());
        assertEquals("cb_1_1", back.getResponseId());
        assertEquals("{\"version\":\"1.0\"}", back.getResponseData());
        assertNull(back.getCallbackId());
    }
}
