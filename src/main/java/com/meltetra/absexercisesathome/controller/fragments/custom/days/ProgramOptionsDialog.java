/*
 * Wraps a TrainingDialog that shows a title and a Reset button, an optional Delete button, and a
 * Cancel button. The Reset and Delete buttons run actions supplied later through the setters.
 * Because those buttons call through runReset and runDelete, a listener can be set after the
 * dialog is built or shown, as long as it is set before the tap.
 */
package com.meltetra.absexercisesathome.controller.fragments.custom.days;

import android.content.Context;

import com.meltetra.absexercisesathome.R;
import com.training.dialog.TrainingDialog;

public class ProgramOptionsDialog {

    private Runnable deleteAction;
    private Runnable resetAction;
    private TrainingDialog dialog;

    /**
     * The showDelete flag decides whether the Delete button is added between Reset and Cancel.
     */
    public ProgramOptionsDialog(Context context, String programName, boolean showDelete) {
        dialog = new TrainingDialog(context);
        dialog.setTitle(programName, R.color.black_text)
                .setSubtitle("", R.color.subtitle_text)
                .addButton(R.color.main_color, R.color.white_text, R.string.reset, this::runReset);
        if (showDelete) {
            dialog.addButton(R.color.main_color, R.color.white_text, R.string.delete, this::runDelete);
        }
        // Every button closes the dialog once its action has run (the builder closes on a click).
        dialog.addButton(R.color.second_color, R.color.white_text, R.string.cancel, () -> dialog.close());
    }

    /**
     * With no delete listener set, tapping Delete does nothing beyond what the dialog itself does
     * on a click.
     */
    private void runDelete() {
        if (deleteAction != null) {
            deleteAction.run();
        }
    }

    /**
     * With no reset listener set, tapping Reset does nothing beyond what the dialog itself does on
     * a click.
     */
    private void runReset() {
        if(resetAction != null) {
            resetAction.run();
        }
    }

    public void setOnDeleteListener(Runnable deleteAction) {
        this.deleteAction = deleteAction;
    }

    public void show() {
        dialog.show();
    }

    public void setOnResetListener(Runnable resetAction) {
        this.resetAction = resetAction;
    }
}
