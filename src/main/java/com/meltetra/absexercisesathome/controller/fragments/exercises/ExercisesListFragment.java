/*
 * Screen for one TrainingDay, passed in as the fragment data. It shows an info card, the exercise
 * list, a detail list and a start button. Tapping a list item hides the start button and opens the
 * detail list at that item; when the detail list hides, the button comes back. Both the detail
 * list and the start button lead to startExercise, which checks ExerciseUnlockRules and then opens
 * FExerciseDo. setupViews wires the listeners, may insert a native ad into the list and then plays
 * the entry animations.
 */
package com.meltetra.absexercisesathome.controller.fragments.exercises;

import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.meltetra.absexercisesathome.R;
import com.meltetra.absexercisesathome.controller.fragments.FExerciseDo;
import com.meltetra.absexercisesathome.controller.managers.FragmentNavigator;
import com.meltetra.absexercisesathome.controller.managers.admob.AdsManager;
import com.meltetra.absexercisesathome.controller.managers.ads.native_ads.ExerciseNativeAdView;
import com.meltetra.absexercisesathome.binding.BindView;
import com.meltetra.absexercisesathome.binding.ClassName;
import com.meltetra.absexercisesathome.binding.ContentView;
import com.meltetra.absexercisesathome.fragment.BaseFragment;
import com.meltetra.absexercisesathome.common.tools.RandomUtil;
import com.meltetra.absexercisesathome.model.content.Exercise;
import com.meltetra.absexercisesathome.model.content.TrainingDay;
import com.meltetra.absexercisesathome.util.animation.StaggeredFadeIn;
import com.meltetra.absexercisesathome.view.exercises.list.VExerciseDataInfoList;
import com.meltetra.absexercisesathome.view.exercises.list.VExercisesList;
import com.meltetra.absexercisesathome.view.training_day.VTrainingDayInfo;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import es.dmoral.toasty.Toasty;

@ContentView(R.layout.screen_day_exercises)
@ClassName("Exercises list")
public class ExercisesListFragment extends BaseFragment<TrainingDay> {
    @BindView(R.id.training_day_info_top_card)
    private VTrainingDayInfo trainingDayInfo;
    @BindView(R.id.exercises_list)
    private VExercisesList exercisesList;
    @BindView(R.id.exercise_info_list)
    private VExerciseDataInfoList exerciseInfoList;
    @BindView(R.id.start_button)
    private View startButton;

    /**
     * The day check runs first, so on a locked day only the day message shows, even if the
     * exercise is also locked. The exercise may be null when the start button is pressed on a day
     * with nothing left. isExerciseUnlocked passes null, so FExerciseDo then gets a null
     * startExercise.
     */
    private void startExercise(@Nullable Exercise exercise) {
        if (!ExerciseUnlockRules.isDayUnlocked(data)) {
            Toasty.info(context, context.getString(R.string.first_make_previous_day), Toast.LENGTH_LONG, true).show();

            return;
        }

        if (!ExerciseUnlockRules.isExerciseUnlocked(exercise)) {
            Toasty.info(context, context.getString(R.string.first_make_previous_exercise), Toast.LENGTH_LONG, true).show();
            return;
        }

        BaseFragment fragment = new FExerciseDo();

        FExerciseDo.ExerciseDoData exerciseDoData = new FExerciseDo.ExerciseDoData();
        exerciseDoData.startExercise = exercise;
        exerciseDoData.trainingDay = data;

        fragment.setData(exerciseDoData);

        FragmentNavigator.navigateTo(fragment,true);
    }

    private void animateIn() {
        StaggeredFadeIn fadeIn = new StaggeredFadeIn();
        fadeIn.setDuration(300L);
        fadeIn.setDelayStep(80);
        fadeIn.animateChildren(exercisesList);

        YoYo.with(Techniques.FadeIn)
                .duration(300L)
                .playOn(trainingDayInfo);

        // The button starts INVISIBLE and is revealed 500 ms later, but only if the day has
        // exercises; on an empty day it stays invisible.
        startButton.setVisibility(View.INVISIBLE);

        if (data.exerciseList.size() > 0) {
            postDelayed(() -> {
                // GONE is set only by the item click listener. If the user opened the detail list
                // during the 500 ms wait, the delayed reveal stops instead of showing the button
                // over that list.
                if (startButton.getVisibility() == View.GONE) {
                    return;
                }

                startButton.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.SlideInUp)
                        .duration(300L)
                        .playOn(startButton);
            }, 500L);
        }
    }

    @Override
    public void setupViews() {
        trainingDayInfo.setTrainingDay(data);
        exercisesList.setTrainingDay(getData());

        exercisesList.setExerciseClickListener((exercise, index) -> {
            // GONE here, not INVISIBLE, is what the delayed reveal in animateIn checks to know the
            // detail list is open.
            startButton.setVisibility(View.GONE);
            exerciseInfoList.show();
            exerciseInfoList.setSelectedIndex(index);
        });
        exerciseInfoList.hiddenEvent.add(() -> {
            // Cancels a slide-in that may still be running before the button is made visible
            // again.
            startButton.clearAnimation();
            startButton.setVisibility(View.VISIBLE);
        });

        exerciseInfoList.setData(data, (view, exercise) -> {
            startExercise(exercise);
        });

        // Starts from the first uncompleted exercise. startExercise still applies the day lock.
        startButton.setOnClickListener(v -> {
            startExercise(data.getFirstNonCompletedExerciseOrNull());
        });

        if (data.exerciseList.size() > 0) {
            // Native ad goes at a random position among the listed exercises
            int position = RandomUtil.nextInRange(
                    Math.min(3, exercisesList.getChildCount()), exercisesList.getChildCount());

            // The position bounds are min(3, child count) and child count. With 8 children they
            // are 3 and 8; with 2 children both bounds are 2.
            AdsManager.getInstance().insertNativeAd(exercisesList, position, new ExerciseNativeAdView(context));
        }

        // Runs last, after the list has been filled and the ad insertion has been requested.
        animateIn();
    }

    @Override
    protected void releaseResources() {

    }
}
