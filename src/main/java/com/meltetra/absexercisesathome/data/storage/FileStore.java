/*
 * Serializes objects to files named by key, under either the app's cache directory or its files
 * directory. init must be called before any other method, because both directories are static
 * fields set only there. Reads return a caller-given default when SerializationUtils yields null.
 */
package com.meltetra.absexercisesathome.data.storage;

import android.content.Context;

import com.meltetra.absexercisesathome.util.SerializationUtils;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;

import org.apache.commons.io.FileUtils;

public class FileStore {

    private static File cacheDir;
    private static File filesDir;

    @SuppressWarnings("unchecked")
    public static <T extends Serializable> T getFromCache(String key, T defaultValue){
        // The key becomes a file name directly under the directory.
        Serializable obj = SerializationUtils.readFromFile(cacheDir + File.separator + key);
        // Unchecked cast: if the stored object has another type, the ClassCastException appears
        // where the caller assigns the result.
        return obj != null ? (T) obj : defaultValue;
    }

    public static void clearCache() throws IOException {
        // Removes the directory itself along with its contents, and throws IOException if deletion
        // fails.
        FileUtils.deleteDirectory(cacheDir);
    }

    public static void init(Context context) {
        cacheDir = context.getCacheDir();
        filesDir = context.getFilesDir();
    }

    public static void putInCache(Serializable obj, String key){
        SerializationUtils.writeToFile(obj,cacheDir + File.separator + key);
    }

    public static boolean deleteCached(String key){
        // Returns false when no such file exists.
        return new File(cacheDir + File.separator + key).delete();
    }

    @SuppressWarnings("unchecked")
    public static <T extends Serializable> T getFromFiles(String key, T defaultValue) {
        Serializable obj = SerializationUtils.readFromFile(filesDir + File.separator + key);
        return obj != null ? (T) obj : defaultValue;
    }

    public static void clearFiles() throws IOException {
        FileUtils.deleteDirectory(filesDir);
    }

    public static void putInFiles(Serializable obj, String key){
        SerializationUtils.writeToFile(obj,filesDir + File.separator + key);
    }

}
