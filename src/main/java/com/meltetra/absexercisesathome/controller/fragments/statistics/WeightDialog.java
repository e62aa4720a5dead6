/*
 * Asks the user for a body weight in a dialog with a numeric, decimal-capable text field. On OK,
 * the text is copied into weightText, parsed, clamped to 10..300 and published to the listeners of
 * weightObservable. Empty or unparsable input and Cancel publish nothing.
 */
package com.meltetra.absexercisesathome.controller.fragments.statistics;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.core.math.MathUtils;

import com.meltetra.absexercisesathome.R;
import com.meltetra.absexercisesathome.common.tools.events.ObservableValue;

public class WeightDialog
{
    /**
     * Listeners receive the clamped weight; the statistics screen subscribes with its saveWeight
     * method.
     */
    public final ObservableValue<Float> weightObservable = new ObservableValue<>();
    private Context context;
    private String weightText;

    public WeightDialog(Context context)
    {
        this.context = context;
    }

    /**
     * Clamps parsed values, e.g. "5" gives 10, "72.5" stays 72.5 and "450" gives 300; any
     * exception, including unparsable text, yields -1.
     */
    private float parseWeight()
    {
        try
        {
            return MathUtils.clamp(Float.parseFloat(weightText), 10, 300);
        }
        catch (Throwable e)
            {
            return -1;
        }
    }

    private void submitWeight()
    {
        if (weightText.length() == 0) return;

        float weight = parseWeight();
        // Clamped results are at least 10, so only the -1 failure value is stopped here.
        if (weight <= 0) return;

        weightObservable.notifyListeners(weight);
    }

    public void show()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.my_weight);

        // Set up the input
        EditText input = new EditText(context);

        input.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);

        builder.setView(input);

        // Set up the buttons
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.cancel());
        builder.setPositiveButton("OK", (dialog, which) ->
        {
            // The text is captured only on OK, so submitWeight always sees the value the user
            // confirmed.
            weightText = input.getText().toString();
            submitWeight();
        });

        Dialog dialog = builder.create();
        Window window = dialog.getWindow();
        if (window != null)
        {
            // Opens the soft keyboard together with the dialog so the user can type at once.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }

        dialog.show();
    }
}
