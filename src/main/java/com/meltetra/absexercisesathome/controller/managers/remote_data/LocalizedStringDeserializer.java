/*
 * Gson adapter that turns a JSON object of key-to-string pairs into a LocalizedString, calling
 * setString once per entry.
 */
package com.meltetra.absexercisesathome.controller.managers.remote_data;

import com.meltetra.absexercisesathome.model.LocalizedString;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.Map;

public class LocalizedStringDeserializer implements JsonDeserializer<LocalizedString> {

	@Override
	public LocalizedString deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		LocalizedString result = new LocalizedString();
		for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
			// getAsString throws for nested objects or arrays. For example,
			// {"en":"Hi","de":"Hallo"} produces two setString calls.
			result.setString(e.getKey(), e.getValue().getAsString());
		}
		return result;
	}
}
