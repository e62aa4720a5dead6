/*
 * Countdown shown before an exercise: a java.util.Timer fires each second on its own thread and
 * posts tick to the handler, which lowers secondsLeft, updates the view and plays the timer sound.
 * The plus button adds 10 seconds and the start button ends the countdown early; either end
 * cancels the timer and hands the exercise to the finish listener.
 */
package com.meltetra.absexercisesathome.util.training;

import android.os.Handler;

import com.meltetra.absexercisesathome.controller.managers.ApplicationManager;
import com.meltetra.absexercisesathome.controller.managers.SoundManager;
import com.meltetra.absexercisesathome.model.content.Exercise;
import com.meltetra.absexercisesathome.view.exercises.exercise_do_screens.PrepareScreen;

import java.util.Timer;
import java.util.TimerTask;

public class ExerciseTimer extends TrainingStep {
    private Exercise exercise;
    private ExerciseFinishListener finishListener;
    private Handler handler = new Handler();
    private Timer timer;
    /**
     * Starting count shown by start; plus presses raise the current value, so 4 left becomes 14.
     */
    private int secondsLeft = 10;
    private PrepareScreen view;

    public ExerciseTimer(Exercise exercise, PrepareScreen view) {
        this.exercise = exercise;
        this.view = view;
        timer = new Timer();
        view.setPlusTimeButtonClickListener(v -> addSeconds(10));
        view.setOnStartButtonClickListener(v -> finishCountdown());
    }

    private void addSeconds(float seconds) {
        // Compound assignment narrows the float sum back to int.
        secondsLeft += seconds;
        view.setTime(secondsLeft);
    }

    private void finishCountdown() {
        timer.cancel();
        if (finishListener != null) {
            finishListener.onFinished(exercise);
        }
    }

    private void tick() {
        // Ticks while the app is not resumed are ignored, so the count holds in the background.
        if (ApplicationManager.getState() != ApplicationManager.State.RESUMED) {
            return;
        }
        view.setTime(--secondsLeft);
        // The countdown finishes on the tick after 0 is shown, so 10 seconds yields 11 ticks.
        if (secondsLeft < 0) {
            finishCountdown();
        } else {
            SoundManager.getInstance().playTimerSound(secondsLeft);
        }
    }

    @Override
    public void stop() {
        super.stop();
        if (timer != null) {
            timer.cancel();
        }
        finishListener = null;
        // A null token removes every callback and message, so a tick already posted does not run.
        handler.removeCallbacksAndMessages(null);
    }

    public void setFinishListener(ExerciseFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    /**
     * Call once: the timer is cancelled on finish or stop, and a cancelled java.util.Timer cannot
     * be scheduled again. The first tick comes after 1 second.
     */
    public void start() {
        view.setTime(secondsLeft);
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                handler.post(() -> tick());
            }
        }, 1000, 1000);


    }

    public interface ExerciseFinishListener {
        void onFinished(Exercise exercise);
    }

}
