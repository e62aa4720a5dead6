/*
 * Card with five face icons for rating how the workout felt. init gives every face the same click
 * listener, which leads to onSmileSelected. That method tints the tapped face with selectedColor
 * and the others with defaultColor, pulses the other faces outward from the tapped one, writes a
 * matching answer text and reports the choice as a Smile to the optional listener. Colors are read
 * from XML attributes only in the two constructors that take an AttributeSet; the single-argument
 * constructor leaves both colors 0.
 */
package com.meltetra.absexercisesathome.view.done;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meltetra.absexercisesathome.R;
import com.meltetra.absexercisesathome.binding.BindView;
import com.meltetra.absexercisesathome.binding.ContentView;
import com.meltetra.absexercisesathome.view.base.BaseCustomView;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

@ContentView(R.layout.item_feelings)
public class VFeelingCard extends BaseCustomView {

    @BindView(R.id.smiles_container)
    private LinearLayout smilesContainer;
    @BindView(R.id.smile_best)
    private ImageView bestSmile;
    @BindView(R.id.smile_worst)
    private ImageView worstSmile;
    @BindView(R.id.smile_bad)
    private ImageView badSmile;
    @BindView(R.id.smile_good)
    private ImageView goodSmile;
    @BindView(R.id.smile_normal)
    private ImageView normalSmile;

    @BindView(R.id.how_train_answer)
    private TextView howTrainAnswer;

    /**
     * Optional: when it is null, taps still change colors, animation and text but report nothing.
     */
    private SmileClickListener smileClickListener;

    private int selectedColor;
    private int defaultColor;

    public VFeelingCard(@NonNull Context context) {
        super(context);
        init(context);
    }

    public VFeelingCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        init(context);
    }

    public VFeelingCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        init(context);
    }

    public interface SmileClickListener{
        void onSmileClick(Smile smile);
    }

    /**
     * Face choices ordered from worst to best, with index running from -2 to 2 and NORMAL at 0.
     */
    public enum Smile{
        WORST(-2),
        BAD(-1),
        NORMAL(0),
        GOOD(1),
        BEST(2);

        public final int index;
        Smile(int index){
            this.index = index;
        }
    }

    /**
     * Resets all five faces to defaultColor; onSmileSelected then applies the selected tint to one
     * face.
     */
    private void updateSmileColors(){
        bestSmile.setColorFilter(defaultColor);
        goodSmile.setColorFilter(defaultColor);
        normalSmile.setColorFilter(defaultColor);
        badSmile.setColorFilter(defaultColor);
        worstSmile.setColorFilter(defaultColor);
    }

    private void readAttributes(Context context, AttributeSet attrs){
        // Positions 0 and 1 follow the order of the R.styleable.VFeelingCard array. The selected
        // color falls back to 0xFFFFFF and the default color to 0.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VFeelingCard);
        selectedColor = ta.getColor(R.styleable.VFeelingCard_selectedColor, 0xFFFFFF);
        defaultColor = ta.getColor(R.styleable.VFeelingCard_defaultColor, 0);
        ta.recycle();
    }

    private void onSmileSelected(ImageView view){
        updateSmileColors();
        view.setColorFilter(selectedColor);

        YoYo.with(Techniques.Landing).duration(300).playOn(howTrainAnswer);
        YoYo.with(Techniques.Pulse).duration(300).playOn(view);

        // The pulses spread outward. The forward loop goes from the tapped face to the last child
        // and the backward loop goes to child 0, and each pulses the other ImageViews with delays
        // of 100, 200 ms and so on. With five faces and the middle one tapped, faces 3 and 4 pulse
        // at 100 and 200 ms, and faces 1 and 0 also pulse at 100 and 200 ms.
        long pulseDelay = 0;
        for (int i = smilesContainer.indexOfChild(view); i < smilesContainer.getChildCount(); i++){
            View child = smilesContainer.getChildAt(i);
            // The tapped face is skipped because it has already pulsed, and non-image children are
            // skipped without using a delay step.
            if(child!= view && child instanceof  ImageView){
                YoYo.with(Techniques.Pulse)
                        .duration(300)
                        .delay(pulseDelay+=100)
                        .playOn(child);
            }
        }

        // Reset so the leftward pulses also start at 100 ms.
        pulseDelay = 0;
        for (int i = smilesContainer.indexOfChild(view); i>=0; i--){
            View child = smilesContainer.getChildAt(i);
            if(child!= view && child instanceof  ImageView){
                YoYo.with(Techniques.Pulse).duration(300).delay(pulseDelay+=100).playOn(child);
            }
        }

        // Views are compared by identity to pick the answer text and Smile value; every branch
        // returns, and the listener is called only if one is set.
        if(view == bestSmile){
            howTrainAnswer.setText(getResources().getString(R.string.feel_best));
            if(smileClickListener == null){
                return;
            }
            smileClickListener.onSmileClick(VFeelingCard.Smile.BEST);

            return;
        }

        if(view == goodSmile){
            howTrainAnswer.setText(getResources().getString(R.string.feel_good));
            if(smileClickListener == null){
                return;
            }
            smileClickListener.onSmileClick(VFeelingCard.Smile.GOOD);

            return;
        }

        if(view == normalSmile){
            howTrainAnswer.setText(getResources().getString(R.string.feel_normal));
            if(smileClickListener == null){
                return;
            }
            smileClickListener.onSmileClick(VFeelingCard.Smile.NORMAL);

            return;
        }

        if(view == badSmile){
            howTrainAnswer.setText(getResources().getString(R.string.feel_bad));
            if(smileClickListener == null){
                return;
            }
            smileClickListener.onSmileClick(VFeelingCard.Smile.BAD);

            return;
        }

        if(view == worstSmile){
            howTrainAnswer.setText(getResources().getString(R.string.feel_worst));
            if(smileClickListener == null){
                return;
            }
            smileClickListener.onSmileClick(VFeelingCard.Smile.WORST);

            return;
        }

    }

    /**
     * All five faces share one listener, and the cast holds because only these ImageViews receive
     * it.
     */
    protected void init(Context context) {
        OnClickListener faceClickListener = v -> onSmileSelected((ImageView) v);
        bestSmile.setOnClickListener(faceClickListener);
        goodSmile.setOnClickListener(faceClickListener);
        normalSmile.setOnClickListener(faceClickListener);
        badSmile.setOnClickListener(faceClickListener);
        worstSmile.setOnClickListener(faceClickListener);

        // No face is highlighted at the start.
        updateSmileColors();
    }

    public void setOnSmileClickListener(SmileClickListener smileClickListener) {
        this.smileClickListener = smileClickListener;
    }
}
