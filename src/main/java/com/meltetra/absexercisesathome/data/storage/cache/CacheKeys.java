package com.meltetra.absexercisesathome.data.storage.cache;

import com.meltetra.absexercisesathome.controller.content_parser.CachedAssetManager;
import com.meltetra.absexercisesathome.controller.database.training_end.TrainingEndData;

/**
 * Each key names a cache file; the factory gives the value returned when that file is absent.
 */
public interface CacheKeys {

    CacheKey<CachedAssetManager.Data> assetManagerCache = new CacheKey<>("ASSET_MANAGER_CACHE", CachedAssetManager.Data::new);
    CacheKey<TrainingEndData> trainingEndData = new CacheKey<>("TRAINING_END_DATA", TrainingEndFactory::createDefault);

    /**
     * The training end entry kept until the next start moves it into the database.
     */
    class TrainingEndStorage {
        public static void put(TrainingEndData data) {
            trainingEndData.set(data);
        }

        public static TrainingEndData get(TrainingEndData defaultValue) {
            return trainingEndData.getOrDefault(defaultValue);
        }

        public static void remove() {
            trainingEndData.remove();
        }
    }

    /**
     * The asset listings of CachedAssetManager; read gives an empty Data when none is stored.
     */
    class CacheStore {
        public static CachedAssetManager.Data read() {
            return assetManagerCache.get();
        }

        public static void write(CachedAssetManager.Data data) {
            assetManagerCache.set(data);
        }
    }

}
