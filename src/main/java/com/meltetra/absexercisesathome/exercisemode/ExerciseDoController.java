package com.meltetra.absexercisesathome.exercisemode;

import android.os.Handler;

import com.meltetra.absexercisesathome.controller.managers.ApplicationManager;
import com.meltetra.absexercisesathome.controller.managers.SoundManager;
import com.meltetra.absexercisesathome.functional.Action;
import com.meltetra.absexercisesathome.model.content.Exercise;
import com.meltetra.absexercisesathome.settings.Preferences;
import com.meltetra.absexercisesathome.util.training.TrainingStep;
import com.meltetra.absexercisesathome.view.exercises.exercise_do_screens.VExerciseDo;
import com.meltetra.absexercisesathome.view.exercises.tempo_slider.VTempoSlider;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The exercise step. An exercise with a time counts it down (TIMER); a counted one is either
 * counted along with the tempo slider when counter mode is on in the settings (TEMPO), or shows
 * its count and waits for the done button (STATIC). The done button always ends the exercise.
 */
public class ExerciseDoController extends TrainingStep {
    private Exercise exercise;
    private VExerciseDo view;
    private Action<Exercise> callback;
    private VExerciseDo.Mode mode;
    /**
     * Created on the constructing thread's looper. Timer ticks are posted here so timerTick runs
     * on that thread, not on the Timer's own thread.
     */
    private Handler handler = new Handler();
    private Timer timer;
    private boolean running;
    /**
     * Set once; later done clicks and ticks cannot finish the exercise a second time.
     */
    private boolean finished;
    private int secondsLeft;
    /**
     * Tempo ticks so far; in reverse mode each tick is half a repetition, the way up or the way
     * down.
     */
    private int ticks;

    /**
     * The mode is fixed here. A positive time wins over the counter setting, which is read only at
     * construction.
     */
    public ExerciseDoController(Exercise exercise, VExerciseDo view) {
        this.exercise = exercise;
        this.view = view;
        if (exercise.time > 0) {
            mode = VExerciseDo.Mode.TIMER;
        } else if (Preferences.isCounterModeOn()) {
            mode = VExerciseDo.Mode.TEMPO;
        } else {
            mode = VExerciseDo.Mode.STATIC;
        }
    }

    public void setCallback(Action<Exercise> callback) {
        this.callback = callback;
    }

    public void start() {
        view.setTitle(exercise.name.getLocaleString());
        view.setDescription(exercise.description.getLocaleString());
        view.loadImage(exercise.imageUrl, exercise.flipHorisontal);
        view.setMode(mode);
        view.setOnDoneClickListener(v -> finishExercise());

        if (mode == VExerciseDo.Mode.TIMER) {
            // Casts the exercise time to whole seconds.
            secondsLeft = (int) exercise.time;
            view.setMaxTime(secondsLeft);
            view.setTime(secondsLeft);
        } else if (mode == VExerciseDo.Mode.TEMPO) {
            VTempoSlider slider = view.getTempoSlider();
            if (exercise.secondsInterval > 0) {
                // The exercise interval is in seconds and the slider's in milliseconds, e.g. 2
                // becomes 2000. Zero or less keeps the slider's own interval.
                slider.setTickInterval(exercise.secondsInterval * 1000);
            }
            slider.setReverseMode(true);
            slider.setTickRepeatListener(this::tempoTick);
            slider.showTutorialHand(true);
            view.setCount(0);
        } else {
            view.setCount(exercise.count);
            // STATIC has no pause; it ends only with the done button.
            return;
        }

        view.setPauseIconVisible(true);
        view.setOnPauseButtonClickListener(v -> {
            if (running) {
                pause();
            } else {
                resume();
            }
        });
        // Runs at once; the first timer tick comes one second later.
        resume();
    }

    /**
     * The view's paused flag shows the paused look, as on the rest screen, and pauses the tempo
     * slider.
     */
    private void pause() {
        if (!running) {
            return;
        }
        running = false;
        view.setPaused(true);
        if (timer != null) {
            timer.cancel();
        }
    }

    private void resume() {
        if (running) {
            return;
        }
        running = true;
        view.setPaused(false);
        if (mode == VExerciseDo.Mode.TIMER) {
            // A cancelled Timer cannot be scheduled again, so each resume makes a new one.
            timer = new Timer();
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    handler.post(() -> timerTick());
                }
            }, 1000, 1000);
        }
    }

    /**
     * Like the rest countdown: skipped while the app is not resumed, finished on the tick after 0
     * is shown.
     */
    private void timerTick() {
        if (!running || ApplicationManager.getState() != ApplicationManager.State.RESUMED) {
            return;
        }
        secondsLeft--;
        // With a time of 3 the ticks show 2, 1 and 0, and the fourth tick finishes, so the
        // exercise lasts about four seconds.
        if (secondsLeft < 0) {
            finishExercise();
            return;
        }
        view.setTimeWithAnimation(secondsLeft);
        SoundManager.getInstance().playTimerSound(secondsLeft);
    }

    /**
     * "One" on the way up, "two" on the way down, which completes a repetition; the last
     * repetition of the count ends the exercise.
     */
    private void tempoTick() {
        if (!running || ApplicationManager.getState() != ApplicationManager.State.RESUMED) {
            return;
        }
        ticks++;
        // Odd ticks are the way up; ticks 1 and 2 make repetition 1.
        if (ticks % 2 == 1) {
            SoundManager.getInstance().playOne();
            return;
        }
        SoundManager.getInstance().playTwo();
        int repetitions = ticks / 2;
        view.setCount(repetitions);
        // A count of zero or less never ends by itself; only the done button ends it.
        if (exercise.count > 0 && repetitions >= exercise.count) {
            finishExercise();
        }
    }

    private void finishExercise() {
        if (finished) {
            return;
        }
        // Set before stop and the callback, so a tick or click arriving meanwhile returns early.
        finished = true;
        SoundManager.getInstance().playExerciseCompleted();
        // Taken before stop, which clears callback.
        Action<Exercise> listener = callback;
        stop();
        if (listener != null) {
            listener.run(exercise);
        }
    }

    @Override
    public void stop() {
        super.stop();
        running = false;
        if (timer != null) {
            timer.cancel();
        }
        // Drops timer ticks already posted, so none reach timerTick after stopping.
        handler.removeCallbacksAndMessages(null);
        // Without this, later slider ticks would still reach tempoTick.
        view.getTempoSlider().setTickRepeatListener(null);
        view.getTempoSlider().pause();
        callback = null;
    }
}
