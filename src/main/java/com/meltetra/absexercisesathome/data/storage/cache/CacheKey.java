/*
 * Binds one cache file name to a factory for the value returned when nothing is stored. Reads,
 * writes and deletes go to FileStore's cache directory.
 */
package com.meltetra.absexercisesathome.data.storage.cache;

import com.meltetra.absexercisesathome.functional.Provider;
import com.meltetra.absexercisesathome.data.storage.FileStore;

import java.io.Serializable;

public class CacheKey<TObject extends Serializable> {

    private String key;
    private Provider<TObject> factory;

     CacheKey(String key, Provider<TObject> factory) {
        this.key = key;
        this.factory = factory;
    }

    public TObject get() {
        // factory.provide() runs on every call, even when a stored value exists, because it is
        // evaluated as an argument.
        return FileStore.getFromCache(key, factory.provide());
    }
    public TObject getOrDefault(TObject defaultValue) {
        return FileStore.getFromCache(key, defaultValue);
    }


    public void remove(){
         // The result of the delete is dropped, so a missing file goes unreported.
         FileStore.deleteCached(key);
    }

    public void set(TObject value) {
        FileStore.putInCache(value, key);
    }

}
