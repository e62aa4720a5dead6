/*
 * Holds a Content under edit together with Resources for localized labels. Each rename method
 * renumbers names and then saves the whole content through TrainingContentManager, which makes it
 * the current content.
 */
package com.meltetra.absexercisesathome.controller.managers.training;

import android.content.res.Resources;

import com.meltetra.absexercisesathome.model.content.Content;
import com.meltetra.absexercisesathome.model.content.TrainingDay;

public class ContentEditor {
    private final Content content;
    private Resources resources;

    public ContentEditor(Content content, Resources resources) {
        this.content = content;
        this.resources = resources;
    }

    public Content getContent() {
        return content;
    }

    public void renameDayExercises(TrainingDay day) {
        // The day should belong to this editor's content, because only that content is saved;
        // renaming a day from elsewhere is not stored.
        ItemNamer.nameExercises(resources, day.exerciseList);
        TrainingContentManager.getInstance().saveContent(content);
    }

    public void renameAllDays() {
        ItemNamer.nameAllDays(resources, content);
        TrainingContentManager.getInstance().saveContent(content);
    }
}
