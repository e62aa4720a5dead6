package com.meltetra.absexercisesathome.controller.fragments;

import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;

import com.meltetra.absexercisesathome.AppRunner;
import com.meltetra.absexercisesathome.MainActivity;
import com.meltetra.absexercisesathome.R;
import com.meltetra.absexercisesathome.controller.fragments.exercises.ExercisesListFragment;
import com.meltetra.absexercisesathome.view.programm.VVerticalTrainingProgrammPreviewList;
import com.meltetra.absexercisesathome.view.training_day.VDayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    @Test
    public void pickProgramOpenDaySeeExercises() {
        MainActivity activity = AppRunner.start().get();
        ViewGroup list = AppRunner.current().getView().findViewById(R.id.training_programms);
        System.out.println("programs: " + AppRunner.texts(list));
        list.getChildAt(0).performClick();
        AppRunner.waitFor(() -> AppRunner.current() instanceof FMainMenu);
        AppRunner.idle(1000);
        System.out.println("menu: " + AppRunner.texts(activity.getWindow().getDecorView()));
        VDayList days = activity.findViewById(R.id.day_list);
        days.getChildAt(0).performClick();
        AppRunner.waitFor(() -> AppRunner.current() instanceof ExercisesListFragment);
        AppRunner.idle(1000);
        System.out.println("exercises: " + AppRunner.texts(activity.getWindow().getDecorView()));
    }
}
