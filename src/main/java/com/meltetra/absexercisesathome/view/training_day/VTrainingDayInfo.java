/*
 * Shows a header for one training day: its title, its exercise count, a background image from the
 * day's program, and a difficulty counter that is hidden when the program has no difficulty.
 * setTrainingDay is the only public way to fill the header, and it reads the day's name, exercise
 * list and parent program. Each time the view is attached to a window, it sets its own height to a
 * quarter of the screen.
 */
package com.meltetra.absexercisesathome.view.training_day;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meltetra.absexercisesathome.R;
import com.meltetra.absexercisesathome.binding.BindView;
import com.meltetra.absexercisesathome.binding.ContentView;
import com.meltetra.absexercisesathome.controller.managers.SystemInfoManager;
import com.meltetra.absexercisesathome.model.content.Difficult;
import com.meltetra.absexercisesathome.model.content.TrainingDay;
import com.meltetra.absexercisesathome.view.VProgressCounter;
import com.meltetra.absexercisesathome.view.base.BaseCustomView;
import com.bumptech.glide.Glide;

@ContentView(R.layout.item_training_day_info)
public class VTrainingDayInfo extends BaseCustomView {
    @BindView(R.id.title)
    private TextView titleView;
    @BindView(R.id.background_image)
    private ImageView backgroundImage;
    @BindView(R.id.exercises_count_text)
    private TextView exercisesCountText;
    @BindView(R.id.difficult)
    private VProgressCounter difficultyCounter;
    @BindView(R.id.difficult_text)
    private TextView difficultyText;

    public VTrainingDayInfo(@NonNull Context context) {
        super(context);
    }

    public VTrainingDayInfo(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VTrainingDayInfo(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setBackgroundImageUri(String uri) {
        // Glide loads the image asynchronously, so the background may appear after setTrainingDay
        // returns; the request is bound to this view's context.
        Glide
                .with(getContext())
                .load(uri)
                .into(backgroundImage);
    }

    private void setDifficult(int difficult) {
        difficultyCounter.setProgress(difficult);
    }

    private void setExercisesCount(int count) {
        // The count is shown as plain digits; for example, 12 exercises display "12".
        setExercisesCount(Integer.toString(count));
    }

    private void setExercisesCount(String text) {
        exercisesCountText.setText(text);
    }

    private void setMaxDifficult(final int maxDifficult) {
        difficultyCounter.setItemCount(maxDifficult);
    }

    private void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Replaces any params given by the parent with full width and 25% of
        // SystemInfoManager.screenHeight; a screenHeight of 2000 gives 500. This runs on every
        // attach, so a height set elsewhere is overwritten.
        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (SystemInfoManager.screenHeight * 0.25f)));
    }

    public void setDifficultVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the space reserved, so the layout does not shift when a
        // program has no difficulty.
        difficultyCounter.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        difficultyText.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setTrainingDay(TrainingDay trainingDay) {
        setTitle(trainingDay.name.getLocaleString());
        // The training day, its name, its exercise list and its program must all be non-null,
        // because each is dereferenced here.
        setExercisesCount(trainingDay.exerciseList.size());
        setBackgroundImageUri(trainingDay.trainingProgram.imageUri);

        Difficult diff = trainingDay.trainingProgram.difficult;
        // A program without difficulty hides the counter; a non-null difficulty shows it again, so
        // a reused view follows the current program.
        if (diff == null) {
            setDifficultVisible(false);
        } else {
            setDifficultVisible(true);
            setMaxDifficult(trainingDay.trainingProgram.difficult.maxDifficult);
            setDifficult(trainingDay.trainingProgram.difficult.difficult);
        }
    }
}
