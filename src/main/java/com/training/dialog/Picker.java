/*
 * Describes a plus/minus counter row: its starting text, three color resources and a listener.
 * createView inflates the row, shows the starting text, tints both buttons and the three icons,
 * and wires each button to report its direction. The picker never changes the text itself. It
 * hands the TextView to the listener, which decides the new value and writes it. DialogBuilder
 * creates one per addPicker call and adds the returned view to its picker container.
 */
package com.training.dialog;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

public class Picker {

    int backgroundColor;
    int iconColor;
    int textColor;
    String startText;
    PickerClickListener pickerClickListener;

    public Picker(@ColorRes int backgroundColor, @ColorRes int iconColor, @ColorRes int textColor, String startText, PickerClickListener pickerClickListener) {
        this.backgroundColor = backgroundColor;
        this.iconColor = iconColor;
        this.startText = startText;
        this.textColor = textColor;
        this.pickerClickListener = pickerClickListener;
    }

    /**
     * A null listener is allowed; clicks then do nothing.
     */
    private void onClick(TextView textView, boolean isPlus) {
        if (pickerClickListener != null) {
            pickerClickListener.onClick(textView, isPlus);
        }
    }

    View createView(Context context, ViewGroup root) {

        View vCountPicker = LayoutInflater.from(context).inflate(R.layout.count_picker, root, false);
        TextView tCountPicker = vCountPicker.findViewById(R.id.text);
        tCountPicker.setText(startText);
        tCountPicker.setTextColor(context.getResources().getColor(textColor));
        View btnPlus = vCountPicker.findViewById(R.id.plus_button);
        // The lambda captures this row's own TextView, so several pickers in one dialog each
        // report their own text. Plus passes true.
        btnPlus.setOnClickListener((__) -> onClick(tCountPicker, true));
        btnPlus.getBackground().setColorFilter(ContextCompat.getColor(context, backgroundColor), PorterDuff.Mode.SRC_IN);
        View btnMinus = vCountPicker.findViewById(R.id.minus_button);
        // Minus passes false; both buttons share the background color.
        btnMinus.setOnClickListener((__) -> onClick(tCountPicker, false));
        btnMinus.getBackground().setColorFilter(ContextCompat.getColor(context, backgroundColor), PorterDuff.Mode.SRC_IN);
        // The minus icon and both plus icons take iconColor, separate from the button background.
        vCountPicker.findViewById(R.id.icon_minus_1).getBackground().setColorFilter(ContextCompat.getColor(context, iconColor), PorterDuff.Mode.SRC_IN);
        vCountPicker.findViewById(R.id.icon_plus_1).getBackground().setColorFilter(ContextCompat.getColor(context, iconColor), PorterDuff.Mode.SRC_IN);
        vCountPicker.findViewById(R.id.icon_plus_2).getBackground().setColorFilter(ContextCompat.getColor(context, iconColor), PorterDuff.Mode.SRC_IN);
        return vCountPicker;
    }

    /**
     * Receives the row's TextView and true for plus or false for minus.
     */
    public interface PickerClickListener {
        void onClick(TextView textView, boolean isPlus);
    }
}
