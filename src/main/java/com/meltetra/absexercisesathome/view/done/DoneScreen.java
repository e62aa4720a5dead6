/*
 * Builds the after-workout summary screen from bound child cards and hands those cards to its
 * owner. The constructor runs init, which hides the scroll hint arrow and the cross-promo card and
 * then schedules a delayed hint that appears only if the user has not yet scrolled. The owner
 * fills the top info card through setTrainingDay and setTrainingDuration, reaches the feeling,
 * rate and weight cards through getters, and wires the save and share buttons with listener
 * setters. getMainInfoImageUri snapshots the top info card to a cached JPEG for sharing, and
 * setCrossPromoItemData shows the promo card only once it has data.
 */
package com.meltetra.absexercisesathome.view.done;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.meltetra.absexercisesathome.R;
import com.meltetra.absexercisesathome.binding.BindView;
import com.meltetra.absexercisesathome.binding.ContentView;
import com.meltetra.absexercisesathome.controller.managers.remote_data.model.PromoItem;
import com.meltetra.absexercisesathome.model.content.TrainingDay;
import com.meltetra.absexercisesathome.util.animation.StaggeredFadeIn;
import com.meltetra.absexercisesathome.view.base.BaseCustomView;
import com.meltetra.absexercisesathome.view.cross_promo.VCrossPromo;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@ContentView(R.layout.screen_done)
public class DoneScreen extends BaseCustomView {

    @BindView(R.id.scrollView)
    private ScrollView scrollView;

    @BindView(R.id.arrow_bottom)
    private View arrowBottom;
    @BindView(R.id.share_button)
    private View shareButton;

    @BindView(R.id.weight_and_ccals_card)
    private VWeightAndCcals weightAndCcalsCard;

    @BindView(R.id.feeling_card)
    private VFeelingCard feelingCard;

    @BindView(R.id.rate_card)
    private VRate rateCard;
    @BindView(R.id.cross_promo_item)
    private VCrossPromo crossPromoItem;

    @BindView(R.id.save_button)
    private View saveButton;

    @BindView(R.id.done_top_info)
    private VDoneMainInfo doneTopInfo;

    @BindView(R.id.linear_layout_container)
    private LinearLayout linearLayoutContainer;


    public DoneScreen(@NonNull Context context) {
        super(context);
        init(context);
    }

    /**
     * The arrow starts INVISIBLE rather than GONE because the delayed block below treats GONE as
     * meaning the hint is finished or cancelled.
     */
    protected void init(Context context){
        arrowBottom.setVisibility(View.INVISIBLE);
        crossPromoItem.setVisibility(View.GONE);

        // After 1.8 s the hint plays only if the arrow is not GONE and the scroll view is still at
        // the top; it repeats the fade three times and then hides itself with GONE.
        postDelayed(()->{
            if(arrowBottom.getVisibility() != View.GONE && scrollView.getScrollY() == 0){
                arrowBottom.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.FadeInDown)
                        .repeat(3)
                        .onEnd(animator -> arrowBottom.setVisibility(View.GONE))
                        .playOn(arrowBottom);
            }
        }, 1800);

        // View scroll listeners need API 23, so on older devices the arrow is hidden only when its
        // animation ends.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener((View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) -> {
                // Any scroll marks the hint GONE, which also stops the delayed block from showing
                // it later.
                arrowBottom.setVisibility(View.GONE);
            });
        }
    }

    /**
     * Passes children from index 1 to childCount-1 to StaggeredFadeIn, with a 1.8 s start delay, a
     * 300 ms step and a 500 ms fade.
     */
    public void animateContent(){
        StaggeredFadeIn animation = new StaggeredFadeIn();
        animation.setStartDelay(1800);
        animation.setDelayStep(300);
        animation.setDuration(500);
        animation.animateChildrenRange(linearLayoutContainer, 1, linearLayoutContainer.getChildCount()-1);
    }

    public VFeelingCard getFeelingCard() {
        return feelingCard;
    }

    /**
     * Renders the main info card into a cached JPEG and returns a shareable content URI for it, or
     * null when the image could not be written.
     */
    public Uri getMainInfoImageUri(){
        // The share button is hidden only for the capture and is shown again right after it.
        shareButton.setVisibility(INVISIBLE);
        doneTopInfo.setDrawingCacheEnabled(true);
        // The cached bitmap is copied before destroyDrawingCache releases it, and the copy is
        // immutable ARGB_8888.
        Bitmap bitmap =  doneTopInfo.getDrawingCache(true).copy(Bitmap.Config.ARGB_8888, false);
        doneTopInfo.destroyDrawingCache();
        shareButton.setVisibility(VISIBLE);

        // The path under the app cache dir is fixed, so each call replaces the previous share
        // image.
        File imageFile = new File(getContext().getCacheDir() + "/images/share_image.jpeg");
        File directory = new File(imageFile.getParent());
        // Creates the images folder on first use; the result is ignored because an existing folder
        // also returns false.
        directory.mkdirs();

        // The URI is built before the file is written; if writing fails, null is returned instead.
        Uri contentUri = FileProvider.getUriForFile(getContext(), getContext().getString(R.string.file_provider_id), imageFile );
        try (FileOutputStream stream = new FileOutputStream(imageFile)) {// overwrites this image every time
            // Quality 100 is the highest JPEG quality setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return contentUri;
    }

    public VRate getRateCard() {
        return rateCard;
    }

    public VWeightAndCcals getWeightAndKcalsCard() {
        return weightAndCcalsCard;
    }

    /**
     * The promo card stays GONE from init until this is called.
     */
    public void setCrossPromoItemData(PromoItem data){
        crossPromoItem.setVisibility(View.VISIBLE);
        crossPromoItem.setData(data);
    }

    public void setSaveButtonClickListener(OnClickListener listener){
        saveButton.setOnClickListener(listener);
    }

    public void  setShareButtonClickListener(OnClickListener listener){
        shareButton.setOnClickListener(listener);
    }

    public void setTrainingDay(TrainingDay day){
        // The day number is the day's 1-based position in its program's list, so index 2 gives 3;
        // a day not in the list makes indexOf return -1, which gives 0.
        int dayNumber = day.trainingProgram.trainingDayList.indexOf(day)+1;
        doneTopInfo.setDayNumber(dayNumber);
        doneTopInfo.setExercisesCount(day.exerciseList.size());
        String completed = getContext().getString(R.string.completed);
        // Joins the localized day name and the completed string with a space.
        doneTopInfo.setDayText(day.name.getLocaleString()+ " " + completed);
    }

    public void setTrainingDuration(float sec){
            doneTopInfo.setDuration(sec);
    }
}
