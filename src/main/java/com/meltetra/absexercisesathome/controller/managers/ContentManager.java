/*
 * Loads the app's content tree from the assets folder "content" with an asynchronous loader
 * started at initialization. On an OK result it keeps the content, overlays the saved completion
 * flags through TrainingDataManager, and only then marks itself ready. Any other result throws.
 * restoreCompletion reads that manager's preferences, which exist only after its own onInitialize,
 * matching the declared dependency.
 */
package com.meltetra.absexercisesathome.controller.managers;

import android.content.res.AssetManager;

import com.meltetra.absexercisesathome.MainActivity;
import com.meltetra.absexercisesathome.binding.Dependencies;
import com.meltetra.absexercisesathome.controller.content_parser.AsyncContentLoader;
import com.meltetra.absexercisesathome.engine.managers_logic.Manager;
import com.meltetra.absexercisesathome.model.content.Content;

@Dependencies(TrainingDataManager.class)
public class ContentManager extends Manager implements AsyncContentLoader.ContentLoadCallback
{
    private static ContentManager instance = new ContentManager();

    public static ContentManager getInstance()
    {
        return instance;
    }

    private Content content;
    private AsyncContentLoader contentLoader;

    @Override
    public void onContentLoaded(Content content, AsyncContentLoader.ResultCode resultStatus)
    {
        if (resultStatus == AsyncContentLoader.ResultCode.OK)
        {
            this.content = content;
            // Completion flags are applied before markReady, so anything reading content after
            // readiness sees restored completed values.
            TrainingDataManager.getInstance().restoreCompletion(this.content);


            markReady();
        }
        else
        {
            // Any non-OK result ends in an exception, so the manager never becomes ready without
            // content.
            throw  new RuntimeException("parse error");
        }
    }

    @Override
    public void onRelease()
    {
        contentLoader.cancel();
    }

    @Override
    protected void onInitialize(MainActivity mainActivity)
    {
        AssetManager assetManager = mainActivity.getAssets();
        contentLoader = new AsyncContentLoader(assetManager, "content");
        contentLoader.load(this);
    }

    /**
     * Null until the loader has delivered an OK result.
     */
    public Content getContent()
    {
        return content;
    }



}
