// Stand-in for RoxieMobile's Gson helpers (no registry here serves them), written from their callers.
package com.google.gson;

/** Reads nested members of a JSON object; a missing or differently typed member gives the fallback. */
public final class GsonUtils {
    private GsonUtils() {}

    public static JsonObject getJsonObject(JsonObject json, String name) {
        return getJsonObject(json, name, null);
    }

    public static JsonObject getJsonObject(JsonObject json, String name, JsonObject fallback) {
        JsonElement value = (json != null) ? json.get(name) : null;
        return (value != null && value.isJsonObject()) ? value.getAsJsonObject() : fallback;
    }

    public static JsonArray getJsonArray(JsonObject json, String name, JsonArray fallback) {
        JsonElement value = (json != null) ? json.get(name) : null;
        return (value != null && value.isJsonArray()) ? value.getAsJsonArray() : fallback;
    }
}
