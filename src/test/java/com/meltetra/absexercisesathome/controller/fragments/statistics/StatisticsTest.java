/*
 * Drives the app through Robolectric to check the statistics tab against saved training results.
 * The first test saves one record directly and another by finishing a real exercise, then checks
 * the totals, the average feel, the weight chart points and their axis label, and that a new
 * weight replaces today's point. The second test checks that an entered weight is stored, that an
 * empty entry changes nothing, and that the value survives a full activity restart. openMenu must
 * run before openStatistics and enterWeight, because it sets the activity they search. The main
 * menu tab and the default time zone are global, so both are put back around each test.
 */
package com.meltetra.absexercisesathome.controller.fragments.statistics;

import static org.junit.Assert.*;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.meltetra.absexercisesathome.AppRunner;
import com.meltetra.absexercisesathome.MainActivity;
import com.meltetra.absexercisesathome.R;
import com.meltetra.absexercisesathome.controller.database.training_end.TrainingEndData;
import com.meltetra.absexercisesathome.controller.database.training_end.TrainingEndRepository;
import com.meltetra.absexercisesathome.controller.fragments.FExerciseDo;
import com.meltetra.absexercisesathome.controller.fragments.FMainMenu;
import com.meltetra.absexercisesathome.controller.fragments.exercises.ExercisesListFragment;
import com.meltetra.absexercisesathome.controller.managers.ContentManager;
import com.meltetra.absexercisesathome.controller.managers.TrainingDataManager;
import com.meltetra.absexercisesathome.util.TimeUtils;
import com.meltetra.absexercisesathome.view.training_day.VDayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    /**
     * Replaced on each call to openMenu; the second test destroys it and then starts a new one.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /**
     * Annotated both before and after, so a test starts on the day list even if an earlier test in
     * another class left another tab selected.
     */
    @Before
    @After
    public void daysTab() {
        // the main menu keeps its tab in a static field: leave it as the other tests expect it
        FMainMenu.setCurrentScreen(FMainMenu.ScreenName.DAY_LIST);
    }

    /**
     * Read when the test instance is built, before any test changes the zone, so restoreZone can
     * put back the machine's own zone.
     */
    private final TimeZone defaultZone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(defaultZone);
    }

    /**
     * Picking the program is what brings up the main menu with its tab panel, which openStatistics
     * clicks.
     */
    private void openMenu() {
        controller = AppRunner.start();
        activity = controller.get();
        AppRunner.pickProgram("Beginner");
    }

    /**
     * Selects the tab by its index in the panel, then waits in two stages: first for the common
     * info view, then until loading has finished and the chart is visible; the long idle lets the
     * animated values settle before any text is read.
     */
    private View openStatistics() {
        ViewGroup panel = activity.findViewById(R.id.panel);
        panel.getChildAt(FMainMenu.ScreenName.STATISTICS.getIndex()).performClick();
        AppRunner.waitFor(() -> activity.findViewById(R.id.common_info) != null);
        View statistics = activity.findViewById(R.id.list_container);
        // the totals and the saved results are read in the background, then shown with animations
        AppRunner.waitFor(() -> statistics.findViewById(R.id.progress_bar).getVisibility() != View.VISIBLE
                && statistics.findViewById(R.id.chart_container).getVisibility() == View.VISIBLE);
        AppRunner.idle(8000);
        return statistics;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The chart draws the points that VWeightGraph gives it; the replacement keeps them in its data. */
    private static List<Entry> graphPoints(View statistics) {
        // The chart is the first child of its container, and its data has one data set; each
        // entry's x is a day number and its y a weight.
        ViewGroup chartContainer = statistics.findViewById(R.id.chart_container);
        try {
            // The field is private in LineChart, so it is read by reflection; any failure is
            // rethrown as an AssertionError so the test fails instead of going on with no points.
            Field field = LineChart.class.getDeclaredField("data");
            field.setAccessible(true);
            return ((LineData) field.get(chartContainer.getChildAt(0))).getDataSets().get(0).getEntries();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Opens the weight dialog, types into its first edit field and confirms; the idles give the
     * dialog time to appear and the screen time to redraw.
     */
    private void enterWeight(View statistics, String value) {
        statistics.findViewById(R.id.my_weight).performClick();
        AppRunner.idle(200);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        findEditText(dialog.getWindow().getDecorView()).setText(value);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRunner.idle(1000);
    }

    /**
     * Depth-first search in child order that returns the first EditText it meets, or null when the
     * tree has none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void savedTrainingsShowInTotalsAndWeightGraph() {
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York")); // west of UTC, time zero is 31 Dec 1969
        openMenu();
        // a training of two days ago, as the training saves it
        String dayId = ContentManager.getInstance().getContent().trainingProgramList.get(0).trainingDayList.get(0).id;
        TrainingEndData earlier = new TrainingEndData();
        earlier.id = dayId;
        earlier.weight = 65;
        earlier.kcal = 100;
        earlier.secondsDuration = 1800;
        earlier.feel = 2;
        // 2 * 24 * 3600 is 172800, still in int range, and the long factor 1000L makes the product
        // 172,800,000 ms a long.
        earlier.time = System.currentTimeMillis() - 2 * 24 * 3600 * 1000L;
        TrainingDataManager.getInstance().insertTrainingEnd(earlier);

        // today: a training left after its first exercise is saved by the training itself
        ((VDayList) activity.findViewById(R.id.day_list)).getChildAt(0).performClick();
        AppRunner.waitFor(() -> AppRunner.current() instanceof ExercisesListFragment);
        AppRunner.idle(1000);
        AppRunner.current().getView().findViewById(R.id.start_button).performClick();
        AppRunner.waitFor(() -> AppRunner.current() instanceof FExerciseDo);
        ((ViewGroup) AppRunner.current().getView()).getChildAt(0).performClick();
        AppRunner.idle(200);
        AppRunner.current().getView().findViewById(R.id.done_button).performClick();
        try {
            Thread.sleep(1100); // the training counts whole seconds of the wall clock
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        // Two back presses: the first leaves the exercise screen for the list, the second returns
        // to the main menu.
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, null);
        AppRunner.waitFor(() -> AppRunner.current() instanceof ExercisesListFragment);
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, null);
        AppRunner.waitFor(() -> AppRunner.current() instanceof FMainMenu);

        View statistics = openStatistics();
        // Two days counted, the inserted record and today's; the calorie total equals the inserted
        // record's 100 alone.
        assertEquals("2", text(statistics, R.id.days_text));
        assertEquals("100", text(statistics, R.id.calories_text));
        String time = text(statistics, R.id.time_text);
        // The inserted record gives 1800 s, shown as 00:30:00; today's training lasted at least
        // the 1.1 s slept, so the total must read 00:30:0 followed by a digit other than 0.
        assertTrue(time, time.startsWith("00:30:0") && !time.equals("00:30:00"));
        // the average feel is over the rated trainings alone
        assertEquals(2f, new TrainingEndRepository(activity).buildSummary().averageFeel, 0.001);

        List<Entry> points = graphPoints(statistics);
        // One point per day: today minus 2 for the inserted record and today for the one just
        // saved; today's point is expected to carry 65, the weight of the inserted record.
        assertEquals(2, points.size());
        long today = TimeUtils.daysSince(System.currentTimeMillis());
        assertEquals(today - 2, (long) points.get(0).getX());
        assertEquals(today, (long) points.get(1).getX());
        assertEquals(65f, points.get(1).getY(), 0.001);
        LineChart chart = (LineChart) ((ViewGroup) statistics.findViewById(R.id.chart_container)).getChildAt(0);
        // The x axis turns a day number back into a label in English "d MMM" form; today's point
        // must be labelled with today's date.
        assertEquals(new SimpleDateFormat("d MMM", Locale.ENGLISH).format(new Date()),
                chart.getXAxis().getFormattedLabel(points.get(1).getX()));
        assertEquals(View.VISIBLE, statistics.findViewById(R.id.weight_graph_title).getVisibility());

        // a new weight is today's point
        enterWeight(statistics, "72.5");
        // The weight is shown with two decimals, so 72.5 reads 72.50.
        assertEquals("72.50", text(statistics, R.id.weight_value));
        // The chart refreshes after the dialog closes, hence the wait; the count staying at 2
        // shows today's point was replaced, not added.
        AppRunner.waitFor(() -> graphPoints(statistics).get(1).getY() == 72.5f);
        assertEquals(2, graphPoints(statistics).size());
        // the native ad place stays empty: only the three cards
        assertEquals(3, ((ViewGroup) statistics).getChildCount());
    }

    @Test
    public void newWeightIsKeptAndAnEmptyEntryChangesNothing() {
        openMenu();
        View statistics = openStatistics();
        enterWeight(statistics, "81");
        assertEquals("81.00", text(statistics, R.id.weight_value));
        // Counted after the first weight is saved, so it can be compared after the empty entry and
        // after the restart.
        int rows = new TrainingEndRepository(activity).getAllTrainingEnds().size();

        enterWeight(statistics, "");
        assertEquals("81.00", text(statistics, R.id.weight_value));
        assertEquals(rows, new TrainingEndRepository(activity).getAllTrainingEnds().size());

        // Destroying and starting again makes the new activity read the weight from storage; an
        // unchanged row count shows reopening adds no records.
        controller.pause().stop().destroy();
        openMenu();
        statistics = openStatistics();
        assertEquals("81.00", text(statistics, R.id.weight_value));
        assertEquals(rows, new TrainingEndRepository(activity).getAllTrainingEnds().size());
    }
}
