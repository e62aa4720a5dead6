/*
 * A horizontal DiscreteScrollView set up for program cards: neighbours sit closer together and
 * items shrink slightly as they move away from the centre. All setup happens in init, which every
 * constructor calls.
 */
package com.meltetra.absexercisesathome.view.programm;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.yarolegovich.discretescrollview.DSVOrientation;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.transform.Pivot;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

public class VHorisontalListOfTrainingProgramms extends DiscreteScrollView
{

    public VHorisontalListOfTrainingProgramms(Context context)
    {
        super(context);
        init(context);
    }

    public VHorisontalListOfTrainingProgramms(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public VHorisontalListOfTrainingProgramms(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context)
    {
        addItemDecoration(new RecyclerView.ItemDecoration()
        {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
            {
                super.getItemOffsets(outRect, view, parent, state);
                // Negative offsets shrink each item's decorated bounds by 5 px per side, bringing
                // neighbouring items 10 px closer.
                outRect.left = -5;
                outRect.right = -5;
            }
        });
        setOverScrollEnabled(true);
        // The centred item keeps full size and items farther off scale down toward 93%, pivoting
        // on their vertical centre.
        setItemTransformer(new ScaleTransformer.Builder()
                .setMaxScale(1f)
                .setMinScale(0.93f)
                .setPivotY(Pivot.Y.CENTER)
                .build());
        setOrientation(DSVOrientation.HORIZONTAL);
    }
}
