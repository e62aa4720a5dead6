package com.meltetra.absexercisesathome;

import android.content.res.AssetManager;
import android.os.Build;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Robolectric's asset listing returns every file below a folder ("day1/data.json"); a device
 * returns the folder's own entries ("day1"), which the content parser walks. This keeps the
 * first part of each name, as a device lists it. Registered in robolectric.properties.
 */
@Implements(value = AssetManager.class, minSdk = Build.VERSION_CODES.UPSIDE_DOWN_CAKE, isInAndroidSdk = false)
public class ShadowAssetListing extends ShadowArscAssetManager14 {

    /**
     * Replaces the asset manager's native listing call on API 34 and later.
     */
    @Implementation
    protected static String[] nativeList(long ptr, String path) throws IOException {
        // The stock listing; a null result is passed on unchanged.
        String[] all = ShadowArscAssetManager14.nativeList(ptr, path);
        if (all == null) return null;
        // Drops repeats and keeps first-seen order, e.g. "day1/a.json" and "day1/b.json" give one
        // "day1".
        Set<String> names = new LinkedHashSet<>();
        for (String name : all) {
            int slash = name.indexOf('/');
            names.add(slash < 0 ? name : name.substring(0, slash));
        }
        return names.toArray(new String[0]);
    }
}
