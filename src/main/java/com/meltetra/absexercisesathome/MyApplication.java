/*
 * Application entry point. It installs MultiDex once the base context is attached. Then in
 * onCreate it publishes itself in a static field and initializes preferences, file storage, locale
 * and billing before activating Yandex Metrica analytics.
 */
package com.meltetra.absexercisesathome;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.meltetra.absexercisesathome.core.Billing.BillingManager;
import com.meltetra.absexercisesathome.settings.Preferences;
import com.meltetra.absexercisesathome.data.storage.FileStore;
import com.meltetra.absexercisesathome.data.locale.LocaleManager;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

public class MyApplication extends MultiDexApplication {

    /**
     * Set at the start of onCreate, so it is null until the application is created.
     */
    public static MyApplication instance;

    private void initLibraries() {
        Context context = getApplicationContext();
        Preferences.init(context);
        FileStore.init(context);
        LocaleManager.init(context);
        BillingManager.init(context);
    }

    private void initYandexMetrica() {
        String apiKey = getString(R.string.yandex_api_key);
        // An empty API key skips activation, and the app then runs without analytics.
        if (apiKey.length() == 0) {
            return;
        }
        YandexMetricaConfig config = YandexMetricaConfig
                .newConfigBuilder(apiKey)
                .build();
        YandexMetrica.activate(getApplicationContext(), config);
        YandexMetrica.enableActivityAutoTracking(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed right after the base context is attached, so classes in secondary dex files
        // can load by the time onCreate runs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
        initLibraries();
        initYandexMetrica();
    }
}
