/*
 * Extends the program list adapter so tapping a card passes its TrainingProgram to a callback.
 * Binding is inherited, and each bind adds a click listener on the card's root view.
 */
package com.meltetra.absexercisesathome.view.programm;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meltetra.absexercisesathome.functional.Action;
import com.meltetra.absexercisesathome.model.content.TrainingProgram;

import java.util.List;

public class ClickableProgramAdapter extends TrainingProgramAdapter
{

    private Action<TrainingProgram> clickCallback;

    public ClickableProgramAdapter(List<TrainingProgram> programs)
    {
        super(programs);
    }

    private void notifyClick(TrainingProgram program)
    {
        // Without a callback taps do nothing; the field is read at tap time, so setting it after
        // binding still takes effect.
        if (clickCallback != null)
        {
            clickCallback.run(program);
        }
    }

    public void setClickCallback(Action<TrainingProgram> clickCallback)
    {
        this.clickCallback = clickCallback;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        super.onBindViewHolder(holder, position);
        // Installed on every bind, replacing the listener left from the holder's previous position
        // when it is recycled.
        holder.itemView.setOnClickListener(v -> notifyClick(programs.get(position)));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        ProgramInfoCard infoCard = new ProgramInfoCard(parent.getContext());
        return new ProgramViewHolder(infoCard);
    }
}
