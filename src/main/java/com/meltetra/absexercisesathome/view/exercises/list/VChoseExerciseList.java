/*
 * Vertical list of ExerciseItem rows, each with its plus icon shown, from which the user picks an
 * exercise. A tap on a row passes that row's exercise to the Action set through
 * setExerciseClickListener.
 */
package com.meltetra.absexercisesathome.view.exercises.list;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.meltetra.absexercisesathome.functional.Action;
import com.meltetra.absexercisesathome.model.content.Exercise;
import com.meltetra.absexercisesathome.view.custom.MyLinearLayout;
import com.meltetra.absexercisesathome.view.exercises.item.ExerciseItem;

import java.util.List;

public class VChoseExerciseList extends MyLinearLayout {

  private Action<Exercise> clickListener;

  public VChoseExerciseList(Context context) {
    super(context);
    init();
  }

  public VChoseExerciseList(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  private void init() {
    setOrientation(LinearLayout.VERTICAL);
  }

  private void dispatchClick(Exercise exercise) {
    if (clickListener != null) clickListener.run(exercise);
  }


  /**
   * Each row is posted with a delay of 10 ms times its index, so five exercises appear at 0, 10,
   * 20, 30 and 40 ms. Existing children are not removed, so another call adds rows after them.
   */
  public void setExercises(List<Exercise> exerciseList) {
    for (int i = 0; i < exerciseList.size(); i++) {
      Exercise exercise = exerciseList.get(i);
      // items are added one after another with a short delay
      postDelayed(() -> {
        ExerciseItem view = new ExerciseItem(getContext());
        view.setExercise(exercise);
        view.setPlusIconVisible(true);
        addView(view);
        view.setOnClickListener(v -> dispatchClick(exercise));
      }, 10 * (i));
    }
  }

  public void setExerciseClickListener(Action<Exercise> clickListener) {
    this.clickListener = clickListener;
  }
}
