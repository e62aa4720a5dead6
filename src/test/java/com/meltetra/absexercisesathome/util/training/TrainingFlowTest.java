/*
 * Drives the training flow under Robolectric. Two tests go through MainActivity from the day
 * list's start button. They press each step's buttons, wait on real-time timers, and then check
 * what TrainingEndRepository holds and what survives an activity restart. A third test builds
 * TrainingFlow directly in a plain container to check counter mode, saving once and the last
 * exercise. Helpers read the current step's view from the current fragment, reach private fields
 * by reflection to fire the tempo slider's ticks and read the SoundPool shadow, and filter saved
 * results by day id.
 */
package com.meltetra.absexercisesathome.util.training;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.SoundPool;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meltetra.absexercisesathome.AppRunner;
import com.meltetra.absexercisesathome.MainActivity;
import com.meltetra.absexercisesathome.R;
import com.meltetra.absexercisesathome.controller.database.training_end.TrainingEndData;
import com.meltetra.absexercisesathome.controller.database.training_end.TrainingEndRepository;
import com.meltetra.absexercisesathome.controller.fragments.FExerciseDo;
import com.meltetra.absexercisesathome.controller.fragments.FMainMenu;
import com.meltetra.absexercisesathome.controller.fragments.exercises.ExercisesListFragment;
import com.meltetra.absexercisesathome.controller.managers.ContentManager;
import com.meltetra.absexercisesathome.controller.managers.SoundManager;
import com.meltetra.absexercisesathome.controller.managers.TrainingDataManager;
import com.meltetra.absexercisesathome.model.content.TrainingDay;
import com.meltetra.absexercisesathome.settings.Preferences;
import com.meltetra.absexercisesathome.view.done.DoneScreen;
import com.meltetra.absexercisesathome.view.exercises.exercise_do_screens.ScreenRestWithBanner;
import com.meltetra.absexercisesathome.view.exercises.tempo_slider.VTempoSlider;
import com.meltetra.absexercisesathome.view.training_day.VDayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class TrainingFlowTest {
    /**
     * Set by a test that launches the app. startTraining(false) and the restart steps reuse it, so
     * those need an earlier launch in the same test.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void daysTab() {
        FMainMenu.setCurrentScreen(FMainMenu.ScreenName.DAY_LIST); // a static that other tests may have moved
    }

    private TrainingDay day1() {
        // Read again from ContentManager on every call, so that after a restart the asserts see
        // the reloaded completion state rather than an old object.
        return ContentManager.getInstance().getContent().trainingProgramList.get(0).trainingDayList.get(0);
    }

    /** Start, pick the first program, open its first day and press start. */
    private void startTraining(boolean launch) {
        if (launch) {
            controller = AppRunner.start();
            activity = controller.get();
            // The asserts read day1() from program index 0, so they assume the program picked here
            // by name is the one at that index.
            AppRunner.pickProgram("Beginner");
            VDayList days = activity.findViewById(R.id.day_list);
            days.getChildAt(0).performClick();
            // Waits for the fragment switch that the day click starts, because the start button
            // looked up below lives in that fragment's view.
            AppRunner.waitFor(() -> AppRunner.current() instanceof ExercisesListFragment);
        }
        AppRunner.idle(1000);
        // The fragment is looked up again here: with launch false it is the list that the previous
        // training returned to.
        AppRunner.current().getView().findViewById(R.id.start_button).performClick();
        AppRunner.waitFor(() -> AppRunner.current() instanceof FExerciseDo);
    }

    /** The view of the current training step. */
    private View screen() {
        // Each training step replaces this first child, so callers must call screen() again after
        // a step changes rather than keep an old view, unless they mean to watch that one step, as
        // with plank and sidePlank.
        return ((ViewGroup) AppRunner.current().getView()).getChildAt(0);
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void tap(int id) {
        screen().findViewById(id).performClick();
        // The 200 ms of looper time lets work that the click posted, such as the switch to the
        // next step, run before the next assert.
        AppRunner.idle(200);
    }

    /** The training's timers tick in real time: runs the main looper along with the wall clock. */
    private static void waitReal(BooleanSupplier condition) {
        // Gives up after 20 s with an AssertionError. Each round runs 50 ms of looper time and
        // then sleeps 50 ms of wall time, so a timer that checks real elapsed time gets to fire.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not reached");
            AppRunner.idle(50);
            sleep(50);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Turns the checked exception into an unchecked one so that the tests need no throws
            // clause.
            throw new RuntimeException(e);
        }
    }

    private static Object field(Object owner, String name) {
        try {
            // getDeclaredField looks only at the object's own class, so a field inherited from a
            // superclass is not found and the test fails with an AssertionError.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Runnable tickListener(VTempoSlider slider) {
        // The slider's repeat callback is taken out so that stepRules can fire ticks by hand.
        return (Runnable) field(slider, "tickRepeatCallback");
    }

    /** SoundManager's pool, as Robolectric records what it plays. */
    private static ShadowSoundPool sounds() {
        return shadowOf((SoundPool) field(SoundManager.getInstance(), "soundPool"));
    }

    private List<TrainingEndData> savedResults(String id) {
        List<TrainingEndData> result = new ArrayList<>();
        // A new repository is made on each call, so the list reflects what is stored at that
        // moment, including after a restart.
        for (TrainingEndData data : new TrainingEndRepository(activity).getAllTrainingEnds()) {
            if (id.equals(data.id)) result.add(data);
        }
        return result;
    }

    /**
     * Calories per real second of training. For example, 70 kg and 36 s give 3.5 × 70 × 36 / 3600
     * = 2.45 kcal.
     */
    private static float kcal(float weight, float seconds) {
        return 3.5f * weight * seconds / 3600f; // program1's kg_kcal is 3.5
    }

    @Test
    public void shortDayRunsFromStartButtonToSavedResult() {
        startTraining(true);
        TrainingDay day = day1();
        // Before the first exercise starts, a countdown screen shows 10, and the plus button
        // raises it by 10.
        assertEquals("10", text(screen(), R.id.time_text));
        screen().findViewById(R.id.plus_time_button).performClick();
        assertEquals("20", text(screen(), R.id.time_text));
        // A click on that screen skips the countdown and opens the first exercise.
        screen().performClick();
        AppRunner.idle(200);

        // counted exercise (counter mode off): its count and the done button
        assertEquals("Crunches", text(screen(), R.id.title));
        assertEquals("x 5", text(screen(), R.id.count_text));
        // Counter mode is off here, so the tempo slider stays hidden and the count is a fixed
        // target.
        assertEquals(View.INVISIBLE, screen().findViewById(R.id.tempo_slider).getVisibility());
        tap(R.id.done_button);

        // rest with the next exercises; the ad place stays empty on its stand-in
        assertTrue(screen() instanceof ScreenRestWithBanner);
        assertTrue(AppRunner.texts(screen()).containsAll(List.of("Crunches", "Plank", "Side plank")));
        assertEquals(0, ((ViewGroup) screen().findViewById(R.id.big_banner_container)).getChildCount());
        tap(R.id.done_button);

        // timed exercise counts down by itself to the next rest
        assertEquals("Plank", text(screen(), R.id.title));
        assertEquals("0:05", text(screen(), R.id.time_text));
        View plank = screen();
        // The test first waits for the countdown to show movement and then for the automatic move
        // to the rest screen, without pressing done.
        waitReal(() -> text(plank, R.id.time_text).equals("0:03"));
        waitReal(() -> screen() instanceof ScreenRestWithBanner);
        tap(R.id.done_button);

        // pause holds the time, a second tap resumes, done skips the rest of the exercise
        assertEquals("Side plank", text(screen(), R.id.title));
        tap(R.id.pause_icon);
        View sidePlank = screen();
        String paused = text(sidePlank, R.id.time_text);
        // Longer than one second, so a timer that was still running would have changed the text.
        sleep(1600);
        AppRunner.idle(200);
        assertEquals(paused, text(sidePlank, R.id.time_text));
        tap(R.id.play_icon);
        waitReal(() -> !text(sidePlank, R.id.time_text).equals(paused));
        tap(R.id.done_button);

        // done screen: weight typed, feeling picked, shared, saved
        assertTrue(screen() instanceof DoneScreen);
        AppRunner.idle(3000);
        assertTrue(AppRunner.texts(screen()).contains("Day 1 completed"));
        ((EditText) screen().findViewById(R.id.weight_input)).setText("70");
        screen().findViewById(R.id.smile_good).performClick();
        tap(R.id.share_button);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Uri image = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.meltetra.absexercisesathome.fileprovider/images/share_image.jpeg", image.toString());
        // Read before saving, because saving leaves this screen for the main menu.
        String kcalText = text(screen(), R.id.calories_text);
        tap(R.id.save_button);
        AppRunner.waitFor(() -> AppRunner.current() instanceof FMainMenu);

        List<TrainingEndData> saved = savedResults(day.id);
        assertEquals(1, saved.size());
        TrainingEndData result = saved.get(0);
        // The result keeps the weight typed on the done screen and the chosen feeling. The asserts
        // expect the good smile to be stored as 1.
        assertEquals(70f, result.weight, 0.001);
        assertEquals(Integer.valueOf(1), result.feel);
        assertTrue(result.secondsDuration >= 6);
        assertEquals(kcal(70, result.secondsDuration), result.kcal, 0.001);
        // For example, a stored kcal of 2.45 must have been shown as "2.45 kcal". The English
        // locale keeps the decimal point.
        assertEquals(String.format(java.util.Locale.ENGLISH, "%.2f kcal", result.kcal), kcalText);

        // the day and its exercises stay completed after a restart
        controller.pause().stop().destroy();
        activity = AppRunner.start().get();
        assertTrue(day1().completed);
        // Three completed exercises, matching Crunches, Plank and Side plank above.
        assertEquals(3, day1().getProgress());
        // A restart after a completed training must not add a second result.
        assertEquals(1, savedResults(day.id).size());
    }

    @Test
    public void leavingMidTrainingSavesWhatWasDoneOnceAndResumesAtTheNextExercise() {
        startTraining(true);
        // No done screen is shown here, so the weight must already be known for the kcal asserts
        // below.
        TrainingDataManager.getInstance().addWeight(80);
        String dayId = day1().id;
        screen().performClick();
        AppRunner.idle(200);
        tap(R.id.done_button);
        // the rest counts down from the first exercise's rest_time
        assertEquals("00:05", text(screen(), R.id.timer_text));
        // Waiting for one tick guarantees at least one real second of training before leaving.
        waitReal(() -> text(screen(), R.id.timer_text).equals("00:04"));
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, null);
        AppRunner.waitFor(() -> AppRunner.current() instanceof ExercisesListFragment);

        List<TrainingEndData> saved = savedResults(dayId);
        assertEquals(1, saved.size());
        assertEquals(80f, saved.get(0).weight, 0.001);
        // Rests on the real-time wait above, which is why the assert is "at least 1" and not an
        // exact value.
        assertTrue(saved.get(0).secondsDuration >= 1);
        assertEquals(kcal(80, saved.get(0).secondsDuration), saved.get(0).kcal, 0.001);
        assertFalse(day1().completed);
        assertTrue(day1().exerciseList.get(0).completed);

        // the start button goes on at the first exercise not done
        startTraining(false);
        screen().performClick();
        AppRunner.idle(200);
        assertEquals("Plank", text(screen(), R.id.title));

        // paused (the result is kept aside) and then closed: one more result, none added at the next start
        controller.pause().stop().destroy();
        activity = AppRunner.start().get();
        assertEquals(2, savedResults(dayId).size());
        assertFalse(day1().completed);
    }

    @Test
    public void stepRules() {
        activity = AppRunner.start().get();
        TrainingDay day = day1();
        FrameLayout container = new FrameLayout(activity);
        ((ViewGroup) activity.findViewById(R.id.root)).addView(container);

        // counter mode: the count follows the tempo slider's ticks, two per repetition, and ends at 5
        // (Robolectric stops an endless animator after one repeat, so the slider's ticks are fired here)
        Preferences.setCounterModeOn(true);
        // A null exercise starts from the day's first exercise. The second flow below passes the
        // third exercise to start there.
        TrainingFlow flow = new TrainingFlow(activity, day, null, container);
        flow.start();
        // Clicks past the opening countdown, as in the other tests.
        container.getChildAt(0).performClick();
        View crunches = container.getChildAt(0);
        VTempoSlider slider = crunches.findViewById(R.id.tempo_slider);
        assertEquals(View.VISIBLE, slider.getVisibility());
        assertFalse(slider.isPaused());
        assertEquals("0", text(crunches, R.id.count_text));
        Runnable tick = tickListener(slider);
        tick.run();
        tick.run();
        // Two ticks make one repetition, so the count goes from 0 to 1.
        assertEquals("1", text(crunches, R.id.count_text));
        for (int i = 0; i < 7; i++) tick.run();
        // Nine ticks in total give 9 / 2 = 4 repetitions, with integer division.
        assertEquals("4", text(crunches, R.id.count_text));
        // Clears the record so that only the sounds of the tenth tick, which completes the fifth
        // repetition, are counted.
        sounds().clearPlayed();
        tick.run();
        assertTrue(flow.getCurrentStep() instanceof RestTimer);
        // "two", the exercise completed, then the rest
        assertEquals(3, ((List<?>) field(sounds(), "playedSounds")).size());

        // leaving twice saves once
        flow.saveData();
        sleep(5);
        flow.saveData();
        // Stops the rest timer left running by the first flow before a new flow is built in the
        // same container.
        flow.stopCurrentStep();
        assertEquals(1, savedResults(day.id).size());

        // the last exercise ends the training: no rest, the end screen, the day completed,
        // kcal from the last known weight
        TrainingDataManager.getInstance().addWeight(60);
        flow = new TrainingFlow(activity, day, day.exerciseList.get(2), container);
        flow.start();
        container.getChildAt(0).performClick();
        // Over one second passes before done, so the stored duration is at least 1.
        sleep(1100);
        ((ViewGroup) container.getChildAt(0)).findViewById(R.id.done_button).performClick();
        assertTrue(flow.getCurrentStep() instanceof TrainingEndScreen);
        assertTrue(container.getChildAt(0) instanceof DoneScreen);
        assertTrue(day.completed);
        TrainingEndData end = flow.getTrainingEndData();
        // Weight 60 was the last one added, after the 80 from no earlier test in this method, and
        // it is the one used.
        assertEquals(60f, end.weight, 0.001);
        assertTrue(end.secondsDuration >= 1);
        assertEquals(kcal(60, end.secondsDuration), end.kcal, 0.001);
    }
}
