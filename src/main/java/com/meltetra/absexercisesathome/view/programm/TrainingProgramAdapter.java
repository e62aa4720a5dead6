/*
 * RecyclerView adapter that shows each TrainingProgram as a ProgramInfoCard. onCreateViewHolder
 * wraps a new card in a ProgramViewHolder, and onBindViewHolder copies one program's title,
 * remaining days, difficulty, image and completion into it. The list is held by reference and its
 * size is read on demand.
 */
package com.meltetra.absexercisesathome.view.programm;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meltetra.absexercisesathome.R;
import com.meltetra.absexercisesathome.model.content.TrainingProgram;

import java.util.List;
import java.util.Locale;

public class TrainingProgramAdapter extends RecyclerView.Adapter
{

    protected List<TrainingProgram> programs;

    public TrainingProgramAdapter(List<TrainingProgram> programs)
    {
        this.programs = programs;
    }

    @Override
    public int getItemCount()
    {
        return programs.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        Context context = holder.itemView.getContext();
        // The cast relies on onCreateViewHolder, here and in subclasses, returning a
        // ProgramViewHolder.
        ProgramViewHolder viewHolder = (ProgramViewHolder) holder;
        TrainingProgram program = programs.get(position);
        ProgramInfoCard infoCard = viewHolder.card;

        infoCard.setTitle(program.name.getLocaleString());
        // Locale.ENGLISH keeps the count in ASCII digits whatever the device locale; the text is
        // the count, a space, then the days_lost string.
        infoCard.setSubtitle(String.format(Locale.ENGLISH, "%d %s", program.getNonCompletedDaysCount(), context.getString(R.string.days_lost)));
        // Programs without a difficulty hide the counter; the others show it again on a recycled
        // holder.
        if (program.difficult == null)
        {
            infoCard.setDifficultVisible(false);
        }
        else
        {
            infoCard.setDifficultVisible(true);
            infoCard.setMaxDifficult(program.difficult.maxDifficult);
            infoCard.setDifficult(program.difficult.difficult);
        }
        infoCard.setBackgroundImageUri(program.imageUri);
        // The float cast avoids integer division: 3 completed of 12 days gives 0.25, shown as 25%,
        // where int division would give 0.
        infoCard.setProgress(((float)program.getCompletedDaysCount()) / program.trainingDayList.size());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        ProgramInfoCard infoCard = new ProgramInfoCard(parent.getContext());
        return new ProgramViewHolder(infoCard);
    }

    class ProgramViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * Typed as the card so binding reaches its setters without casting itemView.
         */
        public ProgramInfoCard card;

        public ProgramViewHolder(ProgramInfoCard itemView)
        {
            super(itemView);
            this.card = itemView;
        }
    }
}
