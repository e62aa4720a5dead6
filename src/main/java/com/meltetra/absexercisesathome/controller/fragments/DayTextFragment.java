/*
 * Shows a text day as a set of cards, one per exercise description, with an OK button to mark the
 * day done. Completing follows the same path as a rest day. A locked day shows a toast and goes no
 * further; otherwise an ad is shown, the first completion is logged, and the day is saved as
 * completed before going back.
 */
package com.meltetra.absexercisesathome.controller.fragments;

import android.view.View;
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
import com.meltetra.absexercisesathome.engine.extensions.ArrayListE;
import com.meltetra.absexercisesathome.fragment.BaseFragment;
import com.meltetra.absexercisesathome.model.content.TrainingDay;
import com.meltetra.absexercisesathome.view.training_day.VTextCards;

import es.dmoral.toasty.Toasty;

@ContentView(R.layout.screen_day_text)
@ClassName("Day rest")
public class DayTextFragment extends BaseFragment<TrainingDay> {
    @BindView(R.id.text_cards)
    private VTextCards textCards;
    @BindView(R.id.ok_button)
    private View okButton;

    @Override
    public void setupViews() {
        // Each exercise in the day adds one card's text, its localized description, in list order.
        ArrayListE<String> textList = new ArrayListE<>(getData().exerciseList)
                .map(item -> item.description.getLocaleString());
        textCards.setData(textList);

        okButton.setOnClickListener(v -> completeDay());
    }

    private void completeDay() {
        // The unlock check comes first, so a locked day triggers no ad, analytics event or save.
        if (!ExerciseUnlockRules.isDayUnlocked(data)) {
            Toasty.info(context, context.getString(R.string.first_make_previous_day), Toast.LENGTH_LONG, true).show();
            return;
        }

        AdsManager.getInstance().showInterstitial();

        // Only the first completion is sent to analytics.
        if (!data.completed)
            AnalyticsTracker.logDayCompleted(data.id);

        data.completed = true;
        // The day is marked completed in memory first, then handed to TrainingDataManager to be
        // saved, and only then does the screen close.
        TrainingDataManager.getInstance().setDayCompleted(data);
        FragmentNavigator.popBackStack();
    }

    @Override
    protected void releaseResources() {

    }
}
