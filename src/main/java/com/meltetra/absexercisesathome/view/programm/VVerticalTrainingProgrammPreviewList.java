/*
 * A vertical column of ProgramPreviewCard views, one per program in the list given to
 * setProgrammList. Each call drops all cards and builds new ones in list order, keeping
 * previewViews index-aligned with programs. Click handling goes only to the cards that exist when
 * setOnProgrammClickListener runs, so it has to be called after the list is set.
 */
package com.meltetra.absexercisesathome.view.programm;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.meltetra.absexercisesathome.model.content.TrainingProgram;
import com.meltetra.absexercisesathome.view.custom.MyLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class VVerticalTrainingProgrammPreviewList extends MyLinearLayout
{

    private List<TrainingProgram> programs = new ArrayList<>();
    /**
     * Same order as programs; the click handler relies on that to map a card back to its program.
     */
    private List<ProgramPreviewCard> previewViews = new ArrayList<>();

    private void rebuildPreviews()
    {
        previewViews.clear();
        removeAllViews();
        for (TrainingProgram program : programs)
        {
            addPreview(program);
        }
    }

    public VVerticalTrainingProgrammPreviewList(Context context)
    {
        super(context);
        init(context);
    }

    public VVerticalTrainingProgrammPreviewList(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public VVerticalTrainingProgrammPreviewList(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context)
    {
        // Turning off clipping lets the cards' elevation shadows draw outside their bounds.
        setClipChildren(false);
        setClipToPadding(false);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void addPreview(TrainingProgram program)
    {
        ProgramPreviewCard previewCard = new ProgramPreviewCard(getContext());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            // Elevation is given in pixels and is available only from Lollipop.
            previewCard.setElevation(5);
        }
        previewCard.setTrainingProgram(program);
        addView(previewCard);
        previewViews.add(previewCard);
    }

    public void setOnProgrammClickListener(OnProgramClickListener listener)
    {
        for (ProgramPreviewCard programPreviewCard : previewViews)
        {
            // The card's index in previewViews picks the matching program at click time.
            programPreviewCard.setOnClickListener(v -> listener.onProgramClick(programPreviewCard, programs.get(previewViews.indexOf(programPreviewCard))));
        }
    }

    public void setProgrammList(List<TrainingProgram> list)
    {
        // The list is kept by reference, not copied.
        programs = list;
        rebuildPreviews();
    }

    public interface OnProgramClickListener
    {
        void onProgramClick(ProgramPreviewCard programPreviewCard, TrainingProgram program);
    }
}
