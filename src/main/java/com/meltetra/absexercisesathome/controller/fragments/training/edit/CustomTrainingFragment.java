/*
 * Host screen for one training day whose id arrives as the fragment data. setupViews looks the day
 * up in the manager's content and embeds an ExercisesListFragment for it into the container as a
 * child fragment. It fades in an edit button that opens EditExercisesFragment with the same id,
 * and on an empty day it shows a hand animation pointing at that button. The premium info
 * container is kept invisible.
 */
package com.meltetra.absexercisesathome.controller.fragments.training.edit;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.meltetra.absexercisesathome.R;
import com.meltetra.absexercisesathome.ViewAnimators;
import com.meltetra.absexercisesathome.controller.fragments.exercises.ExercisesListFragment;
import com.meltetra.absexercisesathome.controller.fragments.custom.FlyToTargetAnimator;
import com.meltetra.absexercisesathome.controller.managers.FragmentNavigator;
import com.meltetra.absexercisesathome.controller.managers.training.TrainingContentManager;
import com.meltetra.absexercisesathome.binding.BindView;
import com.meltetra.absexercisesathome.binding.ClassName;
import com.meltetra.absexercisesathome.binding.ContentView;
import com.meltetra.absexercisesathome.fragment.BaseFragment;
import com.meltetra.absexercisesathome.model.content.TrainingDay;

@ContentView(R.layout.screen_custom_training)
@ClassName("Custom exercises")
public class CustomTrainingFragment extends BaseFragment<String> {
    @BindView(R.id.container)
    private FrameLayout container;
    @BindView(R.id.edit_button)
    private View editButton;
    @BindView(R.id.tutorial_hand)
    private ImageView tutorialHand;
    @BindView(R.id.premium_info_container)
    private View premiumInfoContainer;

    /**
     * Set in setupViews from the manager's current content. openEditScreen passes only its id, so
     * the edit screen looks the day up again in its own editor content.
     */
    private TrainingDay trainingDay;

    private void openEditScreen() {
        BaseFragment fragment = new EditExercisesFragment();
        fragment.setData(trainingDay.id);

        FragmentNavigator.navigateTo(fragment, true);
    }

    private void showTutorial() {
        // The tutorial hand view flies toward the edit button.
        FlyToTargetAnimator animator = new FlyToTargetAnimator(this.tutorialHand, this.editButton);
        animator.flyRepeatedly(1);
    }

    private void showExercisesList() {
        BaseFragment fragment = new ExercisesListFragment();
        fragment.setData(trainingDay);

        // Replaces whatever is in the container, so the day's list is shown inside this screen
        // rather than pushed as a separate screen.
        FragmentNavigator.replaceChildFragment(this, fragment, container.getId());
    }

    private void animateEditButton() {
        // Hidden first so the button appears only through the fade 500 ms later.
        editButton.setVisibility(View.INVISIBLE);

        postDelayed(() -> {
            this.editButton.setVisibility(View.VISIBLE);
            ViewAnimators.createFadeAnimator(500L, this.editButton).start();
        }, 500L);
    }

    @Override
    protected void setupViews() {
        premiumInfoContainer.setVisibility(View.INVISIBLE);
        String dayId = getData();

        trainingDay = TrainingContentManager.getInstance().getContent().findTrainingDayByIdOrNull(dayId);
        editButton.setOnClickListener(v -> openEditScreen());
        showExercisesList();
        animateEditButton();

        // An empty day gets a hint pointing at the edit button
        if (trainingDay.exerciseList.size() == 0) {
            // Uses the same 500 ms delay as the edit button reveal, so the hand starts as the
            // button begins fading in.
            postDelayed(this::showTutorial, 500L);
        }
    }

    @Override
    protected void releaseResources() {

    }
}
