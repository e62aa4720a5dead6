// Replacement for the unserved AppMetrica (Yandex) analytics SDK (not served), a stand-in: the settings the analytics would start with.
package com.yandex.metrica;

public final class YandexMetricaConfig {

    private YandexMetricaConfig() {
    }

    /** Nothing is sent anywhere, so the key is not kept. */
    public static Builder newConfigBuilder(String apiKey) {
        return new Builder();
    }

    public static final class Builder {
        private Builder() {
        }

        public YandexMetricaConfig build() {
            return new YandexMetricaConfig();
        }
    }
}
