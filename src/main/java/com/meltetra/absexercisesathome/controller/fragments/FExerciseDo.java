/*
 * Runs one training session. It builds a TrainingFlow over the root view from the start data and
 * starts it, optionally after an interstitial ad. While the screen is paused, the in-progress
 * result is kept by TrainingDataManager. When the screen is torn down, the flow saves its data and
 * stops, and leaving from the end screen also goes back and may queue the premium offer.
 */
package com.meltetra.absexercisesathome.controller.fragments;

import android.view.ViewGroup;

import com.meltetra.absexercisesathome.R;
import com.meltetra.absexercisesathome.binding.ClassName;
import com.meltetra.absexercisesathome.binding.ContentView;
import com.meltetra.absexercisesathome.controller.managers.ApplicationManager;
import com.meltetra.absexercisesathome.controller.managers.PremiumManager;
import com.meltetra.absexercisesathome.controller.managers.TrainingDataManager;
import com.meltetra.absexercisesathome.controller.managers.FragmentNavigator;
import com.meltetra.absexercisesathome.controller.managers.admob.AdsManager;
import com.meltetra.absexercisesathome.controller.managers.remote_data.RemoteDataManager;
import com.meltetra.absexercisesathome.controller.managers.remote_data.model.Config;
import com.meltetra.absexercisesathome.fragment.BaseFragment;
import com.meltetra.absexercisesathome.util.training.TrainingEndScreen;
import com.meltetra.absexercisesathome.util.training.TrainingFlow;
import com.meltetra.absexercisesathome.model.content.Exercise;
import com.meltetra.absexercisesathome.model.content.TrainingDay;

import java.io.Serializable;

@ContentView(R.layout.screen_exercises_do)
@ClassName("Exercise do")
public class FExerciseDo extends BaseFragment<FExerciseDo.ExerciseDoData> {
    private TrainingFlow trainingFlow;
    private Config config;

    @Override
    public void setupViews() {
        // Read once when the views are set up; the ad flag below comes from this remote config.
        config = RemoteDataManager.getInstance().getRemoteData().config;

        if (config.show_ad_on_start_training) {
            AdsManager.getInstance().showInterstitial();
        }

        // The flow is given the day, the exercise to begin with, and the root view to draw its
        // steps into.
        trainingFlow = new TrainingFlow(context, data.trainingDay, data.startExercise, (ViewGroup) rootView);
        trainingFlow.start();
    }

    @Override
    public void releaseResources() {
        // Only when the session reached its end screen does teardown pop back and check the
        // premium prompt.
        if (trainingFlow.getCurrentStep() instanceof TrainingEndScreen) {
            FragmentNavigator.popBackStack();

            // Плашку о покупке перемиума показываем в пределах 2 тренеровок и после
            checkPremiumPrompt();
        }

        // The flow's data is saved before the current step is stopped. The stored in-progress
        // result is then cleared, so it is not saved a second time later.
        trainingFlow.saveData();
        trainingFlow.stopCurrentStep();
        TrainingDataManager.getInstance().clearStoredTrainingEnd();
    }

    /**
     * The premium screen is queued only for non-premium users with more than one launch and more
     * than one completed day in this program; for example, a second launch with one completed day
     * shows nothing.
     */
    private void checkPremiumPrompt() {
        if (PremiumManager.getInstance().isPremium())
            return;
        if (ApplicationManager.getInstance().getLaunchCount() <= 1)
            return;
        if (getData().trainingDay.trainingProgram.getCompletedDaysCount() <= 1)
            return;

        // This does not open the screen now; FMainMenu selects it the next time its views are set
        // up.
        FMainMenu.setCurrentScreen(FMainMenu.ScreenName.PREMIUM);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Keeps the in-progress result in the cache when the screen leaves the foreground; it is
        // cleared on resume, and saved by the next start if the app ends meanwhile.
        TrainingDataManager.getInstance().storeTrainingEnd(trainingFlow.getTrainingEndData());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Once the screen is back in front, the flow still holds the result, so the stored copy is
        // dropped.
        TrainingDataManager.getInstance().clearStoredTrainingEnd();
    }

    /**
     * The start data for a session: the day to train and the exercise to begin with.
     */
    public static class ExerciseDoData implements Serializable {
        public TrainingDay trainingDay;
        public Exercise startExercise;
    }
}
