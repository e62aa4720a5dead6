package com.meltetra.absexercisesathome.data.storage.cache;

import com.meltetra.absexercisesathome.controller.content_parser.CachedAssetManager;
import com.meltetra.absexercisesathome.controller.database.training_end.TrainingEndData;

/**
 * Each key names a cache file; the factory gives the value returned when that file is absent.
 */
public interface CacheKeys {

    CacheKey<CachedAssetManager.Data> assetManagerCache = new CacheKey<>("ASSET_MANAGER_CACHE", CachedAssetManager.Data::new);
    CacheKey<TrainingEndData> trainingEndData = new CacheKey<>("TRAINING_END_DATA", TrainingEndFactory::createDefault);

}
