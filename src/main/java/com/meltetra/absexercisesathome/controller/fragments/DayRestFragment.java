/*
 * Shows a rest day's message and lets the user mark the day done. Completing is refused with a
 * toast while the day is still locked. Otherwise it shows an interstitial ad, logs the first
 * completion, saves the day as completed through TrainingDataManager and goes back.
 */
package com.meltetra.absexercisesathome.controller.fragments;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.meltetra.absexercisesathome.R;
import com.meltetra.absexercisesathome.binding.BindView;
import com.meltetra.absexercisesathome.binding.ClassName;
import com.meltetra.absexercisesathome.binding.ContentView;
import com.meltetra.absexercisesathome.controller.fragments.exercises.ExerciseUnlockRules;
import com.meltetra.absexercisesathome.controller.managers.FragmentNavigator;
import com.meltetra.absexercisesathome.controller.managers.TrainingDataManager;
import com.meltetra.absexercisesathome.controller.managers.admob.AdsManager;
import com.meltetra.absexercisesathome.controller.managers.statistics.AnalyticsTracker;
import com.meltetra.absexercisesathome.fragment.BaseFragment;
import com.meltetra.absexercisesathome.model.content.TrainingDay;

import es.dmoral.toasty.Toasty;

@ContentView(R.layout.screen_rest_day)
@ClassName("Day rest")
public class DayRestFragment extends BaseFragment<TrainingDay> {
    @BindView(R.id.rest_text)
    private TextView restText;
    @BindView(R.id.completed_button)
    private View completeButton;

    @Override
    public void setupViews() {
        // The message is set only when it exists and its localized text is not the literal "NULL"
        // in any case. Otherwise the layout's own text stays.
        if (data.restMessage != null && !data.restMessage.getLocaleString().equalsIgnoreCase("NULL"))
            restText.setText(data.restMessage.getLocaleString());

        completeButton.setOnClickListener(v -> completeDay());
    }

    private void completeDay() {
        // A locked day shows a long info toast and leaves the completed flag and storage
        // unchanged.
        if (!ExerciseUnlockRules.isDayUnlocked(data)) {
            Toasty.info(context, context.getString(R.string.first_make_previous_day), Toast.LENGTH_LONG, true).show();
            return;
        }

        AdsManager.getInstance().showInterstitial();

        // Logged only the first time; a day that is already completed can be completed again
        // without a new event.
        if (!data.completed)
            AnalyticsTracker.logDayCompleted(data.id);

        // The flag is set on the shared TrainingDay before it is saved, so the saved copy and any
        // list holding this object both see it completed.
        data.completed = true;
        TrainingDataManager.getInstance().setDayCompleted(data);
        FragmentNavigator.popBackStack();
    }

    @Override
    protected void releaseResources() {

    }
}
