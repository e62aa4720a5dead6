/*
 * Main screen while doing an exercise, showing its image, title, HTML description, time text,
 * count text and pause controls. setMode picks one of three layouts: TIMER shows the progress bar,
 * TEMPO shows the tempo slider with counter info, and STATIC shows a full bar with counter info
 * and the pause icon hidden. The stored mode also changes how setPaused and setCount behave, so
 * setMode should come before them. Clicks on the pause icon, the play icon and the image overlay
 * all forward to one caller listener. setTimeWithAnimation fades out a copy of the time text and
 * pulses the real one, then sets the new time 120 ms later.
 */
package com.meltetra.absexercisesathome.view.exercises.exercise_do_screens;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Outline;
import android.graphics.Point;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.meltetra.absexercisesathome.GlideHelper;
import com.meltetra.absexercisesathome.R;
import com.meltetra.absexercisesathome.ViewAnimators;
import com.meltetra.absexercisesathome.binding.BindView;
import com.meltetra.absexercisesathome.binding.ContentView;
import com.meltetra.absexercisesathome.controller.managers.SystemInfoManager;
import com.meltetra.absexercisesathome.util.Logger;
import com.meltetra.absexercisesathome.util.TimeUtils;
import com.meltetra.absexercisesathome.view.base.ViewUtils;
import com.meltetra.absexercisesathome.view.FontTextView;
import com.meltetra.absexercisesathome.view.base.BaseCustomView;
import com.meltetra.absexercisesathome.view.exercises.tempo_slider.VTempoSlider;
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

@ContentView(R.layout.exercise_do)
public class VExerciseDo extends BaseCustomView {

    /**
     * TIMER counts time on the bar, TEMPO drives the slider, and STATIC shows a count with a full
     * bar.
     */
    public enum Mode {TIMER, TEMPO, STATIC}

    @BindView(R.id.image) private ImageView imageView;
    @BindView(R.id.title) private TextView titleView;
    @BindView(R.id.subtitle) private TextView subtitleView;
    @BindView(R.id.time_text) private FontTextView timeText;
    @BindView(R.id.play_icon) private ImageView playIcon;
    @BindView(R.id.count_text) private TextView countText;
    @BindView(R.id.pause_icon) private ImageView pauseIcon;
    @BindView(R.id.done_button) private View doneButton;
    @BindView(R.id.progress_bar) private RoundCornerProgressBar progressBar;
    @BindView(R.id.tempo_slider) private VTempoSlider tempoSlider;
    @BindView(R.id.image_container) private ViewGroup imageContainer;
    @BindView(R.id.scroll_container) private ViewGroup scrollContainer;
    @BindView(R.id.pause_icon_image_overlay) private View pauseIconOverlay;
    @BindView(R.id.counter_info_text) private TextView counterInfoText;

    /**
     * TIMER is only the stored default. The constructor never calls setMode, so the views keep
     * their layout visibilities until it is called.
     */
    private Mode mode = Mode.TIMER;

    private OnClickListener pauseClickListener;
    private OnClickListener innerClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (pauseClickListener != null)
                pauseClickListener.onClick(v);
        }
    };

    public VExerciseDo(@NonNull Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        playIcon.setVisibility(View.INVISIBLE);
        pauseIcon.setVisibility(View.INVISIBLE);
        pauseIcon.setOnClickListener(innerClickListener);
        playIcon.setOnClickListener(innerClickListener);
        // The overlay over the image forwards too, so tapping the paused image triggers the same
        // listener as the icons.
        pauseIconOverlay.setOnClickListener(innerClickListener);

        // Makes the image container square at 95% of the screen width. For example, a width of
        // 1080 gives 1026 by 1026.
        imageContainer.getLayoutParams().width = (int) (SystemInfoManager.screenWidth * 0.95f);
        imageContainer.getLayoutParams().height = (int) (SystemInfoManager.screenWidth * 0.95f);

        countText.setText("");
        timeText.setText("");

        // Both texts stay GONE until setCount or setTime makes them visible.
        countText.setVisibility(View.GONE);
        timeText.setVisibility(View.GONE);
        pauseIconOverlay.setVisibility(View.INVISIBLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        progressBar.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {

                outline.setRoundRect(0, 0, progressBar.getWidth(), progressBar.getHeight(), progressBar.getRadius());
            }
        });
    }

    public void animateTimeTick() {
        // The overlay is built from timeText and placed at the same size and position inside
        // scrollContainer, then faded over 900 ms. setTimeWithAnimation changes the real text 120
        // ms later, so the overlay is created before that update.
        FontTextView overlay = new FontTextView(timeText);
        // The position is measured relative to scrollContainer because the overlay is added there
        // and setX and setY are in its coordinates.
        Point location = ViewUtils.getLocationRelativeTo(timeText, scrollContainer);
        overlay.setLayoutParams(new FrameLayout.LayoutParams(
                timeText.getWidth(), timeText.getHeight()
        ));
        overlay.setX(location.x);
        overlay.setY(location.y);
        // Raised elevation keeps the overlay drawn above sibling views.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            overlay.setElevation(10F);
        scrollContainer.addView(overlay);
        ValueAnimator anim = ViewAnimators.createDissolveAnimator(900L, overlay);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Each tick adds one overlay, so removing it at the end keeps them from piling up.
                scrollContainer.removeView(overlay);
            }
        });
        anim.start();

        YoYo.with(Techniques.Pulse).duration(300).playOn(timeText);
    }

    public void loadImage(String imageUrl, boolean horizontalFlip) {
        // A null URL only logs and returns, so the previous image stays.
        if (imageUrl == null) {
            Log.e("MY", "set image url get null url!");
            return;
        }

        // The ".gif" suffix check is case-sensitive and picks GIF decoding. The result gets 2 px
        // rounded corners, and a scaleX of -1 then mirrors it horizontally.
        RoundedCorners corners = new RoundedCorners(2);
        (imageUrl.endsWith(".gif")
                ? GlideHelper.with(getContext()).asGif().load(imageUrl)
                : GlideHelper.with(getContext()).load(imageUrl)
        )
                .transform(corners)
                .into(imageView);

        // преобразования

        imageView.setScaleX(horizontalFlip ? -1f : 1f);
    }

    /**
     * Paused shows the play icon and the overlay and hides the pause icon; in TEMPO mode
     * it pauses the slider, and a false value resumes it.
     */
    public void setPaused(boolean paused) {
        pauseIcon.setVisibility(paused ? View.INVISIBLE : View.VISIBLE);
        pauseIconOverlay.setVisibility(paused ? View.VISIBLE : View.INVISIBLE);
        playIcon.setVisibility(paused ? View.VISIBLE : View.INVISIBLE);

        // Outside TEMPO only the icons and overlay change, and the slider is left as it is.
        if (this.mode == Mode.TEMPO)
            if (paused)
                tempoSlider.pause();
            else
                tempoSlider.resume();
    }

    public VTempoSlider getTempoSlider() {
        return tempoSlider;
    }

    public void setCount(int count) {
        countText.setVisibility(View.VISIBLE);
        // STATIC shows "x 5" and the other modes show "5".
        countText.setText((mode == Mode.STATIC) ? "x " + count : "" + count);
    }

    public void setDescription(String description) {
        // The description is parsed as HTML, so its tags become text styling instead of showing
        // literally.
        Spanned spanned = Html.fromHtml(description);
        subtitleView.setText(spanned);
    }

    public void setMaxTime(float seconds) {
        progressBar.setMax(seconds);
    }

    /**
     * The mode is stored before the views change. A null mode is stored too, but it only reaches
     * the log call.
     */
    public void setMode(Mode mode) {
        this.mode = mode;

        if (mode == Mode.TIMER) {
            tempoSlider.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            counterInfoText.setVisibility(View.GONE);
        } else if (mode == Mode.TEMPO) {
            tempoSlider.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            counterInfoText.setVisibility(View.VISIBLE);
        } else if (mode == Mode.STATIC) {
            // Hides the pause icon. A later setPaused call sets its visibility again.
            setPauseIconVisible(false);
            tempoSlider.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            counterInfoText.setVisibility(View.VISIBLE);
            // Max and progress are both 1, so the bar shows full whatever time is set.
            progressBar.setMax(1f);
            progressBar.setProgress(1f);
        } else Logger.log("mode assertion error, must be one of: " + Mode.TIMER.toString() + ", " + Mode.TEMPO.toString());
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

    /**
     * Makes the text visible, because init left it GONE. The bar gets the untruncated seconds.
     */
    public void setTime(float seconds) {
        timeText.setVisibility(View.VISIBLE);
        timeText.setText(TimeUtils.formatMinutes((int) seconds));
        progressBar.setProgress(seconds);
    }

    /**
     * The text update comes 120 ms after the tick animation starts, which is after the overlay of
     * the old text is built.
     */
    public void setTimeWithAnimation(float seconds){
        animateTimeTick();
        postDelayed(() -> setTime(seconds), 120);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
