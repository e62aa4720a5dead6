/*
 * Editor for custom training days. It works on the Content returned by a ContentEditor from
 * TrainingContentManager, with a horizontal program switcher above a reorderable list of day
 * cards. selectedProgramIndex, updated by the switcher, picks the program that the add, remove,
 * reset and swap actions act on. The cards are kept in step with that program's trainingDayList:
 * the list is changed and then the matching card is added, removed or animated. Done renames all
 * days through the editor before leaving, and Cancel leaves without that step.
 */
package com.meltetra.absexercisesathome.controller.fragments.custom.days;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meltetra.absexercisesathome.R;
import com.meltetra.absexercisesathome.binding.BindView;
import com.meltetra.absexercisesathome.binding.ClassName;
import com.meltetra.absexercisesathome.binding.ContentView;
import com.meltetra.absexercisesathome.controller.managers.FragmentNavigator;
import com.meltetra.absexercisesathome.controller.managers.training.ContentEditor;
import com.meltetra.absexercisesathome.controller.managers.training.ItemNamer;
import com.meltetra.absexercisesathome.controller.managers.training.TrainingContentManager;
import com.meltetra.absexercisesathome.engine.extensions.ArrayListE;
import com.meltetra.absexercisesathome.fragment.BaseFragment;
import com.meltetra.absexercisesathome.model.content.Content;
import com.meltetra.absexercisesathome.model.content.Exercise;
import com.meltetra.absexercisesathome.model.content.TrainingDay;
import com.meltetra.absexercisesathome.model.content.TrainingProgram;
import com.meltetra.absexercisesathome.settings.Preferences;
import com.meltetra.absexercisesathome.view.programm.ClickableProgramAdapter;
import com.meltetra.absexercisesathome.view.programm.VHorisontalListOfTrainingProgramms;
import com.meltetra.absexercisesathome.view.training_day.VEditDayList;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

@ContentView(R.layout.screen_edit_training_days)
@ClassName("Edit days")
public class EditTrainingDaysFragment extends BaseFragment {

    @BindView(R.id.horizontal_discrete_scroll_view)
    private VHorisontalListOfTrainingProgramms programSwitcher;
    @BindView(R.id.day_list)
    private VEditDayList dayList;
    @BindView(R.id.scrollView)
    private ScrollView scrollView;
    @BindView(R.id.add_rest)
    private TextView addRestButton;
    @BindView(R.id.add_day)
    private TextView addDayButton;
    @BindView(R.id.done_button)
    private View doneButton;
    @BindView(R.id.cancel_button)
    private View cancelButton;

    /**
     * Index into content.trainingProgramList for the program shown in the switcher; it starts at 0
     * until the switcher reports a change.
     */
    private int selectedProgramIndex;
    private ContentEditor contentEditor;
    private Content content;

    /**
     * Called when the switcher settles on an item. The chosen position is saved under the
     * CUSTOM_TRAINING key, the same key that ProgramChoiceFragment writes and that setupViews
     * reads back to restore the switcher.
     */
    private void onProgramSelected(RecyclerView.ViewHolder holder, int position) {
        selectedProgramIndex = position;

        if (currentProgram() != null) {
            // Update new program day list
            dayList.setTrainingProgram(currentProgram());

            Preferences.setTrainingProgramIndex("CUSTOM_TRAINING", position);
        }
    }

    /**
     * The id is taken before the day is added, and the name uses the list size after adding. For
     * example, a program with 4 days gets a fifth day named for position 5.
     */
    private void addDay(TrainingDay.Type type) {
        TrainingProgram program = currentProgram();
        if (program == null) {
            return;
        }
        TrainingDay day = new TrainingDay();
        day.id = ItemNamer.nextDayId(program);
        day.trainingProgram = program;
        day.type = type;
        program.trainingDayList.add(day);
        ItemNamer.nameDay(context.getResources(), day, program.trainingDayList.size());

        dayList.addDayCard(day);
    }

    /**
     * Clears completion on every day and on the program itself, then refreshes the switcher so its
     * preview reflects the reset.
     */
    private void resetProgram(TrainingProgram program) {
        for (TrainingDay day : program.trainingDayList) {
            resetDay(day);
        }
        program.completed = false;
        programSwitcher.getAdapter().notifyDataSetChanged();
    }


    private void removeDay(TrainingDay day) {
        TrainingProgram program = currentProgram();
        if (program == null) {
            return;
        }

        // The index is read before removal so that it still points at the card being removed.
        int index = program.trainingDayList.indexOf(day);
        program.trainingDayList.remove(day);
        dayList.removeCardAnimated(index);
    }

    private void confirmResetProgram(TrainingProgram program) {
        // false hides the delete button, so a program can only be reset from here.
        ProgramOptionsDialog dialog = new ProgramOptionsDialog(context, program.name.getLocaleString(), false);
        dialog.show();
        dialog.setOnResetListener(() -> resetProgram(program));

    }

    /**
     * Clears the day and each of its exercises. The card is found by the day's position in the
     * current program, so the day must belong to that program.
     */
    private void resetDay(TrainingDay day) {
        day.completed = false;
        for (Exercise exercise : day.exerciseList) {
            exercise.completed = false;
        }
        int index = currentProgram().trainingDayList.indexOf(day);
        dayList.getCardAt(index).setProgressWithAnimation(0);
    }

    private TrainingProgram currentProgram() {
        return content.trainingProgramList.get(selectedProgramIndex);
    }

    private void confirmRemoveDay(TrainingDay day) {

        ProgramOptionsDialog dialog = new ProgramOptionsDialog(context, day.name.getLocaleString(), true);
        dialog.show();
        dialog.setOnDeleteListener(() -> removeDay(day));
        dialog.setOnResetListener(() -> resetDay(day));
    }

    /**
     * Day names are regenerated, presumably to reflect their new order, before going back. Cancel
     * skips this step.
     */
    private void saveAndExit() {
        contentEditor.renameAllDays();
        FragmentNavigator.popBackStack();
    }

    @Override
    protected void setupViews() {
        // Prefixes the layout's labels with a plus sign; this runs on each setupViews, so it
        // builds on whatever text the buttons hold.
        addRestButton.setText("+ " + addRestButton.getText());
        addDayButton.setText("+ " + addDayButton.getText());

        contentEditor = TrainingContentManager.getInstance().createEditor();
        content = contentEditor.getContent();
        ClickableProgramAdapter adapter = new ClickableProgramAdapter(content.trainingProgramList);
        adapter.setClickCallback(program -> {
            confirmResetProgram(program);

        });
        programSwitcher.setAdapter(adapter);
        programSwitcher.addOnItemChangedListener(this::onProgramSelected);
        programSwitcher.scrollToPosition(Preferences.getTrainingProgramIndex("CUSTOM_TRAINING"));

        dayList.setContainerScrollView(scrollView);
        dayList.setItemClickListener(this::confirmRemoveDay);
        // Dragging a card swaps the same two positions in the current program's day list, so data
        // order follows the visible order.
        dayList.setOnViewSwapListener((fromView, from, toView, to) -> ArrayListE.swap(currentProgram().trainingDayList, from, to));
        addRestButton.setOnClickListener(view -> addDay(TrainingDay.Type.REST));
        addDayButton.setOnClickListener(view -> addDay(TrainingDay.Type.TRAINING));
        cancelButton.setOnClickListener(view -> FragmentNavigator.popBackStack());
        doneButton.setOnClickListener(view -> saveAndExit());

        YoYo.with(Techniques.FadeIn)
                .duration(300)
                .playOn(getView());
    }

    @Override
    protected void releaseResources() {
        // Nothing here
    }
}
