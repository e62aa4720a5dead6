/*
 * One entry of the bottom menu: an icon and a text label, given the theme's selectable-item
 * background so taps show the standard touch feedback. Selection is shown only through opacity.
 */
package com.meltetra.absexercisesathome.view.panel;

import android.content.Context;
import android.util.TypedValue;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.meltetra.absexercisesathome.R;
import com.meltetra.absexercisesathome.view.base.BaseCustomView;
import com.meltetra.absexercisesathome.binding.BindView;
import com.meltetra.absexercisesathome.binding.ContentView;
import com.meltetra.absexercisesathome.view.FontTextView;

@ContentView(R.layout.panel_item)
public class PanelItem extends BaseCustomView
{
    @BindView(R.id.menu_icon)
    private ImageView iconView;
    @BindView(R.id.menu_text)
    private FontTextView titleView;

    public PanelItem(@NonNull Context context)
    {
        super(context);
        init(context);
    }

    private void init(Context context)
    {
        TypedValue outValue = new TypedValue();
        // Resolves the theme attribute to a drawable resource id; passing true follows references
        // to the final id.
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        setBackgroundResource(outValue.resourceId);
    }

    public void setImage(@DrawableRes int resId)
    {
        iconView.setImageResource(resId);
    }

    @Override
    public void setSelected(boolean selected)
    {
        // Selected items draw fully opaque, others at 30%; super is not called, so only the alpha
        // changes.
        titleView.setAlpha(selected ? 1 : 0.3f);
        iconView.setAlpha(selected ? 1 : 0.3f);
    }

    public void setText(@StringRes int text)
    {
        titleView.setText(text);
    }
}
