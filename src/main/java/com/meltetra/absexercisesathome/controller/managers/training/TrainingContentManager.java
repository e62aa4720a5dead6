/*
 * Owns the training content, as a Manager that depends on TrainingDataManager. onInitialize loads
 * the content saved in file storage or, if there is none, the bundled programs from assets, loaded
 * asynchronously. Either way, completion data is restored into the content before it becomes
 * current and the manager is marked ready. Edits work on a deep copy handed out by createEditor,
 * and the editor writes back through saveContent. The exercise catalogue is parsed lazily from
 * assets on first request and given numbered names.
 */
package com.meltetra.absexercisesathome.controller.managers.training;

import android.content.res.AssetManager;
import android.content.res.Resources;

import com.meltetra.absexercisesathome.MainActivity;
import com.meltetra.absexercisesathome.binding.Dependencies;
import com.meltetra.absexercisesathome.controller.content_parser.AsyncContentLoader;
import com.meltetra.absexercisesathome.controller.content_parser.CachedAssetManager;
import com.meltetra.absexercisesathome.controller.content_parser.ExerciseParser;
import com.meltetra.absexercisesathome.controller.managers.TrainingDataManager;
import com.meltetra.absexercisesathome.engine.managers_logic.Manager;
import com.meltetra.absexercisesathome.model.content.Content;
import com.meltetra.absexercisesathome.model.content.Exercise;
import com.meltetra.absexercisesathome.settings.Preferences;
import com.meltetra.absexercisesathome.data.storage.files.FileKeys;
import com.meltetra.absexercisesathome.util.Logger;
import com.meltetra.absexercisesathome.util.SerializationUtils;

import java.io.IOException;
import java.util.List;

@Dependencies(TrainingDataManager.class)
public class TrainingContentManager extends Manager {

    private Resources resources;
    private AssetManager assets;
    /**
     * Null until getExercises first succeeds; if parsing throws, it stays null and the next call
     * tries again.
     */
    private List<Exercise> exercises;
    private Content content;
    /**
     * Mirrors the custom-training preference: read at start and written together with it in
     * setPersonalized.
     */
    private boolean personalized;
    private ContentEditor editor;

    private static TrainingContentManager instance = new TrainingContentManager();

    private void applyContent(Content loadedContent) {
        // Completion is restored before the content is published, so getContent returns it only
        // with progress applied.
        TrainingDataManager.getInstance().restoreCompletion(loadedContent);
        content = loadedContent;
        markReady();
    }

    /**
     * Stores the content as current, persists it to file storage, then saves its completion in
     * TrainingDataManager; callers are ContentEditor's rename methods.
     */
    void saveContent(Content content) {
        this.content = content;
        FileKeys.ContentStorage.writeContent(content);
        TrainingDataManager.getInstance().saveCompletion(this.content);
    }

    public void setPersonalized(boolean isPersonalized) {
        this.personalized = isPersonalized;
        Preferences.setCustomTrainingAvailable(isPersonalized);
    }

    private void loadContent() {
        Content personalizedContent = FileKeys.ContentStorage.readContent();
        if (personalizedContent == null) {
            // With no saved edits, falls back to the bundled programs; the result arrives in the
            // callback, so the manager becomes ready later than on the saved path.
            AsyncContentLoader contentLoader = new AsyncContentLoader(assets, "training_data/custom_programs");
            contentLoader.load((content, errorCode) -> applyContent(content));
        } else {
            applyContent(personalizedContent);
        }
    }

    public static TrainingContentManager getInstance() {
        return instance;
    }

    @Override
    protected void onRelease() {
        content = null;
        // Releases the Resources and AssetManager taken from the activity.
        resources = null;
        assets = null;
        editor = null;
    }

    @Override
    protected void onInitialize(MainActivity activity) {
        resources = activity.getResources();
        assets = activity.getAssets();
        personalized = Preferences.isCustomTrainingAvailable();
        loadContent();
    }

    public List<Exercise> getExercises() {
        if (exercises == null) {
            try {
                ExerciseParser parser = new ExerciseParser(new CachedAssetManager(assets));
                exercises = parser.parseExercises("training_data/exercises");
                // Names the exercises 1 to n in parse order.
                ItemNamer.nameExercises(resources, exercises);
            } catch (Exception e) {
                Logger.log("cant parse");
            }
        }
        return exercises;
    }


    public Content getContent() {
        return content;
    }

    public boolean isPersonalized() {
        return personalized;
    }

    public ContentEditor createEditor() {
        // The editor works on a deep copy, so edits don't affect the current content until
        // saveContent replaces it; each call replaces the editor field with a new editor on a
        // fresh copy.
        Content copy = SerializationUtils.deepCopy(getContent());
        editor = new ContentEditor(copy, resources);
        return editor;
    }
}
