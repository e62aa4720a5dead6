/*
 * Editor for one training day, whose id arrives as the fragment data. The day is taken from the
 * content of a ContentEditor. Each handler changes the model list trainingDay.exerciseList first
 * and then tells VEditExercisesList, so the two stay in the same order. Tapping an item opens a
 * ValuePickerDialog to change count and time or delete the exercise; dragging swaps entries; the
 * add row opens ChoseExerciseFragment and appends a copy of the chosen exercise. Done renames the
 * day's exercises through the editor and pops the screen; cancel pops without calling the editor.
 */
package com.meltetra.absexercisesathome.controller.fragments.training.edit;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meltetra.absexercisesathome.R;
import com.meltetra.absexercisesathome.controller.managers.FragmentNavigator;
import com.meltetra.absexercisesathome.controller.managers.training.ContentEditor;
import com.meltetra.absexercisesathome.controller.managers.training.ItemNamer;
import com.meltetra.absexercisesathome.controller.managers.training.TrainingContentManager;
import com.meltetra.absexercisesathome.engine.extensions.ArrayListE;
import com.meltetra.absexercisesathome.binding.BindView;
import com.meltetra.absexercisesathome.binding.ClassName;
import com.meltetra.absexercisesathome.binding.ContentView;
import com.meltetra.absexercisesathome.fragment.BaseFragment;
import com.meltetra.absexercisesathome.model.content.Exercise;
import com.meltetra.absexercisesathome.model.content.TrainingDay;
import com.meltetra.absexercisesathome.util.Assert;
import com.meltetra.absexercisesathome.util.SerializationUtils;
import com.meltetra.absexercisesathome.view.exercises.list.VEditExercisesList;
import com.meltetra.absexercisesathome.view.training_day.VTrainingDayInfo;

@ContentView(R.layout.screen_edit_day_exercises)
@ClassName("Edit exercises")
public class EditExercisesFragment extends BaseFragment<String> {
    @BindView(R.id.training_day_info_top_card)
    private VTrainingDayInfo trainingDayInfo;
    @BindView(R.id.exercises_list)
    private VEditExercisesList exercisesList;
    @BindView(R.id.add_exercise)
    private TextView addExerciseView;
    @BindView(R.id.done_button)
    private View doneButton;
    @BindView(R.id.cancel_button)
    private View cancelButton;
    @BindView(R.id.scroll_view)
    private ScrollView scrollView;

    /**
     * Created in setupViews; trainingDay is looked up in this editor's content, so all edits go to
     * that day.
     */
    private ContentEditor contentEditor;

    private TrainingDay trainingDay;

    private void editExercise(Exercise exercise, int exerciseIndex) {
        ValuePickerDialog dialog = new ValuePickerDialog(context, exercise.name.getLocaleString());
        dialog.setOnDeleteListener(() -> removeExercise(exercise));

        // A picker row is added only for a value above zero. An exercise with count 12 and time 0
        // gets only a count picker; its dialog time stays -1, so save leaves time at 0.
        if (exercise.time > 0) {
            dialog.setTime((int) exercise.time);
        }
        if (exercise.count > 0) {
            dialog.setCount(exercise.count);
        }

        dialog.setOnSaveListener(() -> {
            // The dialog reports -1 for a value that had no picker, and these guards keep such a
            // field unchanged.
            if (dialog.getCount() > 0) {
                exercise.count = dialog.getCount();
            }
            if (dialog.getTime() > 0) {
                exercise.time = dialog.getTime();
            }

            // The fields were changed in place, so the list only needs to redraw its existing
            // items.
            exercisesList.refreshItems();
        });

        dialog.show();
    }

    private void addExercise(Exercise fromExercise) {
        // A null result from the picker pop-up is ignored.
        if (fromExercise == null) {
            return;
        }

        // Copies the exercise, so later count or time edits in this day do not change the chosen
        // exercise object.
        Exercise exercise = SerializationUtils.deepCopy(fromExercise);

        // The copy is bound to this day before an id is taken for it; the assert then requires the
        // new id to differ from the source exercise's id.
        exercise.id = ItemNamer.nextExerciseId(exercise.trainingDay = trainingDay);
        Assert.check(!exercise.id.equals(fromExercise.id));

        // Added before naming, so the size passed to nameExercise is the new exercise's 1-based
        // position; with 3 existing exercises it gets 4.
        trainingDay.exerciseList.add(exercise);

        ItemNamer.nameExercise(
                context.getResources(), exercise, trainingDay.exerciseList.size());

        exercisesList.addExercise(exercise);
    }

    private void removeExercise(Exercise exercise) {
        // The index is read before removal because animateRemoveAt needs the old position; after
        // remove, indexOf would no longer find the exercise.
        int index = trainingDay.exerciseList.indexOf(exercise);

        trainingDay.exerciseList.remove(exercise);

        exercisesList.animateRemoveAt(index);
    }

    private void openExercisePicker() {
        ChoseExerciseFragment fragment = new ChoseExerciseFragment();
        // The chosen exercise comes back through addExercise.
        FragmentNavigator.getInstance().showPopUp(fragment, this::addExercise);
    }

    private void saveAndClose() {
        // Renaming runs before the pop, while trainingDay is still the editor's day.
        this.contentEditor.renameDayExercises(trainingDay);

        FragmentNavigator.popBackStack();
    }

    @Override
    protected void setupViews() {
        addExerciseView.setText("+ " + addExerciseView.getText());

        String dayId = getData();
        contentEditor = TrainingContentManager.getInstance().createEditor();
        trainingDay = contentEditor.getContent().findTrainingDayByIdOrNull(dayId);

        trainingDayInfo.setTrainingDay(trainingDay);

        exercisesList.setContainerScrollView(scrollView);
        exercisesList.setTrainingDay(trainingDay);
        exercisesList.setExerciseClickListener(this::editExercise);
        exercisesList.setOnViewSwapListener(
                (fromView, fromIndex, toView, toIndex) -> ArrayListE.swap(trainingDay.exerciseList, fromIndex, toIndex));

        addExerciseView.setOnClickListener(v -> openExercisePicker());
        doneButton.setOnClickListener(v -> saveAndClose());
        // Leaves without calling the editor, so renameDayExercises does not run.
        cancelButton.setOnClickListener(v -> FragmentNavigator.popBackStack());
    }

    @Override
    protected void releaseResources() {

    }
}
