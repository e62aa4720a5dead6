/*
 * One row in a list of upcoming exercises, with a name, a check icon, an arrow icon and one text
 * that shows either a repetition count or an mm:ss time. A new row is empty with both icons
 * hidden, and the caller fills it in through the setters. setCount and setTime write the same text
 * view, so whichever is called last wins.
 */
package com.meltetra.absexercisesathome.view.exercises.exercise_do_screens;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.meltetra.absexercisesathome.R;
import com.meltetra.absexercisesathome.binding.BindView;
import com.meltetra.absexercisesathome.binding.ContentView;
import com.meltetra.absexercisesathome.view.base.BaseCustomView;

import java.util.Locale;

@ContentView(R.layout.item_next_exercise)
public class NextExerciseItem extends BaseCustomView {

    @BindView(R.id.completed_icon) private ImageView checkIcon;
    @BindView(R.id.arrow_icon) private ImageView arrowIcon;
    @BindView(R.id.exercise_name) private TextView exerciseName;
    @BindView(R.id.text_time_and_count) private TextView timeAndCount;

    public NextExerciseItem(@NonNull Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // INVISIBLE rather than GONE keeps the icon space, so names line up across rows whether or
        // not an icon shows.
        setArrowIconVisible(false);
        setCheckIconVisible(false);
        timeAndCount.setText("");
        exerciseName.setText("");
    }

    public void setArrowIconVisible(boolean visible) {
        arrowIcon.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setBold(boolean bold) {
        // The new typeface is derived from the current one, so the font family stays the same and
        // only the weight changes.
        exerciseName.setTypeface(Typeface.create(exerciseName.getTypeface(), bold ? Typeface.BOLD : Typeface.NORMAL));
        timeAndCount.setTypeface(Typeface.create(timeAndCount.getTypeface(), bold ? Typeface.BOLD : Typeface.NORMAL));
    }

    public void setCheckIconVisible(boolean visible) {
        checkIcon.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setCount(int count) {
        // For example, 12 shows as "x 12".
        timeAndCount.setText("x " + count);
    }

    public void setExerciseName(String name) {
        exerciseName.setText(name);
    }

    public void setTime(float seconds) {
        // The fraction is truncated. For example, 125.7 becomes 125, which gives mm 2, ss 5 and
        // "02:05". Minutes are not capped, so 3600 gives "60:00".
        int totalSeconds = (int) seconds;
        int ss = totalSeconds % 60;
        int mm = totalSeconds / 60;
        timeAndCount.setText(String.format(Locale.ENGLISH, "%02d:%02d", mm, ss));
    }
}
