/*
 * Converts objects to and from JSON text with one shared Gson, and reads single properties of a
 * JSON object. Every reader returns a fallback (null, 0, false or an empty array) instead of
 * throwing, so bad JSON and missing keys look alike to callers. The property readers all go
 * through prop, which parses the text anew on each call.
 */
package com.hd.patrolsdk.utils.app;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson 工具: objects to and from JSON text, and single properties of a JSON object.
 */
public class GsonUtil {

    /**
     * A Gson instance is thread-safe, so one is shared by all calls.
     */
    private static final Gson GSON = new Gson();

    public static String jsonObj2Str(Object obj) {
        return GSON.toJson(obj);
    }

    public static <T> String listObjToJson(List<T> list) {
        return GSON.toJson(list);
    }

    public static <T> T jsonToObject(String json, Class<T> cls) {
        // Malformed JSON gives null; null or empty text also gives null, since Gson returns null
        // for it.
        try {
            return GSON.fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }

    /** The list the JSON array holds, typeToken naming the list type; null when it does not parse. */
    public static <T> ArrayList<T> jsonToListObject(String json, TypeToken<?> typeToken) {
        try {
            // A type that does not yield a List makes the cast fail, and the catch turns that into
            // null.
            List<T> list = GSON.fromJson(json, typeToken.getType());
            // Gson gives an ArrayList for a List type, so usually nothing is copied; any other
            // List implementation is copied into one.
            return list == null || list instanceof ArrayList ? (ArrayList<T>) list : new ArrayList<>(list);
        } catch (Exception e) {
            return null;
        }
    }

    private static JsonElement prop(String key, String json) {
        try {
            // A root that is an array or a primitive has no properties, so it gives null just like
            // a parse error.
            JsonElement root = new JsonParser().parse(json);
            if (root == null || !root.isJsonObject()) return null;
            JsonObject obj = root.getAsJsonObject();
            JsonElement e = obj.get(key);
            // A key that is present but holds JSON null counts as absent.
            return e == null || e.isJsonNull() ? null : e;
        } catch (Exception e) {
            return null;
        }
    }

    /** The property as text, or null when absent. */
    public static String getStringProp(String key, String json) {
        JsonElement e = prop(key, json);
        if (e == null) return null;
        // Primitives come back as their text (5 gives "5", true gives "true"); objects and arrays
        // come back as their JSON text.
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The property as a number, or 0 when absent or not a number. */
    public static int getIntProp(String key, String json) {
        JsonElement e = prop(key, json);
        try {
            // A string primitive holding a number also works, so "12" gives 12. An object, array
            // or non-numeric text throws and gives 0.
            return e == null ? 0 : e.getAsInt();
        } catch (Exception ex) {
            return 0;
        }
    }

    public static boolean getBooleanProp(String key, String json) {
        JsonElement e = prop(key, json);
        try {
            // A string primitive is parsed by text: "true" in any letter case is true, and
            // anything else, such as "1", is false.
            return e != null && e.getAsBoolean();
        } catch (Exception ex) {
            return false;
        }
    }

    /** The property as an array, or an empty one when absent. */
    public static JsonArray getJsonArrayProp(String key, String json) {
        JsonElement e = prop(key, json);
        // Never null: a missing key or a non-array value gives a new empty array.
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }
}
