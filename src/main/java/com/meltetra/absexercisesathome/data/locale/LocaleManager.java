/*
 * Keeps the app's language in static state and applies it to contexts. init must run first: it
 * derives systemLanguage from the device locale through LocaleResolver, then applies the saved
 * preference. wrapContextWithLanguage saves the choice and falls back to systemLanguage when the
 * choice is null or empty. It also records currentLanguage and currentLocale and wraps the context
 * through LocaleContext.
 */
package com.meltetra.absexercisesathome.data.locale;

import android.content.Context;
import android.content.ContextWrapper;

import com.meltetra.absexercisesathome.R;
import com.meltetra.absexercisesathome.settings.Preferences;
import com.meltetra.absexercisesathome.engine.extensions.ArrayListE;

import java.util.Locale;

import org.jetbrains.annotations.Nullable;

public class LocaleManager {
    private static String systemLanguage;
    private static String currentLanguage;
    private static Locale currentLocale;

    public static ContextWrapper wrapContext(Context context) {
        String lang = Preferences.getLanguage("");
        return wrapContextWithLanguage(context, lang);
    }

    public static ContextWrapper wrapContextWithLanguage(Context context, @Nullable final String lang){
        // The argument is saved before the fallback below is applied. An empty choice therefore
        // stays empty and keeps following the device language.
        Preferences.setLanguage(lang);
        // Before init, systemLanguage is null, and new Locale(null) then throws
        // NullPointerException.
        currentLanguage = lang == null || "".equals(lang) ? systemLanguage : lang;
        currentLocale = new Locale(currentLanguage);
        context = LocaleContext.wrap(context, currentLanguage);
        return new ContextWrapper(context);
    }

    public static String getCurrentLanguage(){
        return currentLanguage;
    }

    public static ArrayListE<LanguageItem> getAvailableLanguages(Context context){
        String[] languages = context.getResources().getStringArray(R.array.languages);
        ArrayListE<LanguageItem> languageItems = new ArrayListE<>();

        for (String entry : languages) {
            // Each entry is split as "code:name", so "de:Deutsch" gives code "de" and name
            // "Deutsch". An entry without a colon throws ArrayIndexOutOfBoundsException at
            // parts[1].
            String[] parts = entry.split(":");
            languageItems.add(new LanguageItem(parts[0], parts[1]));
        }
        return languageItems;
    }

    public static Locale getCurrentLocale(){
        return currentLocale;
    }

    public static void init(Context context) {
        String systemLang = context.getResources().getConfiguration().locale.getLanguage();
        Locale locale = context.getResources().getConfiguration().locale;
        systemLanguage = new LocaleResolver(systemLang, locale).resolve();
        String language = Preferences.getLanguage("");
        wrapContextWithLanguage(context, language);
    }
}
