/*
 * Shows one exercise's details in a popup that fades in and out and starts hidden. Callers fill it
 * with setExercise and then call show, which takes focus and fades it in. A tap on the popup, its
 * close button or a released back key all lead to hide. hide fades the view out and sets it
 * invisible only when the fade ends.
 */
package com.meltetra.absexercisesathome.view.exercises;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meltetra.absexercisesathome.R;
import com.meltetra.absexercisesathome.binding.BindView;
import com.meltetra.absexercisesathome.binding.ContentView;
import com.meltetra.absexercisesathome.model.content.Exercise;
import com.meltetra.absexercisesathome.view.base.BaseCustomView;
import com.meltetra.absexercisesathome.view.exercises.item.VExerciseDatailInfo;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

@ContentView(value = R.layout.popup_exercise_info)
public class VPopUpExerciseInfo extends BaseCustomView {

    @BindView(R.id.exercise_info)
    private VExerciseDatailInfo exerciseInfoView;

    public VPopUpExerciseInfo(@NonNull Context context) {
        super(context);
        init(context);
    }

    public VPopUpExerciseInfo(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VPopUpExerciseInfo(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Called from every constructor after super, so exerciseInfoView must already be bound by then
     * or the first line throws. The start button is hidden because this popup only displays
     * information.
     */
    private void init(Context context) {
        exerciseInfoView.setStartButtonVisibility(View.INVISIBLE);
        exerciseInfoView.setCloseButtonClickListener((v) -> {
            hide();
        });
        // Taps anywhere on the popup's own area close it as well as the close button.
        setOnClickListener(v -> hide());
        // Starts invisible, so nothing appears until show is called.
        setVisibility(View.INVISIBLE);
    }


    /**
     * Focus is dropped first so back-key events stop reaching dispatchKeyEvent while the fade
     * runs.
     */
    public void hide() {
        clearFocus();

        YoYo.with(Techniques.FadeOut)
                .duration(250)
                .withListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Visibility is changed only at the end of the 250 ms fade; setting it
                        // earlier would cut the animation off. INVISIBLE keeps the popup's layout
                        // space.
                        setVisibility(View.INVISIBLE);
                    }
                })
                .playOn(this);
    }



    /**
     * Focus is requested so that dispatchKeyEvent can receive the back key.
     */
    public void show() {
        requestFocus();

        YoYo.with(Techniques.FadeIn)
                .duration(250)
                .playOn(this);

        // Made visible right after the fade-in starts, so the view appears from transparent within
        // the same frame.
        setVisibility(View.VISIBLE);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key release is handled. The press still goes to super, and returning true stops
        // any other handling of the release.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            hide();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public void setExercise(Exercise exercise) {
        // exercise, its name and its description must be non-null, or these calls throw.
        exerciseInfoView.loadImage(exercise.imageUrl, exercise.flipHorisontal);
        exerciseInfoView.setSubtitle(exercise.description.getLocaleString());
        exerciseInfoView.setTitle(exercise.name.getLocaleString());
    }
}
