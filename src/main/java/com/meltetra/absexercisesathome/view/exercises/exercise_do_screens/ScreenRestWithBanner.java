/*
 * A rest screen between exercises. It has a countdown text with a progress bar, a small image of
 * the exercise, a banner container for the caller to fill, a scrolling list of upcoming exercises
 * centred on the selected one, and a popup for exercise details. The pause and play icons share
 * one internal listener that forwards to the caller's listener, so the caller can set it at any
 * time. setMaxTime sets the bar's range that later setTime calls fill. setTimeWithAnimation pulses
 * the timer and updates the text 120 ms later.
 */
package com.meltetra.absexercisesathome.view.exercises.exercise_do_screens;

import android.content.Context;
import android.graphics.Outline;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.meltetra.absexercisesathome.GlideHelper;
import com.meltetra.absexercisesathome.R;
import com.meltetra.absexercisesathome.binding.BindView;
import com.meltetra.absexercisesathome.binding.ContentView;
import com.meltetra.absexercisesathome.model.content.Exercise;
import com.meltetra.absexercisesathome.view.base.BaseCustomView;
import com.meltetra.absexercisesathome.view.exercises.VPopUpExerciseInfo;
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.List;
import java.util.Locale;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

@ContentView(R.layout.screen_rest_with_banner)
public class ScreenRestWithBanner extends BaseCustomView {

    @BindView(R.id.play_icon) private ImageView playIcon;
    @BindView(R.id.timer_text) private TextView timerText;
    @BindView(R.id.pause_icon) private ImageView pauseIcon;
    @BindView(R.id.image_small) private ImageView smallImage;
    @BindView(R.id.done_button) private View doneButton;
    @BindView(R.id.progress_bar) private RoundCornerProgressBar progressBar;
    @BindView(R.id.pop_up_exercise_info) private VPopUpExerciseInfo popUpInfo;
    @BindView(R.id.big_banner_container) private FrameLayout bannerContainer;
    @BindView(R.id.next_exercises_container) private ViewGroup nextExercisesContainer;
    @BindView(R.id.scroll_view_next_exercises) private ScrollView scrollView;

    private OnClickListener pauseClickListener;
    /**
     * Forwards to whatever listener is current when the click happens. Clicks before
     * setOnPauseButtonClickListener do nothing.
     */
    private OnClickListener innerClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (pauseClickListener != null)
                pauseClickListener.onClick(v);
        }
    };

    public ScreenRestWithBanner(@NonNull Context context) {
        super(context);
        init(context);
    }

    public void pulseTimer() {
        YoYo.with(Techniques.Pulse).duration(300).playOn(timerText);
    }

    /**
     * Called from the constructor, so the bound views must already be present.
     */
    protected void init(Context context) {
        OverScrollDecoratorHelper.setUpOverScroll(scrollView);

        // Both icons stay hidden until setPaused or setPauseIconVisible is called.
        playIcon.setVisibility(View.INVISIBLE);
        pauseIcon.setVisibility(View.INVISIBLE);
        pauseIcon.setOnClickListener(innerClickListener);
        playIcon.setOnClickListener(innerClickListener);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            progressBar.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {

                    // The outline is computed on each query from the bar's current size and
                    // radius, so it follows later size changes.
                    outline.setRoundRect(0, 0, progressBar.getWidth(), progressBar.getHeight(), progressBar.getRadius());
                }
            });
    }

    /**
     * The popup is filled before it is shown, so it never fades in with stale content.
     */
    public void showExerciseInfo(Exercise exercise) {
        popUpInfo.setExercise(exercise);
        popUpInfo.show();
    }

    public void loadImage(final String imageLink, boolean horizontalFlip) {
        // A null link only logs and returns, so the previously loaded image stays.
        if (imageLink == null) {
            Log.e("MY", "set image url get null url!");
            return;
        }

        // The ".gif" suffix check is case-sensitive and picks GIF decoding. In either case the
        // result gets 2 px rounded corners, and a scaleX of -1 then mirrors the view horizontally.
        RoundedCorners corners = new RoundedCorners(2);
        (imageLink.endsWith(".gif")
                ? GlideHelper.with(getContext()).asGif().load(imageLink)
                : GlideHelper.with(getContext()).load(imageLink)
        )
                .transform(corners)
                .into(smallImage);

        // преобразования

        smallImage.setScaleX(horizontalFlip ? -1f : 1f);
    }

    /**
     * The selectedExercise is matched by identity and must be in the list, otherwise selectedItem stays
     * null and setBold throws.
     */
    public void showNextExercises(List<Exercise> exercises, @NonNull Exercise selectedExercise) {
        // Clears all rows from any previous call, including the spacer view added below.
        nextExercisesContainer.removeAllViews();
        NextExerciseItem selectedItem = null;
        View selectedView = null;
        // This flag turns false on the selected exercise before its own check is set, so checks
        // only show on completed exercises above it. For example, with A(completed), B(selected,
        // completed) and C(completed), only A gets a check.
        boolean beforeSelected = true;

        for (Exercise exercise : exercises) {
            NextExerciseItem exerciseItem = new NextExerciseItem(getContext());
            if (exercise == selectedExercise) {
                selectedView = selectedItem = exerciseItem;
                beforeSelected = false;
            }
            exerciseItem.setExerciseName(exercise.name.getLocaleString());
            exerciseItem.setCheckIconVisible((exercise.completed && beforeSelected));
            exerciseItem.setArrowIconVisible(exercise == selectedExercise);
            // When both time and count are positive the count text wins because it is set second.
            // When neither is positive the text stays blank.
            if (exercise.time > 0)
                exerciseItem.setTime(exercise.time);
            if (exercise.count > 0)
                exerciseItem.setCount(exercise.count);
            nextExercisesContainer.addView(exerciseItem);
        }

        selectedItem.setBold(true);

        View finalSelectedView = selectedView;
        // Posted so the scroll view has been laid out and getHeight is real. The half-height
        // spacer lets even the last row scroll up to the middle.
        scrollView.post(() -> {
            View view = new View(getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(1, scrollView.getHeight() / 2));
            nextExercisesContainer.addView(view);

            // Posted again so the spacer is laid out before scrolling. The scroll puts the
            // selected row's bottom at the vertical centre. For example, with a height of 800 and
            // a bottom of 1000, it scrolls to 600.
            scrollView.post(() -> scrollView.scrollTo(0, finalSelectedView.getBottom() - scrollView.getHeight() / 2));
        });
    }

    /**
     * Paused shows the play icon and hides the pause icon; not paused does the opposite.
     */
    public void setPaused(boolean paused) {
        pauseIcon.setVisibility(paused ? View.INVISIBLE : View.VISIBLE);
        playIcon.setVisibility(paused ? View.VISIBLE : View.INVISIBLE);
    }

    public FrameLayout getBannerContainer() {
        return bannerContainer;
    }

    public void setExerciseImageClickListener(OnClickListener listener){
        smallImage.setOnClickListener(listener);
    }

    /**
     * Sets the bar's full value. Later setTime calls fill the bar as a fraction of it.
     */
    public void setMaxTime(float seconds) {
        progressBar.setMax(seconds);
    }

    public void setOnDoneClickListener(OnClickListener listener) {
        doneButton.setOnClickListener(listener);
    }

    public void setOnPauseButtonClickListener(OnClickListener listener) {
        this.pauseClickListener = listener;
    }

    public void setPauseIconVisible(boolean value) {
        pauseIcon.setVisibility(value ? View.VISIBLE : View.INVISIBLE);
    }

    public void setTime(float seconds) {
        int totalSeconds = (int) seconds;
        int ss = totalSeconds % 60;
        int mm = totalSeconds / 60;
        timerText.setText(String.format(Locale.ENGLISH, "%02d:%02d", mm, ss));
        // The bar gets the exact float while the text is truncated. For example, 65.5 shows
        // "01:05".
        progressBar.setProgress(seconds);
    }

    public void setTimeWithAnimation(float seconds) {
        pulseTimer();
        // The 300 ms pulse starts first and the text changes 120 ms in, mid-pulse. Each call
        // schedules its own update.
        postDelayed(() -> setTime(seconds), 120);
    }
}
