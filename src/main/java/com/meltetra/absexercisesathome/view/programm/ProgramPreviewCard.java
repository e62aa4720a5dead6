/*
 * A compact card for choosing a program: rounded background image, title and difficulty counter,
 * filled in one call by setTrainingProgram. On Lollipop and later it sets an outline matching the
 * image's rounded corners, so an elevation shadow follows the card's rounded shape.
 */
package com.meltetra.absexercisesathome.view.programm;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.meltetra.absexercisesathome.R;
import com.meltetra.absexercisesathome.common.util.DrawableUtils;
import com.meltetra.absexercisesathome.view.base.BaseCustomView;
import com.meltetra.absexercisesathome.binding.BindView;
import com.meltetra.absexercisesathome.binding.ContentView;
import com.meltetra.absexercisesathome.model.content.TrainingProgram;
import com.meltetra.absexercisesathome.view.VProgressCounter;
import com.makeramen.roundedimageview.RoundedImageView;

@ContentView(R.layout.item_choise_programm_info)
public class ProgramPreviewCard extends BaseCustomView
{

    @BindView(R.id.background_image)
    private RoundedImageView backgroundImage;
    @BindView(R.id.title)
    private TextView titleView;
    @BindView(R.id.difficult_progress_bar)
    private VProgressCounter difficultyCounter;

    public ProgramPreviewCard(@NonNull Context context)
    {
        super(context);
        init(context);
    }

    private void init(Context context)
    {
        // Outlines and elevation shadows exist only from Lollipop, so older devices skip this.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;

        setOutlineProvider(new ViewOutlineProvider()
        {
            @Override
            public void getOutline(View view, Outline outline)
            {
                // Computed whenever the outline is requested, so it follows the card's current
                // size; using the image's corner radius keeps shadow and image corners aligned.
                outline.setRoundRect(0, 0, getWidth(), getHeight(), backgroundImage.getCornerRadius());
            }
        });
    }

    public void setBackgroundImageUri(String uri)
    {
        Drawable drawable = DrawableUtils.loadAssetDrawable(getContext(), uri);
        backgroundImage.setImageDrawable(drawable);
    }

    public void setDifficult(int difficult)
    {
        difficultyCounter.setProgress(difficult);
    }

    public void setDifficultVisible(boolean visible)
    {
        difficultyCounter.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setMaxDifficult(int maxDifficult)
    {
        difficultyCounter.setItemCount(maxDifficult);
    }

    public void setTitle(String text)
    {
        titleView.setText(text);
    }

    public void setTrainingProgram(TrainingProgram program)
    {
        setBackgroundImageUri(program.imageUri);
        setTitle(program.name.getLocaleString());
        // A null difficulty hides the counter; otherwise the counter gets its maximum first and
        // then the level.
        if (program.difficult == null)
        {
            setDifficultVisible(false);
        }
        else
        {
            setMaxDifficult(program.difficult.maxDifficult);
            setDifficult(program.difficult.difficult);
        }
    }
}
