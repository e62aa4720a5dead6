/*
 * Wraps a TrainingDialog that has a Save and a Delete button and optional step pickers for count
 * and time. Both values start at -1, meaning not set. setCount and setTime store a value and add a
 * picker whose step callback moves it by one, keeps it at 1 or more, and updates the picker text.
 * Call the setters before show(), and read the values with the getters from the save listener.
 */
package com.meltetra.absexercisesathome.controller.fragments.training.edit;

import android.content.Context;
import android.widget.TextView;

import androidx.core.math.MathUtils;

import com.meltetra.absexercisesathome.R;
import com.meltetra.absexercisesathome.util.TimeUtils;
import com.training.dialog.DialogBuilder;
import com.training.dialog.TrainingDialog;

public class ValuePickerDialog {
    private DialogBuilder dialog;

    /**
     * -1 means no picker was added; callers treat values of 0 or less as not set.
     */
    private int time = -1;
    private int count = -1;

    private Runnable onSaveAction;
    private Runnable onDeleteAction;

    public ValuePickerDialog(Context context, String title) {
        dialog = new TrainingDialog(context);

        // Buttons are added in order: Save, then Delete. The subtitle is empty.
        dialog.setTitle(title, R.color.black_text)
                .setSubtitle("", R.color.subtitle_text)
                .addButton(R.color.main_color, R.color.white_text, R.string.save, this::runSave)
                .addButton(R.color.main_color, R.color.white_text, R.string.delete, this::runDelete);
    }

    private void stepCount(TextView textView, boolean positive) {
        count += positive ? 1 : -1;
        // The lower bound is 1: pressing minus at 1 gives 0, which is clamped back to 1.
        count = MathUtils.clamp(count, 1, Integer.MAX_VALUE);

        textView.setText("" + count);
    }

    private void stepTime(TextView textView, boolean positive) {
        time += positive ? 1 : -1;
        // Same stepping and bound as count; only the text differs, as it goes through
        // TimeUtils.formatMinutes.
        time = MathUtils.clamp(time, 1, Integer.MAX_VALUE);

        textView.setText(TimeUtils.formatMinutes(time));
    }

    private void runDelete() {
        // Either listener may be unset; the button then does nothing beyond what the dialog itself
        // does.
        if (this.onDeleteAction != null) {
            this.onDeleteAction.run();
        }
    }

    private void runSave() {
        if (this.onSaveAction != null) {
            this.onSaveAction.run();
        }
    }

    public int getCount() {
        return count;
    }

    /**
     * Each call adds another picker row, so call it at most once per dialog.
     */
    public ValuePickerDialog setCount(int count) {
        this.count = count;

        // The picker starts with the current count as its text and calls stepCount with its
        // TextView and the step direction.
        dialog.addPicker(R.color.main_color, R.color.white_text, R.color.main_color,
                "" + count, this::stepCount);

        return this;
    }

    public void setOnDeleteListener(Runnable onDeleteAction) {
        this.onDeleteAction = onDeleteAction;
    }

    public int getTime() {
        return time;
    }

    /**
     * Like setCount, each call adds a picker row.
     */
    public ValuePickerDialog setTime(int time) {
        this.time = time;

        dialog.addPicker(R.color.main_color, R.color.white_text, R.color.main_color,
                TimeUtils.formatMinutes(time), this::stepTime);

        return this;
    }

    public void setOnSaveListener(Runnable onSaveAction) {
        this.onSaveAction = onSaveAction;
    }

    public void show() {
        dialog.show();
    }
}
