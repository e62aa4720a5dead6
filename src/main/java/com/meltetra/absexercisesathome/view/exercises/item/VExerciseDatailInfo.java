/*
 * Full-size card that shows one exercise's title, HTML-formatted description and image, plus a
 * close button and a start button, used as one page of the horizontal exercise detail scroller.
 * Each constructor runs init, which sizes the card and adds overscroll to the description
 * scroller. The card holds no exercise itself. The adapter pushes text, image and click listeners
 * in through the public setters each time it binds a position.
 */
package com.meltetra.absexercisesathome.view.exercises.item;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.meltetra.absexercisesathome.GlideHelper;
import com.meltetra.absexercisesathome.R;
import com.meltetra.absexercisesathome.binding.BindView;
import com.meltetra.absexercisesathome.binding.ContentView;
import com.meltetra.absexercisesathome.controller.managers.SystemInfoManager;
import com.meltetra.absexercisesathome.view.base.BaseCustomView;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

@ContentView(R.layout.item_exercise_detail_info)
public class VExerciseDatailInfo extends BaseCustomView {

  @BindView(R.id.title)
  private TextView titleView;
  @BindView(R.id.subtitle)
  private TextView subtitleView;
  @BindView(R.id.close_button)
  private View closeButton;
  @BindView(R.id.start_button)
  private View startButton;
  @BindView(R.id.exercise_image)
  private ImageView exerciseImage;
  @BindView(R.id.subtitle_scroll_view)
  ScrollView subtitleScrollView;

  public VExerciseDatailInfo(@NonNull Context context) {
    super(context);
    init(context);
  }

  public VExerciseDatailInfo(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public VExerciseDatailInfo(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  /**
   * Sizes the card to 90% of screen width and 87.5% of screen height, for example 972 by 1680
   * pixels on a 1080 by 1920 screen. RecyclerView.LayoutParams is used because the card is a
   * RecyclerView item. This reads subtitleScrollView, so that bound view must already be set when
   * a constructor reaches this call.
   */
  private void init(Context context) {
    setLayoutParams(new RecyclerView.LayoutParams(
      (int) (SystemInfoManager.screenWidth * 0.9f),
      (int) (SystemInfoManager.screenHeight * 0.875f)
    ));
    OverScrollDecoratorHelper.setUpOverScroll(subtitleScrollView);
  }

  /**
   * Sets scaleX in both branches, because a recycled card that last showed a mirrored image would
   * otherwise stay mirrored. A null url loads the no_image_error drawable instead. A .gif url
   * loads as an animation and any other url as a static image, both with 6-pixel rounded corners.
   */
  public void loadImage(String url, boolean flipHorisontal) {
    if (flipHorisontal) {
      exerciseImage.setScaleX(-1);
    } else {
      exerciseImage.setScaleX(1);
    }
    if (url == null) {
      GlideHelper.with(getContext())
        .load(R.drawable.no_image_error)
        .into(exerciseImage);
      return;
    } else {
      RoundedCorners roundedCorners = new RoundedCorners(6);
      ((url.endsWith(".gif") ? GlideHelper.with(getContext())
        .asGif()
        .load(url) : GlideHelper.with(getContext())
        .load(url))
        .transform(roundedCorners))
        .into(exerciseImage);
    }
  }

  public void setCloseButtonClickListener(OnClickListener listener) {
    closeButton.setOnClickListener(listener);
  }

  public void setStartButtonClickListener(OnClickListener listener) {
    startButton.setOnClickListener(listener);
  }

  public void setStartButtonVisibility(int visibility) {
    startButton.setVisibility(visibility);
  }

  /**
   * Parses the string as HTML, so tags in the description appear as styled text instead of literal
   * markup.
   */
  public void setSubtitle(String subtitleString) {
    Spanned spanned = Html.fromHtml(subtitleString);
    subtitleView.setText(
      spanned
    );
  }

  public void setTitle(String text) {
    titleView.setText(text);
  }
}
