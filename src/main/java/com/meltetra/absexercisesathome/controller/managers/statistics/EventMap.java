/*
 * HashMap of event attributes that converts itself into an Android Bundle, turning nested
 * EventMaps into child bundles.
 */
package com.meltetra.absexercisesathome.controller.managers.statistics;

import android.os.Bundle;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class EventMap extends HashMap<String, Object> {

	public EventMap() {
		super();
	}

	public EventMap(String key, Object value) {
		super();
		put(key, value);
	}

	public Bundle toBundle() {
		final Bundle bundle = new Bundle();
		for (Map.Entry<String, Object> e : entrySet()) {
			final String key = e.getKey();
			final Object value = e.getValue();
			// This check must come before the Serializable one, because HashMap is itself
			// Serializable and would otherwise be stored whole instead of as a nested bundle.
			if (value instanceof EventMap) {
				bundle.putBundle(key, ((EventMap) value).toBundle());
			} else if (value instanceof Serializable) {
				// Values that are not Serializable, including null, are left out of the bundle.
				bundle.putSerializable(key, (Serializable) value);
			}
		}
		return bundle;
	}

}
