/*
 * End-of-workout step: builds a TrainingEndData record with the duration, current time and day id,
 * and binds the DoneScreen so user input writes back into it. Weight entry recomputes kcal, the
 * feeling card sets feel, and the rate, cross-promo and share controls are wired here. getData
 * returns the same record, so whatever the user changed by then is what gets read.
 */
package com.meltetra.absexercisesathome.util.training;

import android.content.Context;
import android.view.View;

import com.meltetra.absexercisesathome.R;
import com.meltetra.absexercisesathome.controller.database.training_end.TrainingEndData;
import com.meltetra.absexercisesathome.controller.managers.ApplicationManager;
import com.meltetra.absexercisesathome.controller.managers.TrainingDataManager;
import com.meltetra.absexercisesathome.controller.managers.remote_data.RemoteDataManager;
import com.meltetra.absexercisesathome.controller.managers.remote_data.model.PromoItem;
import com.meltetra.absexercisesathome.controller.managers.statistics.AnalyticsTracker;
import com.meltetra.absexercisesathome.model.content.TrainingDay;
import com.meltetra.absexercisesathome.settings.Preferences;
import com.meltetra.absexercisesathome.util.EmailIntentBuilder;
import com.meltetra.absexercisesathome.util.RateAppAction;
import com.meltetra.absexercisesathome.util.ShareIntentBuilder;
import com.meltetra.absexercisesathome.view.done.DoneScreen;
import com.meltetra.absexercisesathome.view.done.VRate;

public class TrainingEndScreen extends TrainingStep {


    private TrainingDay trainingDay;
    private float durationSeconds;
    private DoneScreen view;
    private Context context;
    private TrainingEndData data;

    public TrainingEndScreen(DoneScreen view, TrainingDay trainingDay, float durationSeconds) {
        this.trainingDay = trainingDay;
        this.durationSeconds = durationSeconds;
        this.view = view;
        this.context = view.getContext();
        this.data = new TrainingEndData();
        this.data.secondsDuration = this.durationSeconds;
        this.data.time = System.currentTimeMillis();
        this.data.id = this.trainingDay.id;
        // Runs after data exists, because the view listeners write into it.
        bindView();
    }

    private void bindView() {
        view.setTrainingDay(trainingDay);
        view.setTrainingDuration(durationSeconds);

        // Once either rate choice has been pressed, later end screens hide the card; the current
        // screen keeps it.
        if (Preferences.isRateButtonWasPressed()) {
            view.getRateCard().setVisibility(View.GONE);
        } else {
            view.getRateCard().setOnRateClickListener(buttonStatus -> {
                // Any status other than RATE sends the feedback email.
                if (buttonStatus == VRate.OnRateClickListener.ButtonStatus.RATE) {
                    RateAppAction.open(context);
                } else {
                    EmailIntentBuilder.sendFeedback(context);
                }
                Preferences.setRateButtonWasPressed(true);
            });
        }

        try {
            PromoItem crossPromoItem = RemoteDataManager.getInstance().getPromoSelector().pickPromoItem();
            if (crossPromoItem != null) {
                view.setCrossPromoItemData(crossPromoItem);
            }
        } catch (Throwable t) {
            AnalyticsTracker.logDefaultWarning("initCrossPromo_error_2");
        }
        view.animateContent();


        float lastKnownWeight = TrainingDataManager.getInstance().getLastWeight();
        // Weight 0 or below means none is known, so weight and kcal are not prefilled until the
        // user enters one.
        if (lastKnownWeight > 0) {
            data.weight = lastKnownWeight;
            data.kcal = trainingDay.trainingProgram.calculateKcal(lastKnownWeight, this.durationSeconds);
            view.getWeightAndKcalsCard().setWeight(data.weight);
            view.getWeightAndKcalsCard().setCcal(data.kcal);
        }

        view.getFeelingCard().setOnSmileClickListener(feelingsButton -> {
            // Stores the chosen smile's index; the last choice wins.
            data.feel = feelingsButton.index;
        });


        view.getWeightAndKcalsCard().setWeightInputChangeListener(weight -> {
            // kcal always uses the fixed session duration with the newly entered weight.
            float newKcal = trainingDay.trainingProgram.calculateKcal(weight, durationSeconds);
            data.kcal = newKcal;
            data.weight = weight;
            view.getWeightAndKcalsCard().setCcal(newKcal);
        });

        view.setShareButtonClickListener(v -> {
            AnalyticsTracker.logClick("TrainingCompleted", "share");
            // The share text is the string resource with the store URL filled in, and the main
            // info image is attached as the stream.
            String shareText = String.format(
                    v.getContext().getString(R.string.share_button_training_end_content_text),
                    ApplicationManager.getStoreUrl()
            );
            ShareIntentBuilder shareIntentBuilder = new ShareIntentBuilder(context, shareText);
            shareIntentBuilder.setStreamUri(view.getMainInfoImageUri());
            shareIntentBuilder.send();
        });


    }


    public TrainingEndData getData() {
        return data;
    }
}
