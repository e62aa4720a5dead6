/*
 * A statistics panel with three figures (calories, training time and days), each with its own
 * title. New figures are staged through setCaloriesValue, setTimeValue and setDaysValue, then
 * compared with the last figures saved in Preferences, which are loaded at construction.
 * showLastValues puts the saved figures on screen, and animateUpdates then swaps in each figure
 * that changed, saving it as it goes. playEntrance reveals the titles, borders and figures in a
 * timed cascade. Both playEntrance and animateUpdates read the staged values, so the setters
 * should be called first.
 */
package com.meltetra.absexercisesathome.view.statistics;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meltetra.absexercisesathome.R;
import com.meltetra.absexercisesathome.binding.BindView;
import com.meltetra.absexercisesathome.binding.ContentView;
import com.meltetra.absexercisesathome.view.base.BaseCustomView;
import com.meltetra.absexercisesathome.settings.Preferences;
import com.meltetra.absexercisesathome.view.FontTextView;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.Locale;

@ContentView(R.layout.item_statistics_common_info)
public class VStatisticsCommonInfo extends BaseCustomView {
    @BindView(R.id.time_text) private FontTextView timeText;
    @BindView(R.id.days_text) private FontTextView daysText;
    @BindView(R.id.time_title) private FontTextView timeTitle;
    @BindView(R.id.days_title) private FontTextView daysTitle;
    @BindView(R.id.progress_bar) private View progressBar;
    @BindView(R.id.calories_text) private FontTextView caloriesText;
    @BindView(R.id.calories_title) private FontTextView caloriesTitle;
    @BindView(R.id.calories_help_button) private View caloriesHelpButton;
    @BindView(R.id.border1) private View border1;
    @BindView(R.id.border2) private View border2;
    /**
     * Staged figures waiting to be displayed; they reach the screen only through animateUpdates.
     * timeValue is in seconds, which is how setTime formats it.
     */
    private float timeValue;
    private int daysValue;
    private float caloriesValue;
    /**
     * These hold the values last shown and saved in Preferences; animateUpdates() compares against
     * them to decide what changed.
     */
    float lastCalories;
    float lastTime;
    int lastDays;

    public VStatisticsCommonInfo(@NonNull Context context) {
        super(context);
        init(context);
    }

    public VStatisticsCommonInfo(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VStatisticsCommonInfo(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        lastCalories = Preferences.getStatisticsLastKcal();
        lastTime = Preferences.getStatisticsLastTime();
        lastDays = Preferences.getStatisticsLastDays();

        // Everything starts invisible so that playEntrance can reveal it.
        hideAll();
    }

    private void hideAll() {
        border1.setVisibility(INVISIBLE);
        border2.setVisibility(INVISIBLE);
        timeText.setVisibility(INVISIBLE);
        daysText.setVisibility(INVISIBLE);
        caloriesText.setVisibility(INVISIBLE);
        timeTitle.setVisibility(INVISIBLE);
        caloriesTitle.setVisibility(INVISIBLE);
        daysTitle.setVisibility(INVISIBLE);
        caloriesHelpButton.setVisibility(INVISIBLE);
    }

    /**
     * Each step is posted with its own delay, measured from this call. The calories title and
     * figure appear at 0 and 200 ms, the time title and figure at 200 and 400 ms, and the days
     * title, borders and days figure at 400, 400 and 600 ms, with each figure fading in over 800
     * ms. The help button follows at 1400 ms, and that delay is returned so the caller can time
     * what comes next.
     */
    public long playEntrance() {
        // Resets visibility so that a repeated entrance starts again from hidden views.
        hideAll();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                caloriesTitle.setVisibility(VISIBLE);
                YoYo.with(Techniques.Landing).playOn(caloriesTitle);
            }
        }, 0);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                timeTitle.setVisibility(VISIBLE);
                YoYo.with(Techniques.Landing).playOn(timeTitle);
            }
        }, 200);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                daysTitle.setVisibility(VISIBLE);
                YoYo.with(Techniques.Landing).playOn(daysTitle);
            }
        }, 400);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                border1.setVisibility(VISIBLE);
                border2.setVisibility(VISIBLE);
                YoYo.with(Techniques.SlideInLeft).playOn(border1);
                YoYo.with(Techniques.SlideInRight).playOn(border2);
            }
        }, 400);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                caloriesText.setVisibility(VISIBLE);
                YoYo.with(Techniques.FadeIn).duration(800).playOn(caloriesText);
            }
        }, 200);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                timeText.setVisibility(VISIBLE);
                YoYo.with(Techniques.FadeIn).duration(800).playOn(timeText);
            }
        }, 400);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                daysText.setVisibility(VISIBLE);
                YoYo.with(Techniques.FadeIn).duration(800).playOn(daysText);
            }
        }, 600);
        // caloriesValue is read when this step runs, not at the moment playEntrance is called.
        long delay = 1400;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if(caloriesValue > 0) // there is progress made, no need to show calories help
                    return;
                caloriesHelpButton.setVisibility(VISIBLE);
                YoYo.with(Techniques.SlideInRight).playOn(caloriesHelpButton);
            }
        }, delay);
        return delay;
    }

    /**
     * Changed figures animate one after another. Each one fades out, and its end callback sets the
     * new text and saves the value to Preferences before fading back in. Every changed figure
     * pushes the next one's start back by 2000 ms. For example, if calories and days changed but
     * time did not, calories start at 0 ms and days at 2000 ms.
     */
    public void animateUpdates() {
        long animationDuration = 1000;
        long delay = 2000;
        long startDelay = 0;
        // Compared rounded, as "%.0f" shows them, so fractional differences that it would not show
        // do not trigger an animation.
        if(Math.round(lastCalories) != Math.round(caloriesValue)) {
            YoYo.with(Techniques.FadeOutRight).delay(startDelay).duration(animationDuration).withListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The field is read when the fade-out ends, so a value staged in the meantime
                    // is the one that gets shown and saved.
                    setCalories(caloriesValue);
                    YoYo.with(Techniques.FadeInLeft).duration(animationDuration).playOn(caloriesText);
                    Preferences.setStatisticsLastKcal(caloriesValue);
                }
            }).playOn(caloriesText);
            startDelay += delay;
        }
        // Compared as whole seconds, matching the precision that setTime shows, so 59.2 and 59.9
        // count as equal.
        if((long) lastTime != (long) timeValue) {
            YoYo.with(Techniques.FadeOutRight).delay(startDelay).duration(animationDuration).withListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    setTime(timeValue);
                    YoYo.with(Techniques.FadeInLeft).duration(animationDuration).playOn(timeText);
                    Preferences.setStatisticsLastTime(timeValue);
                }
            }).playOn(timeText);
            startDelay += delay;
        }
        if(lastDays != daysValue) {
            YoYo.with(Techniques.FadeOutRight).delay(startDelay).duration(animationDuration).withListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    setDays(daysValue);
                    YoYo.with(Techniques.FadeInLeft).duration(animationDuration).playOn(daysText);
                    Preferences.setStatisticsLastDays(daysValue);
                }
            }).playOn(daysText);
        }
    }

    /**
     * Shows the figures loaded from Preferences at construction, without animation.
     */
    public void showLastValues() {
        setTime(lastTime);
        setDays(lastDays);
        setCalories(lastCalories);
    }

    /**
     * Rounds to a whole number, so 12.6 becomes "13".
     */
    public void setCalories(float calories) {
        caloriesText.setText(String.format(Locale.ENGLISH, "%.0f", calories));
    }

    public void setCaloriesInfoIconClickListener(View.OnClickListener listener) {
        caloriesHelpButton.setOnClickListener(listener);
    }

    public void setCaloriesValue(float caloriesValue) {
        this.caloriesValue = caloriesValue;
    }

    public void setDays(int days) {
        daysText.setText(Integer.toString(days));
    }

    public void setDaysValue(int daysValue) {
        this.daysValue = daysValue;
    }

    /**
     * Uses INVISIBLE rather than GONE, so hiding the bar keeps its layout space.
     */
    public void setProgressBarVisible(boolean isVisible) {
        progressBar.setVisibility(isVisible ? VISIBLE : INVISIBLE);
    }

    /**
     * Treats time as seconds and drops the fraction. For example, 3725.9 becomes 3725, which gives
     * 5 s, 62 % 60 = 2 min and 1 h, shown as "01:02:05". Hours do not wrap, so 100 h or more shows
     * three digits.
     */
    public void setTime(float time) {
        int seconds = ((int) time) % 60;
        int minutes = ((int) time) / 60 % 60;
        int hours = ((int) time) / 3600;

        timeText.setText(String.format(Locale.ENGLISH, "%02d:%02d:%02d", hours, minutes, seconds));
    }

    public void setTimeValue(float time) {
        this.timeValue = time;
    }
}
