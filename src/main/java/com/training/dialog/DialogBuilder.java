/*
 * Builds a custom AlertDialog around an inflated layout. The constructor creates the dialog and
 * its view at once, so every later chained call (title, subtitle, buttons, pickers) edits that
 * live view, and show displays it. T is the concrete subclass, so each setter returns the caller's
 * own type. The casts to T hold only while subclasses pass themselves as T, as TrainingDialog
 * does. Button actions run the caller's code and then close the dialog unless auto-close is off.
 */
package com.training.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;

public abstract class DialogBuilder<T extends DialogBuilder<T>> {

    private LinearLayout vButtonsContainer;
    private LinearLayout vPickersContainer;
    private TextView tTitle;
    private TextView tSubtitle;
    private boolean autoCloseByClickButton = true;
    private Context context;
    private AlertDialog dialog;


    public DialogBuilder(Context context) {
        this.context = context;
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        View vTrainingDialog = LayoutInflater.from(context).inflate(R.layout.dialog, null);
        dialog = dialogBuilder.setView(vTrainingDialog).create();
        // The window can be null, hence the check. The transparent background lets the layout draw
        // its own frame. The title feature is requested here, before show installs the content.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        vButtonsContainer = vTrainingDialog.findViewById(R.id.buttons_container);
        vPickersContainer = vTrainingDialog.findViewById(R.id.pickers_container);
        tTitle = vTrainingDialog.findViewById(R.id.dialog_title);
        tSubtitle = vTrainingDialog.findViewById(R.id.dialog_message);

    }

    /**
     * Each button gets half the configured spacing above and below, so neighbours end up one full
     * spacing apart. For example, 16px gives 8 + 8. The int casts truncate, so 15px gives 7 + 7,
     * or 14.
     */
    private T addButton(Button button) {
        View btn = button.createView(context, vButtonsContainer);
        vButtonsContainer.addView(btn);
        LinearLayout.LayoutParams lp = ((LinearLayout.LayoutParams) btn.getLayoutParams());
        lp.topMargin = (int) (context.getResources().getDimension(R.dimen.dialog_space_between_buttons) / 2);
        lp.bottomMargin = (int) (context.getResources().getDimension(R.dimen.dialog_space_between_buttons) / 2);
        lp.height = (int) context.getResources().getDimension(R.dimen.dialog_buttons_height);
        btn.setLayoutParams(lp);
        return (T) this;
    }


    private T addPicker(Picker picker) {
        // The picker area is made visible when a picker is added and is never hidden again.
        vPickersContainer.setVisibility(View.VISIBLE);
        vPickersContainer.addView(picker.createView(context, vPickersContainer));
        return (T) this;
    }

    public T addButton(@ColorRes int backgroundColor, @ColorRes int textColor, @StringRes int text, Runnable clickListener) {
        // The auto-close flag is read at click time, so changing it later also affects buttons
        // that were added earlier.
        return addButton(new Button(backgroundColor, textColor, text, () -> {
            clickListener.run();
            if (autoCloseByClickButton) close();
        }));
    }
    public T addPicker(@ColorRes int backgroundColor, @ColorRes int iconColor, @ColorRes int textColor, String text, Picker.PickerClickListener clickListener) {
        return addPicker(new Picker(backgroundColor, iconColor, textColor, text, clickListener));
    }

    /**
     * Cancel rather than dismiss, so the dialog is closed as a cancellation; buttons call this
     * after their action.
     */
    public void close() {
        dialog.cancel();
    }



    public T setAutoCloseByClickButton(boolean autoCloseByClickButton) {
        this.autoCloseByClickButton = autoCloseByClickButton;
        return (T) this;
    }
    public T setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return (T) this;
    }

    public T setSubtitle(String text, @ColorRes int color) {
        tSubtitle.setTextColor(context.getResources().getColor(color));
        tSubtitle.setText(text);
        return (T) this;
    }

    public T setTitle(String text, @ColorRes int color) {
        tTitle.setTextColor(context.getResources().getColor(color));
        tTitle.setText(text);
        return (T) this;
    }

    public void show() {
        dialog.show();
    }
}
