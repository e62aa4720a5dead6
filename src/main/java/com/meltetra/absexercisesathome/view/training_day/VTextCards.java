/*
 * Fills a vertical list with one inflated text card per string, and each string is parsed as HTML
 * before display; setData replaces any earlier cards.
 */
package com.meltetra.absexercisesathome.view.training_day;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.meltetra.absexercisesathome.R;
import com.meltetra.absexercisesathome.view.custom.MyLinearLayout;

import java.util.List;

public class VTextCards extends MyLinearLayout {
    public VTextCards(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setOrientation(VERTICAL);
    }

    private void addTextCard(String text) {
        // Inflated against this layout without attaching, so the card gets this layout's params,
        // and then it is added explicitly.
        View textCard = LayoutInflater.from(getContext()).inflate(R.layout.item_text_card, this, false);
        addView(textCard);
        ((TextView)textCard.findViewById(R.id.inside_text)).setText(Html.fromHtml(text));
    }

    public void setData(List<String> data) {
        removeAllViews();

        // A null list throws NullPointerException, while an empty one just leaves the list
        // cleared.
        for(String text: data) {
            addTextCard(text);
        }
    }
}
