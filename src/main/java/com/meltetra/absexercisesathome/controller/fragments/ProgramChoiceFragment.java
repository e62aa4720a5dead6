/*
 * Shows the list of training programs: the built-in programs passed in as this fragment's data,
 * followed by the user's custom programs from TrainingContentManager. When setupViews runs, it
 * fills the list, wires clicks to openProgram, may insert one cross-promo card and then plays the
 * entrance animation. openProgram works out which of the two sources the tapped program belongs
 * to. It records that program's index under the matching preference key, selects the main-menu
 * screen, and navigates to the main menu.
 */
package com.meltetra.absexercisesathome.controller.fragments;

import android.view.View;
import android.widget.TextView;
import androidx.core.math.MathUtils;

import com.meltetra.absexercisesathome.R;
import com.meltetra.absexercisesathome.binding.BindView;
import com.meltetra.absexercisesathome.binding.ClassName;
import com.meltetra.absexercisesathome.binding.ContentView;
import com.meltetra.absexercisesathome.controller.managers.FragmentNavigator;
import com.meltetra.absexercisesathome.controller.managers.training.TrainingContentManager;
import com.meltetra.absexercisesathome.controller.managers.remote_data.RemoteDataManager;
import com.meltetra.absexercisesathome.controller.managers.remote_data.model.PromoItem;
import com.meltetra.absexercisesathome.controller.managers.statistics.AnalyticsTracker;
import com.meltetra.absexercisesathome.fragment.BaseFragment;
import com.meltetra.absexercisesathome.model.content.Content;
import com.meltetra.absexercisesathome.model.content.TrainingProgram;
import com.meltetra.absexercisesathome.settings.Preferences;
import com.meltetra.absexercisesathome.util.Logger;
import com.meltetra.absexercisesathome.util.animation.StaggeredFadeIn;
import com.meltetra.absexercisesathome.view.cross_promo.VCrossPromo;
import com.meltetra.absexercisesathome.view.programm.VVerticalTrainingProgrammPreviewList;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.screen_programm_choise)
@ClassName("Training programs")
public class ProgramChoiceFragment extends BaseFragment<Content> {

    @BindView(R.id.title)
    private TextView titleView;
    @BindView(R.id.training_programms)
    private VVerticalTrainingProgrammPreviewList programList;

    /**
     * User-made programs, read from TrainingContentManager in setupViews; openProgram uses it to
     * tell custom taps from built-in ones.
     */
    private Content customContent;
    /**
     * Built-in programs, taken from getData() in setupViews; openProgram checks this first.
     */
    private Content defaultContent;

    private void initCrossPromo() {
        PromoItem promoItem = RemoteDataManager.getInstance().getPromoSelector().pickPromoItem();

        // No promo to show
        if (promoItem == null) {
            return;
        }

        final VCrossPromo view = new VCrossPromo(context);
        view.setData(promoItem);

        // Clamping keeps the insert index between 0 and the current child count. For example,
        // firstScreenIndex 5 with 3 program cards gives 3, which appends the card, and -2 gives 0.
        int position = MathUtils.clamp(promoItem.firstScreenIndex, 0, programList.getChildCount());
        programList.addView(view, position);
    }

    private void animateIn() {

        // Fade in title
        YoYo.with(Techniques.FadeIn)
                .duration(50)
                .playOn(titleView);

        // Hide programs list until the staggered fade-in starts
        programList.setVisibility(View.INVISIBLE);

        // After 50 ms, the list is shown again and its children fade in one after another, each
        // over 300 ms, with a 50 ms step between them.
        postDelayed(() -> {
            programList.setVisibility(View.VISIBLE);
            StaggeredFadeIn staggeredFadeIn = new StaggeredFadeIn();
            staggeredFadeIn.setDuration(300);
            staggeredFadeIn.setDelayStep(50);
            staggeredFadeIn.animateChildren(programList);
        }, 50);
    }

    /**
     * The built-in list is checked first, so a program present in both lists opens as built-in.
     * The index saved is its position in its own list, not in the combined list.
     * FMainMenu.setCurrentScreen is static and runs before navigateTo, so the new menu opens on
     * the day-list screen that matches the source.
     */
    public void openProgram(TrainingProgram program) {
        FMainMenu fMainMenu = new FMainMenu();
        if (defaultContent.trainingProgramList.contains(program)) {
            int index = defaultContent.trainingProgramList.indexOf(program);
            FMainMenu.setCurrentScreen(FMainMenu.ScreenName.DAY_LIST);
            Preferences.setTrainingProgramIndex("TRAINING", index);
        } else if (customContent.trainingProgramList.contains(program)) {
            int index = customContent.trainingProgramList.indexOf(program);
            FMainMenu.setCurrentScreen(FMainMenu.ScreenName.CUSTOM_DAY_LIST);
            Preferences.setTrainingProgramIndex("CUSTOM_TRAINING", index);
        } else {
            Logger.log("invalid training program:");
        }
        FragmentNavigator.navigateTo(fMainMenu, true);
    }

    @Override
    public void setupViews() {
        defaultContent = getData();
        customContent = TrainingContentManager.getInstance().getContent();

        // Built-in programs come first and custom ones after, in the combined list shown on
        // screen.
        List<TrainingProgram> programs = new ArrayList<>();
        programs.addAll(defaultContent.trainingProgramList);
        programs.addAll(customContent.trainingProgramList);

        this.programList.setProgrammList(programs);
        // The program is opened first, and the click is logged to analytics with the program id.
        this.programList.setOnProgrammClickListener((view, program) -> {
            openProgram(program);
            AnalyticsTracker.logClick("ChoiseTrainingProgramm",
                    program.id);
        });

        // Any failure while picking or adding the promo card is only reported as a warning, so the
        // list and the animation below still come up.
        try {
            initCrossPromo();
        } catch (Throwable t) {
            AnalyticsTracker.logDefaultWarning("initCrossPromo_error_1");
        }

        animateIn();
    }

    @Override
    protected void releaseResources() {
        // Nothing here
    }

}
