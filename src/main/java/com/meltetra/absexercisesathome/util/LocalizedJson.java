package com.meltetra.absexercisesathome.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.meltetra.absexercisesathome.model.LocalizedString;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.Map;

/**
 * Reads the content JSON files. A localized value is an object of language code to text, as in
 * {"en": "Crunches", "ru": "..."}; a plain string is taken as the default ("en") text.
 */
public final class LocalizedJson {

    private LocalizedJson() {
    }

    /**
     * Reads one JSON object from the stream; the stream is left open for the caller to close.
     * A malformed document, or one that is not an object, throws.
     */
    public static JsonObject parseJsonObject(InputStream stream, String charsetName) {
        // Charset.forName throws for an unknown charset name.
        Reader reader = new InputStreamReader(stream, Charset.forName(charsetName));
        JsonObject result = new Gson().fromJson(reader, JsonObject.class);
        // Gson returns null for an empty stream; this turns that into the same exception type a
        // malformed document gives.
        if (result == null) {
            throw new JsonParseException("empty JSON document");
        }
        return result;
    }

    /**
     * Never returns null: an absent or null key gives an empty LocalizedString, whose lookups
     * answer "NULL".
     */
    public static LocalizedString getLocalizedString(String key, JsonObject obj) {
        LocalizedString result = new LocalizedString();
        JsonElement element = obj.get(key);
        if (element == null || element.isJsonNull()) {
            return result;
        }
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                // Null entries are skipped, so that language keeps no text. An object or array
                // value makes getAsString throw.
                if (!entry.getValue().isJsonNull()) {
                    result.setString(entry.getKey(), entry.getValue().getAsString());
                }
            }
        } else {
            // A number or boolean is taken as its text, e.g. 12 becomes "12".
            result.setDefaultString(element.getAsString());
        }
        return result;
    }

    /**
     * Copies into target each top-level key of source that target lacks; keys target already has
     * keep their values. A null source (unknown library id) copies nothing.
     */
    public static void mergeMissing(JsonObject source, JsonObject target) {
        if (source == null) {
            return;
        }
        for (Map.Entry<String, JsonElement> entry : source.entrySet()) {
            // Only top-level keys are checked, and a nested object target already has is not
            // merged into. A key target holds as JSON null counts as present.
            if (!target.has(entry.getKey())) {
                target.add(entry.getKey(), entry.getValue());
            }
        }
    }
}
