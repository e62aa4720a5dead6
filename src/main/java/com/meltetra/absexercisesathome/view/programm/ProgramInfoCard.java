/*
 * A card showing one training program: background image, title, subtitle, a completion bar with
 * its percentage and a difficulty counter. It sizes itself relative to the screen at construction,
 * and each setter updates one part, so an adapter can refill a recycled card field by field.
 */
package com.meltetra.absexercisesathome.view.programm;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.meltetra.absexercisesathome.R;
import com.meltetra.absexercisesathome.common.util.DrawableUtils;
import com.meltetra.absexercisesathome.controller.managers.SystemInfoManager;
import com.meltetra.absexercisesathome.view.base.BaseCustomView;
import com.meltetra.absexercisesathome.binding.BindView;
import com.meltetra.absexercisesathome.binding.ContentView;
import com.meltetra.absexercisesathome.view.VProgressCounter;
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;

import java.text.DecimalFormat;

@ContentView(R.layout.item_programm_info)
public class ProgramInfoCard extends BaseCustomView
{

    @BindView(R.id.background_image)
    private ImageView backgroundImage;
    @BindView(R.id.title)
    private TextView titleView;
    @BindView(R.id.persent_text)
    private TextView percentText;
    @BindView(R.id.progress_bar)
    private RoundCornerProgressBar progressBar;
    @BindView(R.id.difficult_progress_bar)
    private VProgressCounter difficultyCounter;
    @BindView(R.id.subtitle)
    private TextView subtitleView;

    /**
     * Formats a 0..1 fraction as a percentage with at most one decimal, e.g. 0.456 becomes "45.6%"
     * and 1 becomes "100%".
     */
    private DecimalFormat percentFormat = new DecimalFormat("##.#%");

    public ProgramInfoCard(@NonNull Context context)
    {
        super(context);
        init(context);
    }

    private void init(Context context)
    {
        // 90% of screen width by 23% of screen height, e.g. 972 by 441 on a 1080 by 1920 screen.
        int w = (int) (SystemInfoManager.screenWidth * 0.9f);
        int h = (int) (SystemInfoManager.screenHeight * 0.23f);
        setLayoutParams(new ViewGroup.LayoutParams(w, h));
        // A max of 1 lets setProgress pass the 0..1 fraction straight to the bar.
        progressBar.setMax(1);
    }

    public void setBackgroundImageRes(@DrawableRes int res)
    {
        backgroundImage.setImageResource(res);
    }

    public void setBackgroundImageUri(String uri)
    {
        // A null uri clears the image, so a recycled card does not keep the previous program's.
        if (uri == null)
        {
            backgroundImage.setImageDrawable(null);
            return;
        }
        Drawable drawable = DrawableUtils.loadAssetDrawable(getContext(), uri);
        backgroundImage.setImageDrawable(drawable);
    }

    public void setDifficult(int difficult)
    {
        difficultyCounter.setProgress(difficult);
    }

    public void setDifficultVisible(boolean visible)
    {
        // INVISIBLE keeps the counter's space, so hiding it does not shift the rest of the layout.
        difficultyCounter.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setMaxDifficult(int maxDifficult)
    {
        difficultyCounter.setItemCount(maxDifficult);
    }

    public void setProgress(@FloatRange(from = 0, to = 1) float progress)
    {
        progressBar.setProgress(progress);
        // The same fraction drives both the bar and the text, so the two always agree.
        percentText.setText(percentFormat.format(progress));
    }

    public void setSubtitle(String subtitle)
    {
        subtitleView.setText(subtitle);
    }

    public void setTitle(String text)
    {
        titleView.setText(text);
    }
}
