/*
 * A countdown screen shown before an exercise. A tap on the screen starts it, a separate button
 * adds time, and the remaining time shows as whole seconds.
 */
package com.meltetra.absexercisesathome.view.exercises.exercise_do_screens;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.meltetra.absexercisesathome.R;
import com.meltetra.absexercisesathome.binding.BindView;
import com.meltetra.absexercisesathome.binding.ContentView;
import com.meltetra.absexercisesathome.view.base.BaseCustomView;

import java.util.Locale;

@ContentView(R.layout.screen_prepare)
public class PrepareScreen extends BaseCustomView {

    @BindView(R.id.time_text) private TextView timeText;
    @BindView(R.id.plus_time_button) private View plusTimeButton;

    public PrepareScreen(@NonNull Context context) {
        super(context);
    }

    public void setOnStartButtonClickListener(OnClickListener listener) {
        // The start listener sits on the whole view, so a tap anywhere on the screen that no child
        // consumes counts as start.
        setOnClickListener(listener);
    }

    public void setPlusTimeButtonClickListener(OnClickListener listener) {
        plusTimeButton.setOnClickListener(listener);
    }

    public void setTime(float seconds) {
        // Truncates rather than rounds, so 4.9 seconds shows "4".
        timeText.setText(String.format(Locale.ENGLISH, "%d", (int) seconds));
    }
}
