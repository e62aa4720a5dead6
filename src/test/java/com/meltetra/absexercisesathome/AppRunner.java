package com.meltetra.absexercisesathome;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.meltetra.absexercisesathome.controller.fragments.FMainMenu;
import com.meltetra.absexercisesathome.controller.managers.FragmentNavigator;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts the app as a user does and lets its looper and background loaders run. */
public final class AppRunner {
    private AppRunner() {}

    public static ActivityController<MainActivity> start() {
        // setup runs the activity through create, start and resume.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The app counts as started at the first fragment after LoadFragment.
        waitFor(() -> FragmentNavigator.getInstance().getCurrentFragment() != null
                && !(FragmentNavigator.getInstance().getCurrentFragment()
                instanceof com.meltetra.absexercisesathome.controller.fragments.LoadFragment));
        return controller;
    }

    /** Runs the main looper (and lets background threads post to it) until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        // 600 rounds of 50 ms looper time give about 30 s before failing. The real 5 ms sleep lets
        // background threads post their results.
        for (int i = 0; i < 600; i++) {
            // Advances the paused looper's clock and runs the tasks that fall due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        throw new AssertionError("condition not reached");
    }

    /** On the program choice, picks the program whose card shows the name and waits for the main menu's tab. */
    public static void pickProgram(String name) {
        ViewGroup list = current().getView().findViewById(R.id.training_programms);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Matches a card by any of its visible texts. With no match nothing is clicked and the
            // wait below fails.
            if (texts(list.getChildAt(i)).contains(name)) {
                list.getChildAt(i).performClick();
                break;
            }
        }
        waitFor(() -> current() instanceof FMainMenu
                && current().getChildFragmentManager().findFragmentById(R.id.content_container) != null);
        // Runs 500 ms more of posted work after the tab appears.
        idle(500);
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static Fragment current() {
        return FragmentNavigator.getInstance().getCurrentFragment();
    }

    /** The texts of the visible TextViews under a view, in order. */
    public static List<String> texts(View view) {
        List<String> result = new ArrayList<>();
        collect(view, result);
        return result;
    }

    private static void collect(View view, List<String> out) {
        // Invisible and gone views are skipped along with everything below them, and so are empty
        // TextViews.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** The first TextView under a view whose text is exactly the given one, or null. */
    public static View findByText(View view, String text) {
        // Depth-first; unlike texts, this also searches hidden views.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
