/*
 * Starts the app in Robolectric and checks that the first screen is the program choice; the
 * window's texts are printed but not asserted.
 */
package com.meltetra.absexercisesathome;

import static org.junit.Assert.assertTrue;

import com.meltetra.absexercisesathome.controller.fragments.ProgramChoiceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsProgramChoiceWithShippedPrograms() {
        MainActivity activity = AppRunner.start().get();
        // AppRunner.start has already waited until the loading screen is gone.
        assertTrue(AppRunner.current() instanceof ProgramChoiceFragment);
        List<String> texts = AppRunner.texts(activity.getWindow().getDecorView());
        System.out.println(texts);
    }
}
