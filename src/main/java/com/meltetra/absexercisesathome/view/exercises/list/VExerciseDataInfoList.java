/*
 * Full-screen overlay that pages horizontally through a training day's exercise cards and fades in
 * and out over other content. setData builds the adapter. show attaches it to the scroller, fades
 * the overlay in and takes focus. hide fades the overlay out and fires hiddenEvent. The overlay
 * passes itself as the adapter's close listener, so the close button, a tap on the overlay outside
 * the cards and the back key all end in hide.
 */
package com.meltetra.absexercisesathome.view.exercises.list;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.meltetra.absexercisesathome.model.content.Exercise;
import com.meltetra.absexercisesathome.model.content.TrainingDay;
import com.meltetra.absexercisesathome.common.tools.events.EventTrigger;
import com.meltetra.absexercisesathome.view.base.BaseCustomView;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.yarolegovich.discretescrollview.DSVOrientation;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.transform.Pivot;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

public class VExerciseDataInfoList extends BaseCustomView implements android.view.View.OnClickListener {

  private TrainingDay trainingDay;
  private ExerciseDetailAdapter adapter;


  private DiscreteScrollView scrollView;
  public final EventTrigger hiddenEvent = new EventTrigger();


  public VExerciseDataInfoList(Context context) {
    super(context);
    init(context);
  }

  public VExerciseDataInfoList(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public VExerciseDataInfoList(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void init(Context context) {
    // Being focusable in touch mode lets show request focus, which is what makes back key events
    // reach dispatchKeyEvent.
    setFocusableInTouchMode(true);

    scrollView = new DiscreteScrollView(context);
    scrollView.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override
      public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // negative offsets let neighbouring cards overlap slightly
        outRect.left = -5;
        outRect.right = -5;
      }
    });
    scrollView.setOrientation(DSVOrientation.HORIZONTAL);
    // The centred card is drawn at full size, and cards moving away from the centre shrink toward
    // 92%, scaled about their vertical centre.
    scrollView.setItemTransformer(new ScaleTransformer.Builder()
      .setMaxScale(1)
      .setMinScale(0.92f)
      .setPivotY(Pivot.Y.CENTER)
      .build());


    // The overlay stays hidden until show is called.
    setVisibility(INVISIBLE);
    addView(scrollView);

    scrollView.setOverScrollEnabled(false);

    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    params.gravity = Gravity.CENTER;
    scrollView.setLayoutParams(params);
    this.setOnClickListener(this);
  }

  /**
   * hiddenEvent listeners run right after the fade starts, not when it ends. The view turns
   * INVISIBLE only after the 250 ms fade.
   */
  public void hide() {
    clearFocus();
    YoYo.with(Techniques.FadeOut)
      .duration(250).withListener(new AnimatorListenerAdapter() {

      @Override
      public void onAnimationEnd(Animator animation) {
        setVisibility(INVISIBLE);
      }
    })
      .playOn(this);
    hiddenEvent.runAll();
  }

  /**
   * Must run before show, which attaches the adapter made here. A later call creates a fresh
   * adapter, and the next show swaps it in.
   */
  public void setData(TrainingDay trainingDay, ExerciseDetailClickListener exerciseClickListener) {
    this.trainingDay = trainingDay;
    adapter = new ExerciseDetailAdapter(trainingDay, this, exerciseClickListener);
  }

  public void show() {

    // Setting the adapter only when it has changed keeps the current pages and scroll position
    // when the same data is shown again.
    if (scrollView.getAdapter() != adapter) scrollView.setAdapter(adapter);

    YoYo.with(Techniques.FadeIn)
      .duration(250)
      .playOn(this);
    setVisibility(VISIBLE);
    requestFocus();
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    // Acting only on key release and returning true keeps the back press from also reaching the
    // host.
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
      hide();
      return true;
    }
    return super.dispatchKeyEvent(event);
  }

  @Override
  public void onClick(View v) {
    hide();
  }

  public void setSelectedIndex(int index) {
    scrollView.scrollToPosition(index);
  }

  public interface ExerciseDetailClickListener {
    void onStartClicked(View v, Exercise clickedExercise);
  }

}
