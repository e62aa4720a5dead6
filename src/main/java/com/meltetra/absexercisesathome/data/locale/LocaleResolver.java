/*
 * Maps the device language and country to the language the app uses when no preference is set.
 */
package com.meltetra.absexercisesathome.data.locale;

import java.util.Locale;

class LocaleResolver {
    private final String language;
    private final Locale locale;

    LocaleResolver(String language, Locale locale) {
        this.language = language;
        this.locale = locale;
    }

    private boolean isSwissOtherLanguage() {
        return locale.getISO3Country().equalsIgnoreCase("CHE") && !language.equalsIgnoreCase("de") && !language.equalsIgnoreCase("fr");
    }

    /**
     * The first matching rule wins. "uk" and "be" map to "ru". In Switzerland any language other
     * than de or fr maps to "de", so "it" with country CHE gives "de". Any language in Austria
     * also gives "de", and everything else passes through unchanged.
     */
    String resolve(){
        if (language.equals("uk")) {
            return "ru";
        }
        if (language.equals("be")) {
            return "ru";
        }
        if (isSwissOtherLanguage()) {
            return "de";
        }

        if (locale.getISO3Country().equalsIgnoreCase("AUT")) {
            return "de";
        }

        return language;
    }
}
