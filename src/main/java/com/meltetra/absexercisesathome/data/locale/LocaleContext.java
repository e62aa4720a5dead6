/*
 * Gives back a context whose resources use the locale of the language code, built from a copy of
 * the current configuration.
 */
package com.meltetra.absexercisesathome.data.locale;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

/**
 * Gives a context whose resources resolve in the chosen language.
 */
class LocaleContext {

    static Context wrap(Context context, String language) {
        Locale locale = new Locale(language);
        Resources resources = context.getResources();
        // The copy keeps the passed context's own configuration unchanged.
        Configuration configuration = new Configuration(resources.getConfiguration());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale);
            return context.createConfigurationContext(configuration);
        }
        // Before API 17 there is no configuration context, so the shared resources are updated in
        // place and the same context is returned.
        configuration.locale = locale;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context;
    }
}
