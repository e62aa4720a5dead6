/*
 * Parses the asset content tree off the calling thread and hands the result to a callback on the
 * thread that built the loader. load stores the callback, runs loadContent on a new thread and
 * posts deliverResult back through the Handler. cancel removes any post still queued and clears
 * the callback, so a late result is dropped.
 */
package com.meltetra.absexercisesathome.controller.content_parser;

import android.content.res.AssetManager;
import android.os.Handler;

import com.meltetra.absexercisesathome.model.content.Content;

import java.io.IOException;

public class AsyncContentLoader {
    private final String rootPath;
    private AssetManager assets;
    private ContentLoadCallback callback;

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the loader must
     * be created on a thread that has one, and results arrive there.
     */
    private Handler mainHandler = new Handler();

    public AsyncContentLoader(AssetManager assets, String rootPath) {
        this.assets = assets;
        this.rootPath = rootPath;
    }

    private LoadResult loadContent(AssetManager assets) {
        LoadResult result = new LoadResult();
        // Starts as an empty Content so that a failed parse still yields a non-null content.
        Content content = new Content();
        Exception error = null;
        try {
            ContentParser parser = new ContentParser(assets, rootPath);
            parser.parseAll();
            content = parser.getContent();

        } catch (Exception e) {
            error = e;
            e.printStackTrace();
        }
        result.error = error;
        result.content = content;

        return result;
    }

    private void deliverResult(LoadResult result) {
        if (callback == null) {
            return;
        }
        // Stays UNKNOWN_ERROR for any exception other than an IOException, such as the
        // RuntimeException thrown when no programs are found.
        ResultCode resultCode = ResultCode.UNKNOWN_ERROR;

        Exception error = result.error;
        if (error != null) {
            if (error instanceof IOException) {
                resultCode = ResultCode.FILE_NOT_FOUND;
            }
        } else if (result.content != null) {
            resultCode = ResultCode.OK;
        }
        callback.onContentLoaded(result.content, resultCode);
    }

    public void cancel() {
        mainHandler.removeCallbacksAndMessages(null);
        callback = null;
    }

    public void load(ContentLoadCallback callback) {
        this.callback = callback;

        new Thread(() -> {
            LoadResult result = loadContent(assets);

            mainHandler.post(() -> deliverResult(result));
        }).start();
    }

    public interface ContentLoadCallback {
        void onContentLoaded(Content content, ResultCode result);
    }

    public enum ResultCode {
        OK,
        UNKNOWN_ERROR,
        FILE_NOT_FOUND
    }

    public class LoadResult {
        public Exception error;
        public Content content;
    }
}
