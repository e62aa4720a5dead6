/*
 * Top summary card of the done screen, showing the day number, day name, exercise count and
 * duration with an entrance animation. Every constructor runs init, which hides each animated part
 * and posts playEntranceAnimation so it runs on a later UI loop pass instead of inside the
 * constructor. The animation shows the cup, day number and day text at once, the two info
 * containers 600 ms later, and the share button after 1 s. The setters only format and write text,
 * so they work before or after the animation.
 */
package com.meltetra.absexercisesathome.view.done;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meltetra.absexercisesathome.R;
import com.meltetra.absexercisesathome.binding.BindView;
import com.meltetra.absexercisesathome.binding.ContentView;
import com.meltetra.absexercisesathome.view.base.BaseCustomView;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.Locale;

@ContentView(R.layout.item_done_main_info)
public class VDoneMainInfo extends BaseCustomView {
    @BindView(R.id.day_text)
    private TextView dayText;
    @BindView(R.id.cup_image)
    private View cupImage;
    @BindView(R.id.share_button)
    private View shareButton;
    @BindView(R.id.cup_day_text)
    private TextView cupDayText;

    @BindView(R.id.exercise_info_container)
    private View exerciseInfoContainer;
    @BindView(R.id.duration_info_container)
    private View durationInfoContainer;

    @BindView(R.id.exercises_time_text_more_info)
    private TextView exercisesTimeText;
    @BindView(R.id.exercises_count_text_more_info)
    private TextView exercisesCountText;

    public VDoneMainInfo(@NonNull Context context) {
        super(context);
        init(context);
    }

    public VDoneMainInfo(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VDoneMainInfo(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Parts start INVISIBLE, not GONE, so the layout keeps its size while the animation brings
     * them in.
     */
    protected void init(Context context) {
        dayText.setVisibility(View.INVISIBLE);
        cupImage.setVisibility(View.INVISIBLE);
        cupDayText.setVisibility(View.INVISIBLE);
        exerciseInfoContainer.setVisibility(View.INVISIBLE);
        durationInfoContainer.setVisibility(View.INVISIBLE);
        shareButton.setVisibility(View.INVISIBLE);

        post(this::playEntranceAnimation);
    }

    /**
     * This is public, so it can run again; each call shows the parts again and queues new delayed
     * runnables.
     */
    public void playEntranceAnimation(){
        dayText.setVisibility(View.VISIBLE);
        cupImage.setVisibility(View.VISIBLE);
        cupDayText.setVisibility(View.VISIBLE);

        YoYo.with(Techniques.Landing)
                .duration(1000)
                .playOn(cupImage);

        YoYo.with(Techniques.Landing)
                .duration(1000)
                .playOn(cupDayText);

        YoYo.with(Techniques.FadeIn)
                .duration(1400)
                .playOn(dayText);

        // The info containers slide in from opposite sides 600 ms after the cup starts landing.
        postDelayed(() -> {
            exerciseInfoContainer.setVisibility(View.VISIBLE);
            durationInfoContainer.setVisibility(View.VISIBLE);

            YoYo.with(Techniques.SlideInLeft)
                    .playOn(exerciseInfoContainer);

            YoYo.with(Techniques.SlideInRight)
                    .playOn(durationInfoContainer);
        }, 600);

        postDelayed(() -> {
            shareButton.setVisibility(View.VISIBLE);

            YoYo.with(Techniques.SlideInUp)
                    .playOn(shareButton);
        }, 1000);
    }

    public void setDayNumber(int dayNumber) {
        cupDayText.setText(dayNumber+ "");
    }
    public void setDayText(String text) {
        dayText.setText(text);
    }
    public void setDuration(float duration){
        // Seconds are truncated to a whole number first: 125.7 becomes 125, which is 2 minutes and
        // 5 seconds and shows as 02:05. Values of 100 minutes or more print three digits.
        int minutes = ((int)duration)/60;
        int secondUnits= ((int)duration)%60;
        // Locale.ENGLISH keeps ASCII digits whatever the device locale is.
        exercisesTimeText.setText(String.format(Locale.ENGLISH, "%02d:%02d", minutes, secondUnits));
    }


    public void setExercisesCount(int count){
        exercisesCountText.setText(count+ "");
    }
    public void setShareClickListener(View.OnClickListener listener){
        shareButton.setOnClickListener(listener);
    }
}
