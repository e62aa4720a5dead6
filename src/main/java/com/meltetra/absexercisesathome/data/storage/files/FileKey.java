/*
 * Binds a file name to a default factory, like CacheKey, but uses FileStore's files directory.
 * clearCache leaves that directory alone. The constructor is package-private, so keys are created
 * only in this package.
 */
package com.meltetra.absexercisesathome.data.storage.files;

import com.meltetra.absexercisesathome.functional.Provider;
import com.meltetra.absexercisesathome.data.storage.FileStore;

import java.io.Serializable;

public class FileKey<TObject extends Serializable> {

    private String key;
    private Provider<TObject> factory;

    FileKey(String key, Provider<TObject> factory) {
        this.key = key;
        this.factory = factory;
    }

    public TObject get() {
        // The factory runs on every call, even when the file exists.
        return FileStore.getFromFiles(key, factory.provide());
    }

    public TObject getOrDefault(TObject defaultValue) {
        return FileStore.getFromFiles(key, defaultValue);
    }

    public void set(TObject value) {
        FileStore.putInFiles(value, key);
    }

}
