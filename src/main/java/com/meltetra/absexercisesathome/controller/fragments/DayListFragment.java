/*
 * The training-day screen. A horizontal carousel picks a training program from the Content data,
 * and a vertical list shows that program's days. When the program changes, the chosen index is
 * saved per screen title, the days fade in starting near the first uncompleted day, and the scroll
 * view jumps to that card. Tapping a day opens a screen chosen by its type, and days on the
 * custom-training title open the custom editor by id.
 */
package com.meltetra.absexercisesathome.controller.fragments;

import android.view.View;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import com.meltetra.absexercisesathome.R;
import com.meltetra.absexercisesathome.binding.BindView;
import com.meltetra.absexercisesathome.binding.ClassName;
import com.meltetra.absexercisesathome.binding.ContentView;
import com.meltetra.absexercisesathome.controller.fragments.exercises.ExercisesListFragment;
import com.meltetra.absexercisesathome.controller.fragments.training.edit.CustomTrainingFragment;
import com.meltetra.absexercisesathome.controller.managers.FragmentNavigator;
import com.meltetra.absexercisesathome.fragment.BaseFragment;
import com.meltetra.absexercisesathome.model.content.Content;
import com.meltetra.absexercisesathome.model.content.TrainingDay;
import com.meltetra.absexercisesathome.model.content.TrainingProgram;
import com.meltetra.absexercisesathome.settings.Preferences;
import com.meltetra.absexercisesathome.util.animation.StaggeredFadeIn;
import com.meltetra.absexercisesathome.view.programm.TrainingProgramAdapter;
import com.meltetra.absexercisesathome.view.programm.VHorisontalListOfTrainingProgramms;
import com.meltetra.absexercisesathome.view.training_day.VDayList;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

@ContentView(R.layout.screen_training_days)
@ClassName("Day list")
public class DayListFragment extends BaseFragment<Content> {
    @BindView(R.id.day_list)
    private VDayList dayList;
    @BindView(R.id.horizontal_discrete_scroll_view)
    private VHorisontalListOfTrainingProgramms horizontalProgramList;
    @BindView(R.id.scrollView)
    private ScrollView scrollView;

    @Override
    public void setupViews() {
        // Taps on a day card are sent to onDayClicked; the position is ignored.
        dayList.setCardItemClickListener((item, position) -> onDayClicked(item));
        dayList.setScrollView(scrollView);
        // The listener is added before the adapter is set and the saved position restored, so
        // restoring the position can also refresh the day list.
        horizontalProgramList.addOnItemChangedListener(this::onProgramChanged);
        horizontalProgramList.setAdapter(new TrainingProgramAdapter(getData().trainingProgramList));
        // The last chosen program is saved under this fragment's title, so different titles keep
        // separate choices.
        horizontalProgramList.scrollToPosition(Preferences.getTrainingProgramIndex(getTitle()));
        YoYo.with(Techniques.FadeIn).duration(300L).playOn(horizontalProgramList);
    }

    private void onProgramChanged(RecyclerView.ViewHolder holder, int cardPosition) {
        Preferences.setTrainingProgramIndex(getTitle(), cardPosition);
        // cardPosition indexes trainingProgramList directly and must be within its size.
        TrainingProgram currentTrainingProgram = getData().trainingProgramList.get(cardPosition);
        dayList.setTrainingProgram(getData().trainingProgramList.get(cardPosition));
        int firstNotCompletedDayIndex = currentTrainingProgram.getFirstNonCompletedTrainingDayIndexOrZero();
        // For example, if the first uncompleted day is 3, this is 2. If it is 0 (no day done, or
        // the helper's fallback), this is -1.
        int lastCompletedDayIndex = firstNotCompletedDayIndex - 1;
        // Appear elements with fade in animation
        // This animation detect cards which had been opened and start animation from them
        dayList.setVisibility(View.INVISIBLE);
        // Posted so the work runs later on the UI thread, after the list has taken the new
        // program. The list stays invisible until then, and the card position read below is from
        // that later point.
        scrollView.post(() -> {
            dayList.setVisibility(View.VISIBLE);
            StaggeredFadeIn staggeredFadeIn = new StaggeredFadeIn();
            staggeredFadeIn.setDuration(300);
            staggeredFadeIn.setDelayStep(40);
            // The staggered animation starts from the last completed day's card, 40 ms apart per
            // step and 300 ms each.
            staggeredFadeIn.animateChildrenFrom(dayList, lastCompletedDayIndex);

            View openedCard = dayList.getCardAt(
                    lastCompletedDayIndex > 0 ? lastCompletedDayIndex : 0);

            // No card at that index means there is nowhere to scroll, so the list keeps its
            // current scroll.
            if(openedCard == null)
                return;

            int newY = (int) openedCard.getY();
            // Scrolls vertically so the card's top is at the top of the scroll view.
            scrollView.scrollTo(0, newY);
        });
    }

    private void openCustomTraining(TrainingDay item) {
        CustomTrainingFragment customTrainingFragment = new CustomTrainingFragment();
        // Only the day's id is passed, not the whole TrainingDay.
        customTrainingFragment.setData(item.id);
        FragmentNavigator.navigateTo(customTrainingFragment, true);
    }

    private void onDayClicked(TrainingDay item) {
        // On the custom-training title, training days go to the editor; rest and text days still
        // fall through to the normal screens.
        if(item.type == TrainingDay.Type.TRAINING && getTitle().equals("CUSTOM_TRAINING")) {
            openCustomTraining(item);
            return;
        }

        BaseFragment nextFragment;
        if (item.type == TrainingDay.Type.TRAINING)
            nextFragment = new ExercisesListFragment();
        else if (item.type == TrainingDay.Type.REST)
            nextFragment = new DayRestFragment();
        else if (item.type == TrainingDay.Type.TEXT)
            nextFragment = new DayTextFragment();
        else
            throw new RuntimeException("Unexpected training day type");

        // The chosen screen gets the whole TrainingDay, and navigation adds it to the back stack.
        nextFragment.setData(item);
        FragmentNavigator.navigateTo(nextFragment, true);
    }

    @Override
    protected void releaseResources() {
    }
}
