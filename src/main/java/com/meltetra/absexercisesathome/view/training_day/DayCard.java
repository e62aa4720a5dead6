/*
 * Renders one training-day tile with a title, a segmented circular progress ring, a completed icon
 * and a rest icon. The day's type is fixed at construction and decides which of these start
 * visible. init styles the ring with defaults of 10 blocks out of 100, which setMaxProgress later
 * replaces with one block per exercise. setCompletedStatus swaps the ring's percentage text for
 * the completed icon, and on rest days it toggles between the rest icon and a full ring.
 * setProgressWithAnimation clears the completed look and animates the ring toward the target
 * value.
 */
package com.meltetra.absexercisesathome.view.training_day;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import at.grabner.circleprogress.CircleProgressView;
import at.grabner.circleprogress.UnitPosition;

import com.meltetra.absexercisesathome.R;
import com.meltetra.absexercisesathome.binding.BindView;
import com.meltetra.absexercisesathome.binding.ContentView;
import com.meltetra.absexercisesathome.model.content.TrainingDay;
import com.meltetra.absexercisesathome.view.base.BaseCustomView;

@ContentView(R.layout.item_training_day)
public class DayCard extends BaseCustomView {

    @BindView(R.id.title)
    private TextView titleView;

    @BindView(R.id.progress_bar)
    private CircleProgressView progressBar;
    @BindView(R.id.completed_icon)
    private ImageView completedIcon;
    @BindView(R.id.rest_icon)
    private ImageView restIcon;


    /**
     * This default only matters until the constructor overwrites it, and init branches on this
     * field, so the constructor assigns it before calling init.
     */
    private TrainingDay.Type type = TrainingDay.Type.TRAINING;

    public DayCard(@NonNull Context context, TrainingDay.Type type) {
        super(context);
        this.type = type;

        // init dereferences the bound child views, so they must already be populated when the
        // superclass constructor returns.
        init(context);
    }

    private void init(Context context) {
        setClipChildren(false);
        setClipToPadding(false);
        completedIcon.setVisibility(View.INVISIBLE);

        // A null or unlisted type matches no branch, which leaves both the ring and the rest icon
        // as the layout declares them.
        if (type == TrainingDay.Type.TRAINING) {
            restIcon.setVisibility(View.INVISIBLE);
        } else if (type == TrainingDay.Type.REST) {
            progressBar.setVisibility(View.INVISIBLE);
        } else if (type == TrainingDay.Type.TEXT) {
            progressBar.setVisibility(View.INVISIBLE);
            restIcon.setVisibility(View.INVISIBLE);
        }

        progressBar.setMaxValue(100);
        progressBar.setBlockCount(10);
        progressBar.setBlockScale(0.85f);

        progressBar.setBarWidth(15);
        progressBar.setRimWidth(15);
        progressBar.setOuterContourSize(0);
        progressBar.setInnerContourSize(0);
        progressBar.setUnit("%");
        progressBar.setAutoTextSize(true);
        progressBar.setUnitPosition(UnitPosition.RIGHT_BOTTOM);
        progressBar.setUnitScale(1.0f);
        progressBar.setUnitVisible(true);

        progressBar.setBarColor(getResources().getColor(R.color.training_day_progress_bar_color));
        progressBar.setRimColor(getResources().getColor(R.color.training_day_progress_rim_color));
        progressBar.setTextColor(getResources().getColor(R.color.training_day_inside_progress_text_color));
        progressBar.setUnitColor(getResources().getColor(R.color.training_day_inside_progress_text_color));
    }

    public TrainingDay.Type getType() {
        return type;
    }

    public void setCompletedStatus(boolean completed) {
        completedIcon.setVisibility(completed ? View.VISIBLE : View.INVISIBLE);
        // When completed, the unit and the number are hidden (text scale 0) so the completed icon
        // shows inside the ring without digits behind it.
        progressBar.setUnitVisible(!completed);
        progressBar.setTextScale(completed ? 0 : 1);

        // A rest day's ring is forced to a full 1 of 1. It appears only once the day is completed,
        // and otherwise the rest icon takes its place.
        if (type == TrainingDay.Type.REST) {
            progressBar.setMaxValue(1);
            progressBar.setValue(1);
            progressBar.setVisibility(completed ? View.VISIBLE : View.INVISIBLE);
            restIcon.setVisibility(completed ? View.INVISIBLE : View.VISIBLE);
        }
    }

    public void setMaxProgress(int maxProgress) {
        // One block per unit: with 5 exercises the ring draws 5 segments with a max of 5, so each
        // finished exercise fills one segment.
        progressBar.setBlockCount(maxProgress);
        progressBar.setMaxValue(maxProgress);
    }

    public void setProgress(int progress) {
        progressBar.setValue(progress);
    }

    public void setProgressWithAnimation(int progress) {
        // Clears the completed look first so the percentage text is visible while the value moves;
        // on a rest day this also hides the ring and shows the rest icon again.
        setCompletedStatus(false);

        // Starts from the ring's current value truncated to an int. Going from 2 to 5, for
        // example, the listener receives 2, 3, 4, 5 over 500 ms, and each value goes through
        // setProgress.
        ValueAnimator progressAnimator = ValueAnimator.ofInt((int) progressBar.getCurrentValue(), progress);
        progressAnimator.addUpdateListener(animation -> {
            setProgress((int) animation.getAnimatedValue());
        });
        progressAnimator.setDuration(500);
        progressAnimator.start();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
