/*
 * Tests the user's own program: editing its days and each day's exercises, saving them so they
 * survive an activity restart, and the limits that stay while premium is unpaid. Screens are
 * reached by clicking through the running app. fragment() finds the shown instance by walking the
 * activity's fragment manager and the child manager of every added fragment. Saved data is read
 * straight back with FileKeys.ContentStorage.readContent, which still returns null after a
 * cancelled edit. controller holds the activity started by the last openCustomDays, so restart
 * only works after one.
 */
package com.meltetra.absexercisesathome.controller.fragments.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.meltetra.absexercisesathome.AppRunner;
import com.meltetra.absexercisesathome.MainActivity;
import com.meltetra.absexercisesathome.R;
import com.meltetra.absexercisesathome.controller.fragments.DayListFragment;
import com.meltetra.absexercisesathome.controller.fragments.FExerciseDo;
import com.meltetra.absexercisesathome.controller.fragments.custom.days.CustomTrainingFragment;
import com.meltetra.absexercisesathome.controller.fragments.custom.days.EditTrainingDaysFragment;
import com.meltetra.absexercisesathome.controller.fragments.exercises.ExercisesListFragment;
import com.meltetra.absexercisesathome.controller.fragments.training.edit.ChoseExerciseFragment;
import com.meltetra.absexercisesathome.controller.fragments.training.edit.EditExercisesFragment;
import com.meltetra.absexercisesathome.controller.managers.FragmentNavigator;
import com.meltetra.absexercisesathome.controller.managers.PremiumManager;
import com.meltetra.absexercisesathome.data.storage.files.FileKeys;
import com.meltetra.absexercisesathome.model.content.Exercise;
import com.meltetra.absexercisesathome.model.content.TrainingDay;
import com.meltetra.absexercisesathome.view.exercises.item.ExerciseEditItem;
import com.meltetra.absexercisesathome.view.exercises.item.ExerciseItem;
import com.meltetra.absexercisesathome.view.training_day.EditDayCard;
import com.meltetra.absexercisesathome.view.training_day.VDayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomTrainingTest {

    /** The custom day's exercises with their edit button. */
    private static final Class<? extends Fragment> DAY_EXERCISES =
            com.meltetra.absexercisesathome.controller.fragments.training.edit.CustomTrainingFragment.class;

    /**
     * Set by openCustomDays and ended by restart. A test must open the custom days before it
     * restarts.
     */
    private ActivityController<MainActivity> controller;

    /** Starts the app and opens the custom program from the program choice: its days tab. */
    private CustomTrainingFragment openCustomDays() {
        controller = AppRunner.start();
        AppRunner.pickProgram("My training");
        return waitForDays();
    }

    /** Waits for the custom days tab with its day list. */
    private static CustomTrainingFragment waitForDays() {
        // Both the days tab and its inner day list must have views, because dayList reads the list
        // out of the tab.
        AppRunner.waitFor(() -> fragment(CustomTrainingFragment.class) != null
                && fragment(DayListFragment.class) != null);
        AppRunner.idle(500);
        return fragment(CustomTrainingFragment.class);
    }

    private void restart() {
        controller.pause().stop().destroy();
    }

    private static <T> T fragment(Class<T> type) {
        // The search starts from the activity's manager rather than the current fragment's. That
        // way fragments in the pop-up container, such as the exercise library, are found as well.
        return find(AppRunner.current().getActivity().getSupportFragmentManager(), type);
    }

    /**
     * Returns the first fragment of the type that has a view, in manager order, and descends into
     * the child managers of added fragments. A match whose view is gone is skipped, so a destroyed
     * instance is not returned. The null result for no match is what the asserts use to check that
     * a pop-up closed.
     */
    private static <T> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) return type.cast(fragment);
            if (fragment.isAdded()) {
                T found = find(fragment.getChildFragmentManager(), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static <T extends Fragment> T waitForScreen(Class<T> type) {
        // A view is required as well as the type, because every caller reads views straight away;
        // the one-second idle lets enter animations and layout settle.
        AppRunner.waitFor(() -> type.isInstance(AppRunner.current()) && AppRunner.current().getView() != null);
        AppRunner.idle(1000);
        return type.cast(AppRunner.current());
    }

    private static VDayList dayList(CustomTrainingFragment days) {
        return days.getView().findViewById(R.id.day_list);
    }

    private static void clickDialogButton(String text) {
        // Finds the button by its text in the latest dialog's window and clicks it. The text
        // doubles as the assertion message, so a missing button names itself.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        View button = AppRunner.findByText(dialog.getWindow().getDecorView(), text);
        assertNotNull(text, button);
        button.performClick();
        AppRunner.idle(500);
    }

    /** Name, image, count or time, and id of each exercise of the day. */
    private static List<String> exercises(TrainingDay day) {
        List<String> result = new ArrayList<>();
        for (Exercise exercise : day.exerciseList) {
            // Each line holds the name, the image file name after the last slash, "x" plus the
            // count when the count is positive or else whole seconds plus "s", and the last
            // segment of the id. For example, a 5-second plank with id ending "/exercise1" in
            // second place gives "Exercise 2 plank.png 5s exercise1".
            result.add(exercise.name.getLocaleString() + " "
                    + exercise.imageUrl.substring(exercise.imageUrl.lastIndexOf('/') + 1) + " "
                    + (exercise.count > 0 ? "x" + exercise.count : (int) exercise.time + "s")
                    + " " + exercise.id.substring(exercise.id.lastIndexOf('/') + 1));
        }
        return result;
    }

    @Test
    public void editedDaysAndExercisesAreKeptAfterRestartAndTrained() {
        CustomTrainingFragment days = openCustomDays();
        // Unpaid: the offer shows, and the editor opens all the same.
        assertEquals(View.VISIBLE, days.getView().findViewById(R.id.premium_info_container).getVisibility());
        days.getView().findViewById(R.id.edit_button).performClick();
        EditTrainingDaysFragment editDays = waitForScreen(EditTrainingDaysFragment.class);
        // Adding a day and pressing done grows the program from 2 to 3 day cards, as asserted
        // after the days tab returns.
        editDays.getView().findViewById(R.id.add_day).performClick();
        editDays.getView().findViewById(R.id.done_button).performClick();

        days = waitForDays();
        assertEquals(3, dayList(days).getTrainingDayCardCount());
        // The first card opens the day's exercises, and their edit button opens the exercise
        // editor.
        dayList(days).getCardAt(0).performClick();
        Fragment day = waitForScreen(DAY_EXERCISES);
        day.getView().findViewById(R.id.edit_button).performClick();
        EditExercisesFragment editExercises = waitForScreen(EditExercisesFragment.class);

        // The add button opens the library as a pop-up. Clicking an item picks it and closes the
        // pop-up, which the null result of fragment confirms.
        editExercises.getView().findViewById(R.id.add_exercise).performClick();
        AppRunner.waitFor(() -> fragment(ChoseExerciseFragment.class) != null);
        AppRunner.idle(500);
        ViewGroup library = fragment(ChoseExerciseFragment.class).getView().findViewById(R.id.chose_exercise_list);
        // The library names its items by position; leg raises is the one counted 8 times.
        View legRaises = AppRunner.findByText(library, "x 8");
        while (!(legRaises instanceof ExerciseItem)) legRaises = (View) legRaises.getParent();
        // The loop above climbs from the matched text view up to its ExerciseItem row, which is
        // the view that takes the click.
        legRaises.performClick();
        AppRunner.idle(500);
        assertNull(fragment(ChoseExerciseFragment.class));

        ViewGroup rows = editExercises.getView().findViewById(R.id.exercises_list);
        // The day started with crunches and plank, so adding leg raises gives 3 rows.
        assertEquals(3, rows.getChildCount());
        // The first exercise's count goes from 5 to 6 in the picker.
        rows.getChildAt(0).findViewById(R.id.click_area).performClick();
        // plus_button raises the picker value from 5 to 6 before Save stores it.
        ShadowDialog.getLatestDialog().findViewById(R.id.plus_button).performClick();
        clickDialogButton("Save");
        editExercises.getView().findViewById(R.id.done_button).performClick();
        waitForScreen(DAY_EXERCISES);

        // restart followed by openCustomDays starts a new activity, so the checks below see only
        // what was saved.
        restart();
        days = openCustomDays();
        // The third card's first text is its name, numbered after the two days that were already
        // there.
        assertEquals("Day 3", AppRunner.texts(dayList(days).getCardAt(2)).get(0));
        dayList(days).getCardAt(0).performClick();
        waitForScreen(DAY_EXERCISES);
        // The start button lives in the nested ExercisesListFragment, so it is found through
        // fragment rather than through the current screen.
        fragment(ExercisesListFragment.class).getView().findViewById(R.id.start_button).performClick();
        FExerciseDo training = waitForScreen(FExerciseDo.class);
        TrainingDay trained = training.getData().trainingDay;
        // Crunches now count 6, plank keeps 5 seconds, and leg raises are added as exercise2 with
        // a count of 8. Names follow position in the list.
        assertEquals(Arrays.asList("Exercise 1 crunches.png x6 exercise0",
                "Exercise 2 plank.png 5s exercise1", "Exercise 3 leg_raises.png x8 exercise2"), exercises(trained));
    }

    @Test
    public void editDaysCancelKeepsNothingDoneReusesFreeIdsRenumbersAndKeepsDraggedOrder() {
        CustomTrainingFragment days = openCustomDays();
        days.getView().findViewById(R.id.edit_button).performClick();
        EditTrainingDaysFragment edit = waitForScreen(EditTrainingDaysFragment.class);
        edit.getView().findViewById(R.id.add_day).performClick();
        // Cancelling after adding a day keeps 2 cards and saves nothing, which readContent
        // confirms by returning null.
        edit.getView().findViewById(R.id.cancel_button).performClick();
        days = waitForDays();
        assertEquals(2, dayList(days).getTrainingDayCardCount());
        assertNull(FileKeys.ContentStorage.readContent());

        days.getView().findViewById(R.id.edit_button).performClick();
        edit = waitForScreen(EditTrainingDaysFragment.class);
        ViewGroup cards = edit.getView().findViewById(R.id.day_list);
        // The first card's click_area opens its dialog, where Delete removes the day. The add
        // button that follows appends a new training day after the remaining rest day.
        cards.getChildAt(0).findViewById(R.id.click_area).performClick();
        clickDialogButton("Delete");
        edit.getView().findViewById(R.id.add_day).performClick();
        AppRunner.idle(500);
        // The new training day is dragged above the rest day.
        EditDayCard added = (EditDayCard) cards.getChildAt(1);
        // Moving the handle up by one card height swaps the added card with the card above it.
        drag(added.getDragIcon(), -added.getHeight());
        assertSame(added, cards.getChildAt(0));
        edit.getView().findViewById(R.id.done_button).performClick();
        waitForDays();

        List<String> saved = new ArrayList<>();
        // The new day takes the freed id day0 and the name "Day 1" with no exercises. The rest day
        // keeps id day1 and is renumbered "Day 2".
        for (TrainingDay day : FileKeys.ContentStorage.readContent().trainingProgramList.get(0).trainingDayList) {
            saved.add(day.id.substring(day.id.lastIndexOf('/') + 1) + " " + day.name.getLocaleString()
                    + " " + day.type + " " + day.exerciseList.size());
        }
        assertEquals(Arrays.asList("day0 Day 1 TRAINING 0", "day1 Day 2 REST 0"), saved);
    }

    @Test
    public void editExercisesReordersSetsTimeReusesFreeIdsAndRemovesTheLastOne() {
        CustomTrainingFragment days = openCustomDays();
        dayList(days).getCardAt(0).performClick();
        waitForScreen(DAY_EXERCISES).getView().findViewById(R.id.edit_button).performClick();
        EditExercisesFragment edit = waitForScreen(EditExercisesFragment.class);
        ViewGroup rows = edit.getView().findViewById(R.id.exercises_list);
        // Plank is the second row; dragging it up by one row height makes it the first.
        ExerciseEditItem plank = (ExerciseEditItem) rows.getChildAt(1);
        drag(plank.getDragIcon(), -plank.getHeight());
        assertSame(plank, rows.getChildAt(0));
        // The plank's time goes from 5 to 4 seconds, then the crunches are removed.
        plank.findViewById(R.id.click_area).performClick();
        // minus_button lowers the plank's time from 5 to 4 seconds.
        ShadowDialog.getLatestDialog().findViewById(R.id.minus_button).performClick();
        clickDialogButton("Save");
        // After the drag, crunches sit at index 1, and this click deletes them.
        rows.getChildAt(1).findViewById(R.id.click_area).performClick();
        clickDialogButton("Delete");
        edit.getView().findViewById(R.id.add_exercise).performClick();
        AppRunner.waitFor(() -> fragment(ChoseExerciseFragment.class) != null);
        AppRunner.idle(500);
        // The side plank row is located through its time text, then climbed to its ExerciseItem
        // and clicked to add it.
        View sidePlank = AppRunner.findByText(fragment(ChoseExerciseFragment.class).getView(), "0:06  ");
        while (!(sidePlank instanceof ExerciseItem)) sidePlank = (View) sidePlank.getParent();
        sidePlank.performClick();
        AppRunner.idle(500);
        edit.getView().findViewById(R.id.done_button).performClick();
        waitForScreen(DAY_EXERCISES);
        // Plank comes first with 4 seconds and keeps exercise1. The side plank gets the freed id
        // exercise0 with 6 seconds.
        TrainingDay day = FileKeys.ContentStorage.readContent().getAllTrainingDays().get(0);
        assertEquals(Arrays.asList("Exercise 1 plank.png 4s exercise1", "Exercise 2 side_plank.png 6s exercise0"),
                exercises(day));

        // Removing every exercise leaves an empty day: kept, with the hand pointing at the edit button.
        AppRunner.current().getView().findViewById(R.id.edit_button).performClick();
        edit = waitForScreen(EditExercisesFragment.class);
        rows = edit.getView().findViewById(R.id.exercises_list);
        // Each deletion moves the next row to index 0, so deleting row 0 twice empties the two-row
        // list.
        for (int i = 0; i < 2; i++) {
            rows.getChildAt(0).findViewById(R.id.click_area).performClick();
            clickDialogButton("Delete");
        }
        assertEquals(0, rows.getChildCount());
        edit.getView().findViewById(R.id.done_button).performClick();
        View emptyDay = waitForScreen(DAY_EXERCISES).getView();
        View hand = emptyDay.findViewById(R.id.tutorial_hand);
        View editButton = emptyDay.findViewById(R.id.edit_button);
        // The tutorial hand is placed on the edit button, within half a pixel on both axes.
        assertEquals(editButton.getX(), hand.getX(), 0.5f);
        assertEquals(editButton.getY(), hand.getY(), 0.5f);
        assertEquals(0, FileKeys.ContentStorage.readContent().getAllTrainingDays().get(0).exerciseList.size());
    }

    @Test
    public void whileUnpaidTheOfferShowsBuyingLeavesItUnpaidAndLaterDaysStayLocked() {
        CustomTrainingFragment days = openCustomDays();
        // The extra idle lets the tab finish its layout before the offer's visibility is read.
        AppRunner.idle(1000);
        View offer = days.getView().findViewById(R.id.premium_info_container);
        assertEquals(View.VISIBLE, offer.getVisibility());
        assertEquals(View.VISIBLE, days.getView().findViewById(R.id.premium_button).getVisibility());
        // The purchase finds no product data here, so it only shows the toast; premium stays off
        // and the offer stays visible.
        days.getView().findViewById(R.id.premium_button).performClick();
        AppRunner.idle(500);
        assertEquals("Product data not found, try again later", ShadowToast.getTextOfLatestToast());
        assertFalse(PremiumManager.getInstance().isPremium());
        assertEquals(View.VISIBLE, offer.getVisibility());

        // A training day added after the unfinished first one cannot be started while unpaid.
        days.getView().findViewById(R.id.edit_button).performClick();
        EditTrainingDaysFragment edit = waitForScreen(EditTrainingDaysFragment.class);
        edit.getView().findViewById(R.id.add_day).performClick();
        edit.getView().findViewById(R.id.done_button).performClick();
        waitForDays();
        // The added day is card 2, after the unfinished first day. Starting it is refused with the
        // toast and the day's exercise screen stays current.
        dayList(fragment(CustomTrainingFragment.class)).getCardAt(2).performClick();
        waitForScreen(DAY_EXERCISES);
        fragment(ExercisesListFragment.class).getView().findViewById(R.id.start_button).performClick();
        AppRunner.idle(500);
        assertEquals("Finish the previous day first", ShadowToast.getTextOfLatestToast());
        assertTrue(DAY_EXERCISES.isInstance(AppRunner.current()));

        // Premium is switched on directly; after popping back to the days tab, the offer is hidden
        // as INVISIBLE.
        PremiumManager.getInstance().setPremium(true);
        FragmentNavigator.popBackStack();
        days = waitForDays();
        assertEquals(View.INVISIBLE, days.getView().findViewById(R.id.premium_info_container).getVisibility());
    }

    /** Presses the handle, moves it by dy pixels and lets go. */
    private static void drag(View handle, float dy) {
        // Down, move and up events share one down time, 50 ms apart. x stays 0 and y starts at
        // 500, so only the vertical offset dy matters. The idle lets the list settle after the
        // drop.
        long time = SystemClock.uptimeMillis();
        handle.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 0, 500, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, 0, 500 + dy, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, 0, 500 + dy, 0));
        AppRunner.idle(300);
    }
}
