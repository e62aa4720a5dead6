/*
 * Rest countdown between exercises. show picks the rest length, fills the rest screen for the
 * upcoming exercise and starts counting; each second a Timer thread posts tick to the handler,
 * which lowers secondsLeft, animates the time and plays a sound. Pause cancels the Timer and
 * resume makes a new one, keeping secondsLeft. The rest ends when the count passes 0 or Done is
 * pressed, and finishRest then hands the exercise to the listener.
 */
package com.meltetra.absexercisesathome.util.training;

import android.os.Handler;

import com.meltetra.absexercisesathome.controller.managers.ApplicationManager;
import com.meltetra.absexercisesathome.controller.managers.SoundManager;
import com.meltetra.absexercisesathome.model.content.Exercise;
import com.meltetra.absexercisesathome.model.content.TrainingDay;
import com.meltetra.absexercisesathome.view.exercises.exercise_do_screens.ScreenRestWithBanner;

import java.util.Timer;
import java.util.TimerTask;

public class RestTimer extends TrainingStep {
    /**
     * True while a Timer is scheduled; guards pause and resume and decides what the pause button
     * does.
     */
    private boolean running;
    private Exercise exercise;
    private RestFinishListener listener;
    private TrainingDay trainingDay;
    private Handler handler = new Handler();
    private ScreenRestWithBanner restView;
    private Timer timer;
    private int secondsLeft;

    public RestTimer(Exercise exercise, TrainingDay day, ScreenRestWithBanner restView) {
        this.restView = restView;
        this.exercise = exercise;
        this.trainingDay = day;
    }

    private void finishRest() {
        if (timer != null) {
            timer.cancel();
        }
        running = false;
        if (listener != null) {
            listener.onFinished(exercise);
        }
    }

    private void tick() {
        if (ApplicationManager.getState() != ApplicationManager.State.RESUMED) {
            return;
        }
        secondsLeft--;
        // Example: 20 seconds shows 19 down to 0 on ticks 1 to 20 and finishes on tick 21.
        if (secondsLeft < 0) {
            timer.cancel();
            finishRest();
            return;
        }
        restView.setTimeWithAnimation(secondsLeft);
        SoundManager.getInstance().playTimerSound(secondsLeft);
    }

    @Override
    public void stop() {
        super.stop();
        if (timer != null) {
            timer.cancel();
        }
        running = false;
        handler.removeCallbacksAndMessages(null);
        // Cleared so a Done press after stop does not call back.
        listener = null;
    }

    public void setFinishListener(RestFinishListener listener) {
        this.listener = listener;
    }

    public void pause() {
        if (!running) {
            return;
        }
        restView.setPaused(true);
        running = false;
        // Cancelling drops the partial second: resume's first tick comes a full second later, with
        // secondsLeft unchanged.
        timer.cancel();
    }

    public void resume() {
        if (running) {
            return;
        }
        restView.setPaused(false);
        running = true;
        // A cancelled Timer cannot be rescheduled, so each resume needs a new one.
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                handler.post(() -> tick());
            }
        }, 1000, 1000);
    }

    public void show() {
        // rest length is taken from the previous exercise, 20 seconds otherwise
        float restTime = 20;
        Exercise before = trainingDay.getExerciseBefore(exercise);
        if (before != null) {
            // Only a positive rest time replaces the default, and the (int) casts below drop any
            // fraction. Example: 30 gives 30 seconds, 0 keeps 20.
            if (!(before.restTime <= 0)) {
                restTime = before.restTime;
            }
        }
        secondsLeft = (int) restTime;
        restView.loadImage(exercise.imageUrl, exercise.flipHorisontal);
        restView.setMaxTime((int) restTime);
        restView.setTime((int) restTime);
        restView.showNextExercises(trainingDay.exerciseList, exercise);
        restView.setOnDoneClickListener(v -> finishRest());
        restView.setExerciseImageClickListener(v -> restView.showExerciseInfo(exercise));
        restView.setPauseIconVisible(true);
        restView.setOnPauseButtonClickListener(v -> {
            if (running) {
                pause();
            } else {
                resume();
            }
        });
        resume();
    }


    public interface RestFinishListener {
        void onFinished(Exercise exercise);
    }
}
