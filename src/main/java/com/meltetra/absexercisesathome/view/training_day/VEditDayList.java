/*
 * Shows a program's days as reorderable EditDayCards inside a DragLinearLayout, where each card is
 * dragged by its drag icon. Clicks report the day itself rather than an index. Cards fade in when
 * added and can be removed with a collapse animation. The child views are the only record of the
 * cards, so their order after dragging is the order getCardAt sees.
 */
package com.meltetra.absexercisesathome.view.training_day;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meltetra.absexercisesathome.R;
import com.meltetra.absexercisesathome.functional.Action;
import com.meltetra.absexercisesathome.model.content.TrainingDay;
import com.meltetra.absexercisesathome.model.content.TrainingProgram;
import com.meltetra.absexercisesathome.util.animation.CollapseAnimation;
import com.meltetra.absexercisesathome.view.custom.MyLinearLayout;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.jmedeisis.draglinearlayout.DragLinearLayout;

public class VEditDayList extends DragLinearLayout {

    private Action<TrainingDay> itemClickListener;
    /**
     * Read from the itemSpacing attribute only in the attribute constructor; with the context-only
     * constructor it stays 0.
     */
    private float spacing;

    public VEditDayList(Context context) {
        super(context);

        setupLayout(context);
    }

    public VEditDayList(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(context, attrs);
        setupLayout(context);
    }

    private void setupLayout(Context context) {
        setClipChildren(false);
        setClipToPadding(false);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void readAttributes(Context context, AttributeSet attributeSet) {
        TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.VEditDayList);

        spacing = a.getDimension(R.styleable.VEditDayList_itemSpacing, 0);
        // The TypedArray is recycled right after its single read, so it must not be used
        // afterwards.
        a.recycle();
    }

    private void populate(TrainingProgram trainingProgram) {
        removeAllViews();

        for(TrainingDay day: trainingProgram.trainingDayList) {
            addDayCard(day);
        }
    }

    private void notifyItemClick(TrainingDay trainingDay) {
        if (itemClickListener != null) itemClickListener.run(trainingDay);
    }

    public DayCard getCardAt(int position) {
        // Every child added here is an EditDayCard, so the cast holds; an out-of-range position
        // yields a null child, and the cast returns null.
        return (DayCard) getChildAt(position);
    }

    public void addDayCard(final TrainingDay day) {
        EditDayCard dayCard = new EditDayCard(getContext(), day.type);
        addView(dayCard);
        dayCard.setTitle(day.name.getLocaleString());

        // Registers the card with the drag layout and uses the card's drag icon as the handle.
        setViewDraggable(dayCard, dayCard.getDragIcon());

        dayCard.setOnClickListener(v -> {
            notifyItemClick(day);
        });

        dayCard.setMaxProgress(day.exerciseList.size());
        dayCard.setProgress(day.getProgress());
        dayCard.setCompletedStatus(day.completed);

        // Called after addView, so the new card is already a child when the spacing is applied;
        // the spacing is truncated to whole pixels.
        MyLinearLayout.setChildVerticalMargins(this, (int) spacing);

        YoYo.with(Techniques.FadeIn)
                .duration(300)
                .playOn(dayCard);
    }

    public void removeCardAnimated(int position) {
        final View view = getChildAt(position);

        // A position with no child is ignored.
        if (view == null) return;

        final CollapseAnimation anim = new CollapseAnimation();
        anim.setDuration(300);
        // Removal is deferred to the animation's end action, so child indexes stay unchanged
        // during the 300 ms collapse.
        anim.setEndAction(() -> removeView(view));
        anim.collapse(view);
    }

    public void setItemClickListener(Action<TrainingDay> listener) {
        itemClickListener = listener;
    }

    public void setTrainingProgram(TrainingProgram trainingProgram) {
        populate(trainingProgram);
    }
}
