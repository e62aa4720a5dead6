/*
 * Renders one exercise as a read-only row with a title, an image, a subtitle, a completion
 * checkmark and an optional plus icon. It also holds the subtitle formatter that ExerciseEditItem
 * calls. setExercise fills each child view straight from the exercise and keeps no reference to
 * it, so re-rendering needs another setExercise call.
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
import com.meltetra.absexercisesathome.util.TimeUtils;
import com.meltetra.absexercisesathome.view.base.BaseCustomView;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

@ContentView(R.layout.item_exercise)
public class ExerciseItem extends BaseCustomView {

  @BindView(R.id.title)
  private TextView titleView;
  @BindView(R.id.image)
  private ImageView imageView;
  @BindView(R.id.subtitle)
  private TextView subtitleView;
  @BindView(R.id.checkmark)
  private ImageView checkmarkView;
  @BindView(R.id.plus_icon)
  private View plusIconView;

  public ExerciseItem(@NonNull Context context) {
    super(context);
    init(context);
  }

  private void init(Context context) {

  }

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

  /**
   * INVISIBLE rather than GONE keeps the checkmark's space, so titles line up whether or not an
   * item is complete.
   */
  private void setCompleteStatus(boolean completed) {
    checkmarkView.setVisibility(completed ? View.VISIBLE: View.INVISIBLE);
  }

  private void setSubtitle(String subtitle) {
    subtitleView.setText(
      subtitle
    );
  }

  private void setTitle(String text) {
    titleView.setText(text);
  }

  public void setExercise(Exercise exercise) {
    setTitle(
      exercise.name.getLocaleString()
    );
    loadImage(exercise.imageUrl, exercise.flipHorisontal);
    setSubtitle(ExerciseItem.formatSubtitle(exercise));
    setCompleteStatus(exercise.completed);
  }

  /**
   * This is also INVISIBLE rather than GONE, so hiding the icon does not shift the row's layout.
   */
  public void setPlusIconVisible(boolean visible) {
    plusIconView.setVisibility(
      visible ?
        View.VISIBLE :
        View.INVISIBLE
    );
  }

  /**
   * Builds the subtitle from the time and the count, skipping each part that is zero or negative
   * and separating the two with two spaces. For time 0 and count 15 the result is "x 15". With
   * both at zero it is an empty string.
   */
  static String formatSubtitle(Exercise exercise) {
    String result = "";
    if (exercise.time > 0) {
      result += TimeUtils.formatMinutes((int) exercise.time);
      result += "  ";
    }

    if (exercise.count > 0) {
      result += "x " + exercise.count;
    }
    return result;
  }
}
