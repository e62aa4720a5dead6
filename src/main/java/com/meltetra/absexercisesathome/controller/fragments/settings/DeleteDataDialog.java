/*
 * Confirmation dialog for wiping all user data. The destructive button clears training data and
 * preferences, restarts the app, then logs an analytics event; the cancel button runs an empty
 * action. The dialog is built once in the constructor, and show displays it.
 */
package com.meltetra.absexercisesathome.controller.fragments.settings;

import android.content.Context;

import com.meltetra.absexercisesathome.R;
import com.meltetra.absexercisesathome.controller.managers.ApplicationManager;
import com.meltetra.absexercisesathome.controller.managers.TrainingDataManager;
import com.meltetra.absexercisesathome.controller.managers.statistics.AnalyticsTracker;
import com.meltetra.absexercisesathome.settings.Preferences;
import com.training.dialog.DialogBuilder;
import com.training.dialog.TrainingDialog;

public class DeleteDataDialog {

    private Context context;
    private DialogBuilder dialog;

    public DeleteDataDialog(Context context) {
        this.context = context;
        dialog = new TrainingDialog(context)
                .setTitle(context.getString(R.string.delete_all_data_dialog), R.color.black_text)
                .setSubtitle(context.getString(R.string.delete_all_data_dialog_confirm), R.color.subtitle_text)
                .addButton(R.color.dialogErrorBackgroundColor, R.color.white_text, R.string.delete_all_data_dialog_positive_button, this::deleteAllData)
                .addButton(R.color.main_color, R.color.white_text, R.string.cancel, () -> {});
    }

    /**
     * Data and preferences are cleared before the restart so the app starts with empty state; the
     * analytics call comes after restartApp.
     */
    private void deleteAllData() {
        TrainingDataManager.getInstance().clearAllData();
        Preferences.clear();
        ApplicationManager.restartApp(context);
        AnalyticsTracker.logUnsortedSetting("data_deleted");
    }

    public void show() {
        dialog.show();
    }
}
