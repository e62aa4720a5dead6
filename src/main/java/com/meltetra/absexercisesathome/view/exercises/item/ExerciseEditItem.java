/*
 * Renders one exercise as a row of the editable exercise list, with a title, an image, a time and
 * count subtitle, a completion checkmark and a drag handle. setExercise stores the exercise and
 * calls bind, which fills every child view from it. bind is public so a list can re-render rows in
 * place after the exercise object changes. The subtitle comes from ExerciseItem.formatSubtitle, so
 * both row types format time and count the same way. Clicks go to the click_area child, not the
 * root view.
 */
package com.meltetra.absexercisesathome.view.exercises.item;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.meltetra.absexercisesathome.GlideHelper;
import com.meltetra.absexercisesathome.R;
import com.meltetra.absexercisesathome.binding.BindView;
import com.meltetra.absexercisesathome.binding.ContentView;
import com.meltetra.absexercisesathome.model.content.Exercise;
import com.meltetra.absexercisesathome.view.base.BaseCustomView;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

@ContentView(R.layout.item_edit_exercise)
public class ExerciseEditItem extends BaseCustomView {

  @BindView(R.id.title)
  private TextView titleView;
  @BindView(R.id.image)
  private ImageView imageView;
  @BindView(R.id.subtitle)
  private TextView subtitleView;
  @BindView(R.id.checkmark)
  private ImageView checkmarkView;
  @BindView(R.id.icon_drag)
  private View dragIconView;

  @BindView(R.id.click_area)
  private View clickArea;

  private Exercise exercise;

  public ExerciseEditItem(@NonNull Context context) {
    super(context);
    init(context);
  }

  private void init(Context context) {

  }

  /**
   * A true flag mirrors the image by setting scaleX to -1. A null url logs an error and leaves
   * whatever image was already shown. A url ending in .gif is loaded as an animated GIF and any
   * other url as a static image, both with a 6-pixel corner radius.
   */
  private void loadImage(String url, boolean flipHorisontal) {
    if (flipHorisontal) {
      imageView.setScaleX(-1);
    }
    if (url == null) {
      Log.e("MY", "set image url get null url!");
      return;
    } else {
      RoundedCorners roundedCorners = new RoundedCorners(6);

      ((url.endsWith(".gif") ? GlideHelper.with(getContext())
        .asGif()
        .load(url) : GlideHelper.with(getContext())
        .load(url))
        .transform(roundedCorners))
        .into(imageView);
    }
  }

  private void setCompleteStatus(boolean completed) {
    checkmarkView.setVisibility(completed ? View.VISIBLE : View.INVISIBLE);
  }

  private void setSubtitle(String subtitle) {
    subtitleView.setText(
      subtitle
    );
  }

  private void setTitle(String text) {
    titleView.setText(text);
  }

  /**
   * Reads the stored exercise, so setExercise must have run before this is called directly.
   */
  public void bind() {
    setTitle(
      exercise.name.getLocaleString()
    );
    loadImage(exercise.imageUrl, exercise.flipHorisontal);
    setSubtitle(ExerciseItem.formatSubtitle(exercise));
    setCompleteStatus(exercise.completed);
  }

  public View getDragIcon() {
    return dragIconView;
  }

  public void setExercise(Exercise exercise) {
    this.exercise = exercise;
    bind();
  }

  @Override
  public void setOnClickListener(OnClickListener l) {
    clickArea.setOnClickListener(l);
  }
}
