/*
 * Builds a vertical stack of DayCard tiles from a training program and keeps them in the public
 * cards list, in the same order as the child views. setTrainingProgram rebuilds everything. Each
 * card's click reports its day and index to the listener, which is read at click time, so it can
 * be set before or after the program. setScrollView hooks a scroll container; on each scroll it
 * resets every card, narrows the card at the scroll offset as it leaves the top, and hides the
 * card above it.
 */
package com.meltetra.absexercisesathome.view.training_day;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.core.math.MathUtils;

import com.meltetra.absexercisesathome.model.content.TrainingDay;
import com.meltetra.absexercisesathome.model.content.TrainingProgram;
import com.meltetra.absexercisesathome.view.custom.MyLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class VDayList extends MyLinearLayout {
    public interface CardClickListener {
        void onCardClick(TrainingDay trainingDay, int position);
    }
    /**
     * Index i holds the card for child i; populate clears this list together with the children to
     * keep the two aligned.
     */
    public List<DayCard> cards = new ArrayList<>();
    private CardClickListener listener;
    private TrainingProgram trainingProgram;
    public VDayList(Context context) {
        super(context);
        init(context);
    }

    public VDayList(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VDayList(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    /**
     * A program must have been set first: a null program throws NullPointerException on the day
     * list.
     */
    private void populate() {
        removeAllViews();
        cards.clear();
        for(TrainingDay day : trainingProgram.trainingDayList) {
            addDayCard(day);
        }
    }

    private void init(Context context) {
        setClipChildren(false);
        setClipToPadding(false);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void addDayCard(final TrainingDay day) {
        DayCard dayCard = new DayCard(getContext(), day.type);
        cards.add(dayCard);
        addView(dayCard);
        dayCard.setTitle(day.name.getLocaleString());

        dayCard.setMaxProgress(day.exerciseList.size());
        dayCard.setMaxProgress(day.exerciseList.size());
        dayCard.setProgress(day.getProgress());
        dayCard.setCompletedStatus(day.completed);

        // Taken right after addView, so it equals the card's index among both the children and
        // cards; it is captured once and does not track later changes.
        final int position = getChildCount() - 1;

        dayCard.setOnClickListener(v -> {
            // The listener is read at click time, so a click before one is set is ignored.
            if (listener == null) return;
            listener.onCardClick(day, position);
        });
    }

    public DayCard getCardAt(int position) {
        // Out-of-range indexes return null, and onScrollChange relies on this for the card before
        // index 0 and for indexes past the end.
        if (position >= cards.size() || position < 0) {
            return null;
        }

        return cards.get(position);
    }

    public int getTrainingDayCardCount() {
        return cards.size();
    }

    public void setCardItemClickListener(CardClickListener listener) {
        this.listener = listener;
    }


    public void
    setScrollView(ScrollView scrollView) {
        // The scroll-change listener API needs API 23 (Android 6.0); older devices get no card
        // effects.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener()
            {
                private void resetCardTransforms()
                {
                    for(DayCard card : cards) {
                        card.setScaleY(1);
                        card.setScaleX(1);
                        card.setAlpha(1);
                        card.setRotationX(0);
                    }
                }
                @Override
                public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY)
                {
                    if (getChildCount() == 0) return;
                    // Every event starts from neutral transforms, so cards changed at an earlier
                    // scroll position are restored.
                    resetCardTransforms();
                    // card under the current scroll offset, assuming cards of equal height
                    int trainingDayCardIndex = (getTrainingDayCardCount() * scrollY) / getHeight();
                    // For example, with 10 cards, a height of 2000 and scrollY 450, integer
                    // division gives 10*450/2000 = 2, so card 2 is the front card and card 1 is
                    // hidden.
                    DayCard frontCardView = getCardAt(trainingDayCardIndex);
                    DayCard backCardView = getCardAt(trainingDayCardIndex - 1);
                    if (backCardView != null) {
                        backCardView.setAlpha(0f);
                    }
                    if (frontCardView == null) return;
                    //in front
                    float frontYpos = frontCardView.getY() - scrollY;
                    float frontHeight = frontCardView.getHeight();
                    if(frontHeight == 0)return;
                    // This is the fraction of the card still below the top edge, clamped to 0..1;
                    // a height of 200 with the top at -50 gives 150/200 = 0.75.
                    float frontQuotient = frontYpos + frontHeight;
                    frontQuotient /= frontHeight;
                    frontQuotient = MathUtils.clamp(frontQuotient, 0, 1);

                    float scale = frontQuotient;
                    // Raising the fraction to the fourth power makes the narrowing speed up near
                    // the end. For example, 0.75 becomes about 0.32, giving scaleX 0.9 + 0.032 ≈
                    // 0.93. A fully visible card stays at 1, and a fully passed one stays at 0.9.
                    scale *= scale;
                    scale *= scale;

                    frontCardView.setScaleX(0.9f + scale * 0.1f);

                }
            });
        }
    }

    /**
     * Replaces all existing cards, and the new cards get click indexes starting again from 0.
     */
    public void setTrainingProgram(TrainingProgram trainingProgram) {
        this.trainingProgram = trainingProgram;
        populate();
    }
}
