/*
 * Vertical, read-only list of a training day's exercises shown as ExerciseItem rows.
 * setTrainingDay stores the day and rebuilds the rows in list order. Each row's click passes its
 * exercise and index to the listener set through setExerciseClickListener.
 */
package com.meltetra.absexercisesathome.view.exercises.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.meltetra.absexercisesathome.model.content.Exercise;
import com.meltetra.absexercisesathome.model.content.TrainingDay;
import com.meltetra.absexercisesathome.view.exercises.item.ExerciseItem;

public class VExercisesList extends LinearLayout {

  private TrainingDay trainingDay;

  public VExercisesList(Context context) {
    super(context);
    init(context);
  }

  public VExercisesList(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public VExercisesList(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void init(Context context) {
    setOrientation(LinearLayout.VERTICAL);
    setLayoutParams(
      new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
      )
    );
  }

  /**
   * Removing all views first keeps a second setTrainingDay call from leaving the previous day's
   * rows in place.
   */
  private void rebuild() {
    removeAllViews();

    for (Exercise exercise : trainingDay.exerciseList) {
      addItem(exercise);
    }
  }

  private void addItem(Exercise exercise) {
    ExerciseItem view = new ExerciseItem(getContext());
    view.setExercise(exercise);

    // Read before addView, so it is the row's index: the first exercise gets 0 and the second gets
    // 1. The listener is checked on each click, so a listener set after rebuilding still receives
    // clicks.
    int pos = getChildCount();

    view.setOnClickListener((v) ->
    {
      if (clickListener != null) clickListener.onExerciseClicked(exercise, pos);
    });

    addView(view);
  }

  public void setExerciseClickListener(ExerciseClickListener clickListener) {
    this.clickListener = clickListener;
  }

  private ExerciseClickListener clickListener;

  public void setTrainingDay(TrainingDay trainingDay) {
    this.trainingDay = trainingDay;
    rebuild();
  }

  public interface ExerciseClickListener {
    /**
     * @param position    position of the clicked item in the list
     */
    void onExerciseClicked(Exercise exercise, int position);
  }
}
