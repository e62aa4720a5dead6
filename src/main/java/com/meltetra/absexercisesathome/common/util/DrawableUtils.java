package com.meltetra.absexercisesathome.common.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.meltetra.absexercisesathome.util.Logger;

import java.io.InputStream;

public class DrawableUtils {

    private static final String ASSET_PREFIX = "file:///android_asset/";

    /**
     * Decodes an image from the assets, given as "file:///android_asset/path" or as a bare asset
     * path; null when the uri is null or the asset cannot be read.
     */
    @Nullable
    public static Drawable loadAssetDrawable(Context context, @Nullable String uri) {
        if (uri == null) return null;
        String path = uri.startsWith(ASSET_PREFIX) ? uri.substring(ASSET_PREFIX.length()) : uri;
        try (InputStream stream = context.getAssets().open(path)) {
            // The stream is closed once decoding returns; the path also serves as the drawable's
            // source name.
            return Drawable.createFromResourceStream(context.getResources(), null, stream, path);
        } catch (Exception e) {
            // A missing asset and an undecodable image both end here as a logged null.
            Logger.logWarning("cant load drawable " + uri + ": " + e);
            return null;
        }
    }
}
