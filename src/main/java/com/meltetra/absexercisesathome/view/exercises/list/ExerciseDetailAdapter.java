/*
 * RecyclerView adapter that turns each exercise of a training day into one VExerciseDatailInfo
 * page. Pages are created bare in onCreateViewHolder and filled in onBindViewHolder.
 * onBindViewHolder also wires the shared close listener and a start listener tied to that page's
 * exercise.
 */
package com.meltetra.absexercisesathome.view.exercises.list;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meltetra.absexercisesathome.model.content.Exercise;
import com.meltetra.absexercisesathome.model.content.TrainingDay;
import com.meltetra.absexercisesathome.view.exercises.item.VExerciseDatailInfo;

class ExerciseDetailAdapter extends RecyclerView.Adapter {
  private TrainingDay trainingDay;
  private View.OnClickListener closeListener;
  private VExerciseDataInfoList.ExerciseDetailClickListener exerciseClickListener;

  public ExerciseDetailAdapter(TrainingDay trainingDay, View.OnClickListener closeListener, VExerciseDataInfoList.ExerciseDetailClickListener exerciseClickListener) {
    this.trainingDay = trainingDay;
    this.closeListener = closeListener;
    this.exerciseClickListener = exerciseClickListener;
  }

  @Override
  public int getItemCount() {
    // Reads the list size on each call, so the page count follows the training day's exercise
    // list.
    return trainingDay.exerciseList.size();
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    // The cast holds because onCreateViewHolder only ever returns a DetailViewHolder.
    DetailViewHolder detailHolder = (DetailViewHolder) holder;
    Exercise exercise = trainingDay.exerciseList.get(position);

    VExerciseDatailInfo exerciseDetailView = detailHolder.detailView;
    exerciseDetailView.setTitle(exercise.name.getLocaleString());
    exerciseDetailView.setSubtitle(exercise.description.getLocaleString());
    exerciseDetailView.loadImage(exercise.imageUrl, exercise.flipHorisontal);
    exerciseDetailView.setCloseButtonClickListener(closeListener);
    // The lambda captures this position's exercise, so the start button on a reused view reports
    // the exercise it was last bound to.
    exerciseDetailView.setStartButtonClickListener(v -> exerciseClickListener.onStartClicked(v, exercise));
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    VExerciseDatailInfo view = new VExerciseDatailInfo(parent.getContext());
    return new DetailViewHolder(view);
  }

  class DetailViewHolder extends RecyclerView.ViewHolder {
    public VExerciseDatailInfo detailView;

    public DetailViewHolder(VExerciseDatailInfo detailView) {
      super(detailView);
      this.detailView = detailView;
    }
  }
}
