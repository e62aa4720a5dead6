/*
 * Describes one dialog button by color and string resource ids plus a click action, and builds a
 * platform button from them on demand.
 */
package com.training.dialog;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

class Button {

    int backgroundColor;
    int textColor;
    int text;
    Runnable clickListener;

    public Button(@ColorRes int backgroundColor, @ColorRes int textColor, @StringRes int text, Runnable clickListener) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.text = text;
        this.clickListener = clickListener;
    }

    View createView(Context context, ViewGroup root) {
        // The button is inflated against the container but not attached, so it gets LinearLayout
        // parameters the caller can adjust before adding it.
        android.widget.Button vButton = (android.widget.Button) LayoutInflater.from(context).inflate(R.layout.button, root, false);
        vButton.setText(context.getResources().getString(text));
        vButton.setTextColor(ContextCompat.getColor(context, textColor));
        // SRC_IN keeps the background's shape and alpha but fills it with the chosen color.
        vButton.getBackground().setColorFilter(ContextCompat.getColor(context, backgroundColor), PorterDuff.Mode.SRC_IN);
        // The clicked view is ignored; the stored action runs on every click.
        vButton.setOnClickListener(view -> clickListener.run());
        return vButton;
    }

}
