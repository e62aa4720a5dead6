/*
 * Drives the running app through Robolectric. It goes from the program choice into the main menu,
 * the day list and a day's exercise screen, using helpers that click views, send back key presses
 * and wait for the current fragment to change. The tests also cover completing rest and text days
 * across an activity restart, the start order enforced while premium is unpaid, back closing
 * pop-ups before screens, and rebinding a recycled program card. AppRunner supplies starting,
 * waiting and text collection, and each test begins with its own start. beginner() reads
 * ContentManager's shared content, so changes made to those objects stay visible for the rest of
 * that test.
 */
package com.meltetra.absexercisesathome.controller.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.meltetra.absexercisesathome.AppRunner;
import com.meltetra.absexercisesathome.MainActivity;
import com.meltetra.absexercisesathome.R;
import com.meltetra.absexercisesathome.controller.fragments.exercises.ExercisesListFragment;
import com.meltetra.absexercisesathome.controller.fragments.premium.BuyPremiumFragment;
import com.meltetra.absexercisesathome.controller.fragments.settings.SettingsFragment;
import com.meltetra.absexercisesathome.controller.fragments.statistics.StatisticsFragment;
import com.meltetra.absexercisesathome.controller.fragments.training.edit.ChoseExerciseFragment;
import com.meltetra.absexercisesathome.controller.managers.ContentManager;
import com.meltetra.absexercisesathome.controller.managers.FragmentNavigator;
import com.meltetra.absexercisesathome.controller.managers.TrainingDataManager;
import com.meltetra.absexercisesathome.model.content.TrainingDay;
import com.meltetra.absexercisesathome.model.content.TrainingProgram;
import com.meltetra.absexercisesathome.settings.Preferences;
import com.meltetra.absexercisesathome.util.SerializationUtils;
import com.meltetra.absexercisesathome.view.exercises.item.VExerciseDatailInfo;
import com.meltetra.absexercisesathome.view.programm.TrainingProgramAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Choosing a program, the main menu, the day list and a day's exercises. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    @Test
    public void pickProgramOpenDayAndSeeItsExercises() {
        MainActivity activity = AppRunner.start().get();
        List<String> choice = AppRunner.texts(AppRunner.current().getView());
        assertTrue(choice.containsAll(Arrays.asList("Beginner", "Advanced")));

        // Picking "Advanced" stores its position 1 under the "TRAINING" key and makes the day list
        // the open tab; the advanced program has two days.
        AppRunner.pickProgram("Advanced");
        assertEquals(1, Preferences.getTrainingProgramIndex("TRAINING"));
        assertTrue(tab() instanceof DayListFragment);
        // The switcher centres the chosen program, and the list below shows its days.
        ViewGroup days = activity.findViewById(R.id.day_list);
        assertEquals(2, days.getChildCount());

        // Clicking the first day card opens the exercise list, which shows that day's exercises
        // and a top card titled "Day 1".
        days.getChildAt(0).performClick();
        AppRunner.waitFor(() -> AppRunner.current() instanceof ExercisesListFragment);
        List<String> texts = AppRunner.texts(activity.findViewById(R.id.exercises_list));
        assertTrue(texts.containsAll(Arrays.asList("Leg raises", "Side plank", "Crunches")));
        assertEquals("Day 1", ((TextView) activity.findViewById(R.id.training_day_info_top_card)
                .findViewById(R.id.title)).getText().toString());

        // Back to the menu: every tab opens its own screen in the content container.
        back(activity);
        Class<?>[] screens = {DayListFragment.class,
                com.meltetra.absexercisesathome.controller.fragments.custom.days.CustomTrainingFragment.class,
                StatisticsFragment.class, SettingsFragment.class, BuyPremiumFragment.class};
        ViewGroup panel = activity.findViewById(R.id.panel);
        assertEquals(screens.length, panel.getChildCount());
        // The tabs are clicked from last to first. The day list is already open after back, so
        // starting at the far end means every click actually changes the screen; a click on the
        // open tab would prove nothing.
        for (int i = screens.length - 1; i >= 0; i--) {
            panel.getChildAt(i).performClick();
            // The pause lets the tab switch commit before the child fragment is read from
            // content_container.
            AppRunner.idle(300);
            assertEquals(screens[i], tab().getClass());
        }
    }

    @Test
    public void restAndTextDaysAreSavedDoneAndKeptAfterRestart() {
        ActivityController<MainActivity> controller = AppRunner.start();
        // Day 1 is done, saved as a finished training saves it.
        TrainingDay first = beginner().trainingDayList.get(0);
        // first is the object held in the loaded content, so setting completed changes the
        // in-memory program as well as the stored copy.
        first.completed = true;
        TrainingDataManager.getInstance().setDayCompleted(first);
        AppRunner.pickProgram("Beginner");

        // Index 1 is a rest day with a completed button, and index 2 is a text day with an OK
        // button. Each press marks its day done and returns to the main menu.
        openDay(controller.get(), 1, DayRestFragment.class).findViewById(R.id.completed_button).performClick();
        AppRunner.waitFor(() -> AppRunner.current() instanceof FMainMenu);
        openDay(controller.get(), 2, DayTextFragment.class).findViewById(R.id.ok_button).performClick();
        AppRunner.waitFor(() -> AppRunner.current() instanceof FMainMenu);

        // The checks after a fresh start show that the flags were stored, not just held in the
        // objects changed above.
        controller.pause().stop().destroy();
        controller = AppRunner.start();
        TrainingProgram program = beginner();
        assertTrue(program.trainingDayList.get(1).completed);
        assertTrue(program.trainingDayList.get(2).completed);
        assertFalse(program.trainingDayList.get(3).completed);
        // Days at indexes 0, 1 and 2 are done and index 3 is not, so the first unfinished index is
        // 3.
        assertEquals(3, program.getFirstNonCompletedTrainingDayIndexOrZero());
        AppRunner.pickProgram("Beginner");
        List<String> texts = AppRunner.texts(controller.get().findViewById(R.id.horizontal_discrete_scroll_view));
        // Four days with three done leave one, shown as "1 days left", and 3 of 4 gives "75%".
        assertTrue(texts.toString(), texts.contains("1 days left"));
        assertTrue(texts.toString(), texts.contains("75%"));
    }

    @Test
    public void whileUnpaidDaysAndExercisesOpenInOrder() {
        MainActivity activity = AppRunner.start().get();
        AppRunner.pickProgram("Beginner");

        // Day 4 waits for day 1, the closest earlier training day; the rest and text days between
        // do not count.
        openDay(activity, 3, ExercisesListFragment.class).findViewById(R.id.start_button).performClick();
        AppRunner.idle(100);
        // Day 1 is not done in this test. Starting index 3 therefore shows the "finish previous
        // day" toast and leaves the exercise list as the current screen.
        assertEquals(activity.getString(R.string.first_make_previous_day), ShadowToast.getTextOfLatestToast());
        assertTrue(AppRunner.current() instanceof ExercisesListFragment);
        back(activity);

        // Within day 1, only the first exercise can be started.
        View list = openDay(activity, 0, ExercisesListFragment.class);
        ((ViewGroup) list.findViewById(R.id.exercises_list)).getChildAt(1).performClick();
        // Clicking the second row shows the detail cards over the list. The plank card is found by
        // its title through a recursive search of the nested views.
        AppRunner.idle(500);
        VExerciseDatailInfo card = findCard(list.findViewById(R.id.exercise_info_list), "Plank");
        card.findViewById(R.id.start_button).performClick();
        AppRunner.idle(100);
        // Plank is the second exercise, so starting it before the first one shows the "previous
        // exercise" toast instead of opening a training.
        assertEquals(activity.getString(R.string.first_make_previous_exercise), ShadowToast.getTextOfLatestToast());
        assertTrue(AppRunner.current() instanceof ExercisesListFragment);
    }

    @Test
    public void backClosesThePopUpFirstThenPopsTheScreen() {
        MainActivity activity = AppRunner.start().get();
        AppRunner.pickProgram("Beginner");
        View screen = openDay(activity, 0, ExercisesListFragment.class);

        // The exercise details over the list close on back, the list stays.
        ((ViewGroup) screen.findViewById(R.id.exercises_list)).getChildAt(0).performClick();
        // The first back press only hides the details (INVISIBLE, not GONE); the exercise list
        // fragment stays current.
        AppRunner.idle(500);
        View details = screen.findViewById(R.id.exercise_info_list);
        assertEquals(View.VISIBLE, details.getVisibility());
        back(activity);
        assertEquals(View.INVISIBLE, details.getVisibility());
        assertTrue(AppRunner.current() instanceof ExercisesListFragment);

        // A pop-up shown through the navigator is closed by back, handing back its result.
        Object[] result = {"none"};
        // result starts as "none", so the later null check proves the callback ran and delivered
        // null, rather than never running. The pop-up container is also empty afterwards.
        FragmentNavigator.getInstance().showPopUp(new ChoseExerciseFragment(), r -> result[0] = r);
        AppRunner.idle(300);
        back(activity);
        assertEquals(null, result[0]);
        assertEquals(null, activity.getSupportFragmentManager().findFragmentById(R.id.pop_up_container));
        assertTrue(AppRunner.current() instanceof ExercisesListFragment);

        // A third back press leaves the exercise list for the main menu.
        back(activity);
        assertTrue(AppRunner.current() instanceof FMainMenu);
    }

    @Test
    public void aRecycledProgramCardShowsTheDifficultyOfItsNewProgram() {
        MainActivity activity = AppRunner.start().get();
        List<TrainingProgram> programs = ContentManager.getInstance().getContent().trainingProgramList;
        // The deep copy keeps the cleared difficult field off the shared content, so the shipped
        // program keeps its value.
        TrainingProgram noDifficulty = SerializationUtils.deepCopy(programs.get(0));
        noDifficulty.difficult = null;
        TrainingProgramAdapter adapter = new TrainingProgramAdapter(Arrays.asList(noDifficulty, programs.get(1)));
        // One holder is bound twice, as a recycled card would be. The first bind, to the program
        // without a difficulty, hides the counter; the second, to the other program, must show it
        // again.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        View counter = holder.itemView.findViewById(R.id.difficult_progress_bar);
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.INVISIBLE, counter.getVisibility());
        adapter.onBindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, counter.getVisibility());
    }

    private static TrainingProgram beginner() {
        return ContentManager.getInstance().getContent().trainingProgramList.get(0);
    }

    private static Fragment tab() {
        // The tab screen is the child fragment that the current main screen holds in
        // content_container.
        return AppRunner.current().getChildFragmentManager().findFragmentById(R.id.content_container);
    }

    private static View openDay(MainActivity activity, int index, Class<?> screen) {
        ((ViewGroup) activity.findViewById(R.id.day_list)).getChildAt(index).performClick();
        AppRunner.waitFor(() -> screen.isInstance(AppRunner.current()));
        AppRunner.idle(300);
        return AppRunner.current().getView();
    }

    private static void back(MainActivity activity) {
        // A back press is a down and an up key event. The wait afterwards lets fragment
        // transactions and animations finish before the caller checks state.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppRunner.idle(500);
    }

    private static VExerciseDatailInfo findCard(View view, String title) {
        // Depth-first search for the first detail card whose texts include title. It returns null
        // when no view in the tree matches.
        if (view instanceof VExerciseDatailInfo && AppRunner.texts(view).contains(title)) {
            return (VExerciseDatailInfo) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                VExerciseDatailInfo found = findCard(((ViewGroup) view).getChildAt(i), title);
                if (found != null) return found;
            }
        }
        return null;
    }
}
