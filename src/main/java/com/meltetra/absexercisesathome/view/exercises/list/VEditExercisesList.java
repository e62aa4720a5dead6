/*
 * Editable list of a training day's exercises that can be reordered by dragging, built on
 * DragLinearLayout. setTrainingDay stores the day and rebuilds one ExerciseEditItem per exercise.
 * addExercise appends a row, fades it in and registers its drag icon as the drag handle.
 * refreshItems re-renders the existing rows in place, and animateRemoveAt collapses a row before
 * taking it out of the layout.
 */
package com.meltetra.absexercisesathome.view.exercises.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.meltetra.absexercisesathome.model.content.Exercise;
import com.meltetra.absexercisesathome.model.content.TrainingDay;
import com.meltetra.absexercisesathome.util.animation.CollapseAnimation;
import com.meltetra.absexercisesathome.view.exercises.item.ExerciseEditItem;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.jmedeisis.draglinearlayout.DragLinearLayout;

public class VEditExercisesList extends DragLinearLayout {

  private TrainingDay trainingDay;

  public VEditExercisesList(Context context) {
    super(context);
    init(context);
  }

  public VEditExercisesList(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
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

  private void rebuildList() {
    removeAllViews();

    for (Exercise exercise : trainingDay.exerciseList) {
      addExercise(exercise);
    }
  }

  public void refreshItems() {
    for (int i = 0; i < getChildCount(); i++) {
      if (getChildAt(i) instanceof ExerciseEditItem) {
        ((ExerciseEditItem) getChildAt(i)).bind();
      }
    }
  }

  /**
   * getChildAt gives null for a position out of range, and that ends the call. The row stays a
   * child during the 300 ms collapse and is removed only in the end action, so getChildCount still
   * counts it until then.
   */
  public void animateRemoveAt(int pos) {
    View viewToDelete = getChildAt(pos);
    if (viewToDelete == null) return;

    CollapseAnimation animation = new CollapseAnimation();
    animation.setDuration(300);
    animation.setEndAction(() -> removeView(viewToDelete));
    animation.collapse(viewToDelete);
  }

  public void addExercise(Exercise exercise) {
    ExerciseEditItem view = new ExerciseEditItem(getContext());
    view.setExercise(exercise);

    // Read before addView, so it equals the new row's index: the third row added gets 2. The value
    // is fixed in the listener and does not follow later drags or removals.
    int pos = getChildCount();

    view.setOnClickListener((v) ->
    {
      if (clickListener != null) clickListener.onExerciseClicked(exercise, pos);
    });

    addView(view);
    setViewDraggable(view, view.getDragIcon());
    YoYo.with(Techniques.FadeIn)
      .duration(300)
      .playOn(view);
  }

  public void setExerciseClickListener(EditExerciseClickListener clickListener) {
    this.clickListener = clickListener;
  }

  private EditExerciseClickListener clickListener;

  public void setTrainingDay(TrainingDay trainingDay) {
    this.trainingDay = trainingDay;
    rebuildList();
  }

  public interface EditExerciseClickListener {
    /**
     * @param position    position the item had in the list when it was added
     */
    void onExerciseClicked(Exercise exercise, int position);
  }
}
