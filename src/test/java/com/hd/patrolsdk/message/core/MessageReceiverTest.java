/*
 * Feeds raw push strings to SDKPushManager.handleMessageFromApp and records what the registered
 * dispatchers receive. A message is split on § into 13 fields. The JSON in field 10 carries
 * eventTypeID, which picks the dispatcher by module name. Fields 9 and 12 are passed on as lat and
 * lng, and the JSON itself is passed on as content. Dispatchers are registered per test and
 * removed afterwards, because the manager is a shared instance.
 */
package com.hd.patrolsdk.message.core;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MessageReceiverTest {

    /**
     * Collects one line per dispatcher call, in order. The assertions compare its toString.
     */
    private final List<String> received = new ArrayList<>();

    /**
     * For eventType 70012 this builds 13 fields: 0 to 8, "lat9", {"eventTypeID":70012}, 11 and
     * "lng12". The dispatcher then gets content = the JSON, type 70012, lat "lat9" and lng
     * "lng12".
     */
    private String message(int eventType) {
        String payload = "{\"eventTypeID\":" + eventType + "}";
        return "0§1§2§3§4§5§6§7§8§lat9§" + payload + "§11§lng12";
    }

    @After
    public void tearDown() {
        // Unregisters both modules so a dispatcher from one test never receives messages in the
        // next.
        SDKPushManager.getInstance().unRegisterDispatcher("modulePatrol");
        SDKPushManager.getInstance().unRegisterDispatcher("paidServiceOrder");
    }

    @Test
    public void messagesGoToTheDispatcherOfTheirEventType() {
        SDKPushManager.getInstance().registerDispatcher("modulePatrol", (content, type, lat, lng) -> received.add("patrol " + type + " " + lat + " " + lng + " " + content));
        SDKPushManager.getInstance().registerDispatcher("paidServiceOrder", (content, type, lat, lng) -> received.add("paid " + type));

        // 70012 reaches "modulePatrol" and 90001 reaches "paidServiceOrder". Each adds one line to
        // received, in arrival order.
        SDKPushManager.getInstance().handleMessageFromApp(null, message(70012));
        SDKPushManager.getInstance().handleMessageFromApp(null, message(90001));
        // unknown type, too few fields and a payload that is no JSON are dropped
        SDKPushManager.getInstance().handleMessageFromApp(null, message(1));
        SDKPushManager.getInstance().handleMessageFromApp(null, "0§1§2");
        SDKPushManager.getInstance().handleMessageFromApp(null, "0§1§2§3§4§5§6§7§8§9§not json§11§12");

        assertEquals("[patrol 70012 lat9 lng12 {\"eventTypeID\":70012}, paid 90001]", received.toString());
    }

    @Test
    public void aMessageWithAnEmptyLastFieldIsDispatched() {
        SDKPushManager.getInstance().registerDispatcher("modulePatrol", (content, type, lat, lng) -> received.add("patrol " + type + " " + lat + " [" + lng + "]"));

        // The message ends in §, so its thirteenth field is empty. It still counts as a field, and
        // the dispatcher receives an empty lng.
        SDKPushManager.getInstance().handleMessageFromApp(null, "0§1§2§3§4§5§6§7§8§lat9§{\"eventTypeID\":70012}§11§");

        assertEquals("[patrol 70012 lat9 []]", received.toString());
    }
}
