/*
 * Five-star rating card whose action button leads either to rating or to sending feedback. init
 * collects the star views in order, gives them all the default color and attaches a click handler
 * to each. selectStar stores the tapped star's 0-based index in rating, animates and tints the
 * stars, then shows and relabels the button. A button click reports RATE when rating is above 2,
 * meaning the fourth or fifth star, and SEND_EMAIL otherwise.
 */
package com.meltetra.absexercisesathome.view.done;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meltetra.absexercisesathome.R;
import com.meltetra.absexercisesathome.binding.BindView;
import com.meltetra.absexercisesathome.binding.ContentView;
import com.meltetra.absexercisesathome.view.base.BaseCustomView;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.item_rate_card)
public class VRate extends BaseCustomView {

    public interface OnRateClickListener{
        enum ButtonStatus{RATE, SEND_EMAIL}
        void onRateClick(ButtonStatus status);
    }

    @BindView(R.id.rate_button)
    private TextView rateButton;

    private OnRateClickListener rateClickListener;
    /**
     * Stars are kept in order star1 to star5, and a star's position in this list is its rating
     * value.
     */
    private List<ImageView> starViews = new ArrayList<>();

    private int defaultStarColor;
    private int selectedStarColor;

    /**
     * 0-based index of the last tapped star, from 0 to 4; it is 0 before any tap, but the button
     * stays hidden until the first tap.
     */
    private int rating;


    public VRate(@NonNull Context context) {
        super(context);
        init(context);
    }

    public VRate(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VRate(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        // Stars can grow to 1.1 scale, so clipping is turned off to let enlarged stars draw past
        // their bounds.
        setClipChildren(false);
        setClipToPadding(false);
        rateButton.setVisibility(View.INVISIBLE);

        starViews.add(findViewById(R.id.star1));
        starViews.add(findViewById(R.id.star2));
        starViews.add(findViewById(R.id.star3));
        starViews.add(findViewById(R.id.star4));
        starViews.add(findViewById(R.id.star5));
        defaultStarColor = context.getResources().getColor(R.color.second_color);
        selectedStarColor = context.getResources().getColor(R.color.main_color);
        setAllStarColor(defaultStarColor);

        for (ImageView imageView : starViews){
            imageView.setOnClickListener(v -> selectStar((ImageView) v));
        }

        rateButton.setOnClickListener(v->{
            if(rateClickListener != null){
                rateClickListener.onRateClick(rating>2? OnRateClickListener.ButtonStatus.RATE: OnRateClickListener.ButtonStatus.SEND_EMAIL);
            }
        });
    }

    private void selectStar(ImageView imageView){
        // indexOf gives 0 for star1 up to 4 for star5.
        int rate = starViews.indexOf(imageView);
        rating = rate;
        setAllStarColor(defaultStarColor);
        ValueAnimator anim;
        // Stars after the tapped one shrink to 0.9, each 70 ms after the previous one, so tapping
        // index 1 starts stars 2, 3 and 4 at 70, 140 and 210 ms. Each animator starts from the
        // current scale, so repeated taps continue from where the stars are.
        for (int i = rate+1; i< starViews.size(); i++){
            ImageView starView = starViews.get(i);
            anim = ValueAnimator.ofFloat(starView.getScaleX(), 0.9f);
            anim.addUpdateListener(animation -> starView.setScaleX((Float)animation.getAnimatedValue()));
            anim.addUpdateListener(animation -> starView.setScaleY((Float)animation.getAnimatedValue()));
            anim.setDuration(250);
            anim.setStartDelay((i-rate)*70);
            anim.start();
        }

        // The tapped star and the ones before it take selectedStarColor and grow to 1.1, delayed
        // outward from the tapped star: for index 1, star 1 starts at 0 ms and star 0 at 70 ms.
        for (int i = 0; i<=rate; i++){
            ImageView starView = starViews.get(i);
            starView.setColorFilter(selectedStarColor);
            anim = ValueAnimator.ofFloat(starView.getScaleX(), 1.1f);
            anim.addUpdateListener(animation -> starView.setScaleX((Float)animation.getAnimatedValue()));
            anim.addUpdateListener(animation -> starView.setScaleY((Float)animation.getAnimatedValue()));
            anim.setDuration(250);
            anim.setStartDelay((rate-i)*70);
            anim.start();
        }

        // The label uses the same rule as the click: above index 2 it asks for a rating, otherwise
        // for a comment.
        rateButton.setText(rate>2?getContext().getString(R.string.make_rate):
                getContext().getString(R.string.send_comment));

        // The button fades in only on the first tap.
        if(rateButton.getVisibility() == View.INVISIBLE){
            rateButton.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.FadeIn).duration(300).playOn(rateButton);
        }
    }

    private void setAllStarColor(int color){
        for (ImageView imageView : starViews){
            imageView.setColorFilter(color);
        }
    }

    public void setOnRateClickListener(OnRateClickListener listener) {
        this.rateClickListener = listener;
    }
}
