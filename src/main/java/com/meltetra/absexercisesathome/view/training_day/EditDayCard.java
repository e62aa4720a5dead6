/*
 * Extends the day tile with a drag handle and a separate click area for the editable list; the
 * parent constructor runs its own setup first, and then this class's init runs.
 */
package com.meltetra.absexercisesathome.view.training_day;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.meltetra.absexercisesathome.R;
import com.meltetra.absexercisesathome.binding.BindView;
import com.meltetra.absexercisesathome.binding.ContentView;
import com.meltetra.absexercisesathome.model.content.TrainingDay;

@ContentView(R.layout.item_edit_training_day)
public class EditDayCard extends DayCard {

    @BindView(R.id.icon_drag)
    private ImageView dragIcon;

    /**
     * This private field shadows the parent's binding to the same view id, and the overridden
     * setTitle writes through this field.
     */
    @BindView(R.id.title)
    private TextView titleView;
    @BindView(R.id.click_area)
    private View clickArea;

    public EditDayCard(@NonNull Context context, TrainingDay.Type type) {
        super(context, type);

        init(context);
    }

    private void init(Context context) {
        setClipChildren(false);
        setClipToPadding(false);
    }

    public View getDragIcon() {
        return dragIcon;
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        clickArea.setOnClickListener(listener);
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }
}
