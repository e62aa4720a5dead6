/*
 * Pop-up result fragment that lists every exercise from the shared TrainingContentManager catalog.
 * Tapping one sets it as the fragment result and closes the fragment. EditExercisesFragment opens
 * it and receives the result in its addExercise callback.
 */
package com.meltetra.absexercisesathome.controller.fragments.training.edit;

import com.meltetra.absexercisesathome.R;
import com.meltetra.absexercisesathome.controller.managers.training.TrainingContentManager;
import com.meltetra.absexercisesathome.binding.BindView;
import com.meltetra.absexercisesathome.binding.ClassName;
import com.meltetra.absexercisesathome.binding.ContentView;
import com.meltetra.absexercisesathome.fragment.ResultFragment;
import com.meltetra.absexercisesathome.model.content.Exercise;
import com.meltetra.absexercisesathome.view.exercises.list.VChoseExerciseList;

@ContentView(R.layout.screen_chose_exercise)
@ClassName("Chose exercise")
public class ChoseExerciseFragment extends ResultFragment<Exercise> {
    @BindView(R.id.chose_exercise_list)
    private VChoseExerciseList exerciseList;

    /**
     * The result is set before close(), so the caller receives the exercise before the fragment is
     * closed.
     */
    private void onExerciseChosen(Exercise exercise) {
        setResult(exercise);
        close();
    }

    @Override
    protected void setupViews() {
        // The list is the whole catalog from the manager, not the exercises of the day being
        // edited.
        exerciseList.setExercises(TrainingContentManager.getInstance().getExercises());

        // Each tap goes through onExerciseChosen, which sets the result and closes.
        exerciseList.setExerciseClickListener(this::onExerciseChosen);
    }

    @Override
    protected void releaseResources() {

    }
}
