/*
 * Wraps an AssetManager so that directory listings are kept in a serializable map. That map is
 * read from and written back to CacheKeys.CacheStore, while file opens go straight to the assets
 * and remember the last opened path.
 */
package com.meltetra.absexercisesathome.controller.content_parser;

import android.content.res.AssetManager;

import androidx.annotation.Nullable;

import com.meltetra.absexercisesathome.data.storage.cache.CacheKeys;
import com.meltetra.absexercisesathome.util.Logger;

import java.io.InputStream;
import java.io.Serializable;
import java.util.HashMap;

import lombok.SneakyThrows;

public class CachedAssetManager {
    private AssetManager assets;
    private Data cache;
    private String lastPath;

    public CachedAssetManager(AssetManager assets) {
        this.assets = assets;

        cache = CacheKeys.CacheStore.read();
        // Cached directory listings are only reused when they were saved under this cache version
        if (cache.versionCode == 12) {
            cache.hasActualData = true;
        } else {
            cache = new Data();
            cache.versionCode = 12;
        }
        Logger.log("actual cashed data = " + cache.hasActualData);
    }

    @Nullable
    public String getLastPath() {
        return lastPath;
    }

    @SneakyThrows
    public String[] listFiles(String path) {
        // A stale or new cache is never read, only filled, so a first run lists every directory
        // from the assets. The put is synchronized because parse tasks on several threads share
        // this instance.
        String[] files = cache.hasActualData ? cache.cashedPaths.get(path) : null;
        if (files == null) {
            files = assets.list(path);
            synchronized (this) {
                cache.cashedPaths.put(path, files);
            }
        }

        return files;
    }

    @SneakyThrows
    public InputStream open(String path) {
        // Records the path before opening so a caller can report which file was being read when
        // parsing failed.
        lastPath = path;
        return assets.open(path);
    }

    public void saveCache() {
        CacheKeys.CacheStore.write(cache);
    }

    public static class Data implements Serializable {
        public int versionCode = 0;
        public HashMap<String, String[]> cashedPaths = new HashMap<>();
        public boolean hasActualData;
    }
}
