/*
 * Immutable pair of a language code and its display name.
 */
package com.meltetra.absexercisesathome.data.locale;

public class LanguageItem {
    public final String code;
    public final String name;

    public LanguageItem(String code, String name) {
        this.code = code;
        this.name = name;
    }

}
