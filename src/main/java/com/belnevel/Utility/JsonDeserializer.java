/*
 * Converts a JsonObject to compact JSON text, creating a new Gson on every call.
 */
package com.belnevel.Utility;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/** Turns a bet request into the JSON text the server takes. */
public class JsonDeserializer {

    public static String serializeJson(JsonObject object) {
        return new Gson().toJson(object);
    }
}
