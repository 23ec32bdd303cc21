/*
 * Holds the five string fields of a bridge message and converts them to and from org.json. toJson
 * writes the fields that are set, for BridgeWebView.dispatchMessage. toArrayList and fromJson read
 * the page's queue back, taking every value as text. Bad JSON never throws here: toObject gives an
 * empty Message, and toArrayList gives the messages read so far.
 */
package com.hd.commonlib.hdjsbridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One bridge message as the page and native code exchange it in JSON: a call of a handler (handlerName,
 * data, and a callbackId when an answer is wanted) or an answer (responseId, responseData).
 */
public class Message {

    private static final String CALLBACK_ID_STR = "callbackId";
    private static final String RESPONSE_ID_STR = "responseId";
    private static final String RESPONSE_DATA_STR = "responseData";
    private static final String DATA_STR = "data";
    private static final String HANDLER_NAME_STR = "handlerName";

    /**
     * Set on a call that wants an answer; the answer carries the same value as its responseId.
     */
    private String callbackId;
    private String responseId;
    private String responseData;
    private String data;
    private String handlerName;

    public String getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getResponseId() {
        return responseId;
    }

    public void setResponseId(String responseId) {
        this.responseId = responseId;
    }

    public String getResponseData() {
        return responseData;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getHandlerName() {
        return handlerName;
    }

    public void setHandlerName(String handlerName) {
        this.handlerName = handlerName;
    }

    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // org.json removes a key whose value is null, so only the fields that are set appear:
            // a call with only data "x" gives {"data":"x"}.
            jsonObject.put(CALLBACK_ID_STR, getCallbackId());
            jsonObject.put(DATA_STR, getData());
            jsonObject.put(HANDLER_NAME_STR, getHandlerName());
            jsonObject.put(RESPONSE_DATA_STR, getResponseData());
            jsonObject.put(RESPONSE_ID_STR, getResponseId());
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Message toObject(String jsonStr) {
        try {
            return fromJson(new JSONObject(jsonStr));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On bad JSON an empty Message comes back, never null.
        return new Message();
    }

    /**
     * The messages of a queue the page hands over; an unreadable queue gives an empty list.
     */
    public static List<Message> toArrayList(String jsonStr) {
        List<Message> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(jsonStr);
            // Each message is added as it is read, so an error at element 3 leaves elements 0 to 2
            // in the list.
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(fromJson(jsonArray.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    private static Message fromJson(JSONObject jsonObject) {
        Message m = new Message();
        m.setHandlerName(optString(jsonObject, HANDLER_NAME_STR));
        m.setCallbackId(optString(jsonObject, CALLBACK_ID_STR));
        m.setResponseData(optString(jsonObject, RESPONSE_DATA_STR));
        m.setResponseId(optString(jsonObject, RESPONSE_ID_STR));
        m.setData(optString(jsonObject, DATA_STR));
        return m;
    }

    /** The value as text (objects as their JSON), or null when absent. */
    private static String optString(JSONObject jsonObject, String name) {
        // Values are turned into text: 5 becomes "5" and a nested object becomes its JSON text, so
        // handlers always receive strings. A JSON null counts as absent.
        return jsonObject.has(name) && !jsonObject.isNull(name) ? jsonObject.opt(name).toString() : null;
    }
}
