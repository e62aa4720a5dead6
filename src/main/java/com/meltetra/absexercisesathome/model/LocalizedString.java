/*
 * Maps language codes to text for one localized value, with "en" as the fallback entry that the
 * default getters and setters share. Lookups never return null: a missing translation falls back
 * to English, then to the literal "NULL".
 */
package com.meltetra.absexercisesathome.model;

import com.meltetra.absexercisesathome.data.locale.LocaleManager;

import java.io.Serializable;
import java.util.HashMap;

public class LocalizedString implements Serializable {

    private static final long serialVersionUID = 1L;
    private HashMap<String, String> mStrings = new HashMap<>();

    public void clear() {
        mStrings.clear();
    }

    public String getDefaultString() {
        String result = mStrings.get("en");
        if (result == null) {
            result = "NULL";
        }
        return result;
    }

    /**
     * Tries the language from LocaleManager.getCurrentLanguage first, so with "de" current and
     * only "en" set, the English text is returned.
     */
    public String getLocaleString() {
        String language = LocaleManager.getCurrentLanguage();

        String result = mStrings.get(language);
        if (result == null) {
            result = mStrings.get("en");
        }
        if (result == null) {
            result = "NULL";
        }
        return result;
    }

    /**
     * True only when no language at all has been stored, including after clear.
     */
    public boolean isEmpty() {
        return mStrings.isEmpty();
    }

    public void setDefaultString(String str) {
        mStrings.put("en", str);
    }

    public void setString(String language, String str) {
        mStrings.put(language, str);
    }
}
