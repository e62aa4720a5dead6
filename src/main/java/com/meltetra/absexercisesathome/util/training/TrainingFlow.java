/*
 * Runs one workout inside a container view, swapping in one screen per step: a prepare countdown
 * before the first exercise, the exercise itself, a rest between exercises and a done screen after
 * the last. Each screen's controller calls back to move on, and currentStep holds the active one
 * so the owner can stop its timers. start records the start time used for the duration; saveData
 * stores the end record once, taken from the done screen or estimated if the workout was left
 * early.
 */
package com.meltetra.absexercisesathome.util.training;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.meltetra.absexercisesathome.controller.database.training_end.TrainingEndData;
import com.meltetra.absexercisesathome.controller.managers.FragmentNavigator;
import com.meltetra.absexercisesathome.controller.managers.SoundManager;
import com.meltetra.absexercisesathome.controller.managers.TrainingDataManager;
import com.meltetra.absexercisesathome.controller.managers.admob.AdsManager;
import com.meltetra.absexercisesathome.controller.managers.ads.native_ads.RestNativeAdView;
import com.meltetra.absexercisesathome.controller.managers.remote_data.RemoteDataManager;
import com.meltetra.absexercisesathome.controller.managers.statistics.AnalyticsTracker;
import com.meltetra.absexercisesathome.model.content.Exercise;
import com.meltetra.absexercisesathome.model.content.TrainingDay;
import com.meltetra.absexercisesathome.exercisemode.ExerciseDoController;
import com.meltetra.absexercisesathome.view.done.DoneScreen;
import com.meltetra.absexercisesathome.view.exercises.exercise_do_screens.PrepareScreen;
import com.meltetra.absexercisesathome.view.exercises.exercise_do_screens.ScreenRestWithBanner;
import com.meltetra.absexercisesathome.view.exercises.exercise_do_screens.VExerciseDo;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

public class TrainingFlow {
    private TrainingDay trainingDay;
    private Exercise currentExercise;
    private ViewGroup container;
    private Context context;
    private long startTime;
    /**
     * Replaced by each show method; null until start.
     */
    private TrainingStep currentStep;
    /**
     * Makes saveData a one-time write for this flow.
     */
    private boolean dataSaved;

    public TrainingFlow(Context context, TrainingDay trainingDay, Exercise exercise, ViewGroup container) {
        this.trainingDay = trainingDay;
        this.context = context;
        this.container = container;
        this.currentExercise = exercise;
        // A null exercise starts at the first one, so the list must not be empty.
        if (exercise == null) {
            this.currentExercise = trainingDay.exerciseList.get(0);
        }
    }

    private void showEndScreen() {
        SoundManager.getInstance().playWorkoutCompleted();
        // Analytics only count the first time a day is completed; the day is then marked and
        // stored either way.
        if (!trainingDay.completed) {
            AnalyticsTracker.logDayCompleted(trainingDay.id);
        }
        trainingDay.completed = true;
        TrainingDataManager.getInstance().setDayCompleted(trainingDay);
        // Measured here, when the last exercise ends, not when the user leaves the done screen.
        float duration = elapsedSeconds();
        container.removeAllViews();
        DoneScreen screen = new DoneScreen(context);
        screen.setSaveButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remote config decides whether an interstitial shows before leaving.
                if (RemoteDataManager.getInstance().getRemoteData().config.show_ad_on_end_training) {
                    AdsManager.getInstance().showInterstitial();
                }
                FragmentNavigator.popBackStack();
            }
        });
        container.addView(screen);
        currentStep = new TrainingEndScreen(screen, trainingDay, duration);
    }

    private long elapsedSeconds() {
        // Integer division drops the remainder: 95,400 ms gives 95 seconds. Valid only after start
        // sets startTime.
        return (System.currentTimeMillis() - startTime) / 1000;
    }

    private void showExerciseScreen() {
        container.removeAllViews();
        VExerciseDo exerciseView = new VExerciseDo(context);
        container.addView(exerciseView);
        YoYo.with(Techniques.FadeIn).duration(400).playOn(exerciseView);
        ExerciseDoController controller = new ExerciseDoController(currentExercise, exerciseView);
        controller.setCallback(this::onExerciseCompleted);
        controller.start();
        currentStep = controller;
    }

    private void showTimerScreen() {
        container.removeAllViews();
        PrepareScreen prepareScreen = new PrepareScreen(context);
        container.addView(prepareScreen);
        YoYo.with(Techniques.FadeIn).duration(400).playOn(prepareScreen);
        ExerciseTimer timer = new ExerciseTimer(currentExercise, prepareScreen);
        // The exercise passed back is the one this timer was built with.
        timer.setFinishListener(exercise -> {
            currentExercise = exercise;
            showExerciseScreen();
            SoundManager.getInstance().playWorkoutStarted();
        });
        timer.start();
        currentStep = timer;
    }

    private void showRestScreen() {
        SoundManager.getInstance().playRest();
        container.removeAllViews();
        ScreenRestWithBanner restScreen = new ScreenRestWithBanner(context);
        AdsManager.getInstance().addNativeAd(restScreen.getBannerContainer(), new RestNativeAdView(context));
        container.addView(restScreen);
        YoYo.with(Techniques.FadeIn).duration(400).playOn(restScreen);

        // currentExercise is already the next exercise here, set by onExerciseCompleted, so the
        // rest screen previews it and takes the rest length from the one before.
        RestTimer restTimer = new RestTimer(currentExercise, trainingDay, restScreen);
        restTimer.setFinishListener(exercise -> {
            currentExercise = exercise;
            showExerciseScreen();
            SoundManager.getInstance().playBegin();
        });
        restTimer.show();
        currentStep = restTimer;
    }

    @Nullable
    public TrainingStep getCurrentStep() {
        return currentStep;
    }

    public TrainingEndData getTrainingEndData() {
        TrainingEndData endData;
        // On the done screen the live record with the user's weight and feeling is returned;
        // otherwise one is estimated from elapsed time.
        if (currentStep instanceof TrainingEndScreen) {
            endData = ((TrainingEndScreen) currentStep).getData();
        } else {
            endData = new TrainingEndData();
            TrainingEndData lastEnd = TrainingDataManager.getInstance().getLastTrainingEnd();
            // Kcal and weight come from the last saved training only when it has a positive
            // weight; otherwise they stay at their defaults.
            if (lastEnd != null && lastEnd.weight > 0) {
                endData.kcal = trainingDay.trainingProgram.calculateKcal(lastEnd.weight, elapsedSeconds());
                endData.weight = lastEnd.weight;
            }
            endData.time = System.currentTimeMillis();
            endData.secondsDuration = elapsedSeconds();
            endData.id = trainingDay.id;
        }
        return endData;

    }

    public void stopCurrentStep() {
        if (currentStep != null) {
            currentStep.stop();
        }
    }

    /**
     * Example: with 5 exercises, finishing the one at index 3 moves to index 4 and a rest screen;
     * finishing index 4 gives 5, which is not below 5, so the done screen shows.
     */
    public void onExerciseCompleted(Exercise exercise) {
        exercise.completed = true;
        TrainingDataManager.getInstance().setExerciseCompleted(exercise);
        int index = trainingDay.exerciseList.indexOf(exercise) + 1;
        if (index < trainingDay.exerciseList.size()) {
            currentExercise = trainingDay.exerciseList.get(index);
            showRestScreen();
        } else {
            currentExercise = null;
            showEndScreen();
        }
    }

    public void saveData() {
        Log.e("MY", "dataWasSaved = " + dataSaved);
        // Repeat calls return here, so the record is inserted and logged once.
        if (dataSaved) {
            return;
        }
        TrainingEndData data = getTrainingEndData();

        TrainingDataManager.getInstance().insertTrainingEnd(data);
        dataSaved = true;
        AnalyticsTracker.logTrainingEnd(data);
    }

    public void start() {
        startTime = System.currentTimeMillis();
        // Only the first exercise gets the prepare countdown; later ones come through the rest
        // screen.
        showTimerScreen();
    }
}
