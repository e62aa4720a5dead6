/*
 * Fades views in one after another: every non-GONE view is made invisible first, then each is
 * shown and faded in after its own delay on the handler. GONE views are skipped and take no slot
 * in the sequence.
 */
package com.meltetra.absexercisesathome.util.animation;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import androidx.core.math.MathUtils;

import com.meltetra.absexercisesathome.view.base.ViewUtils;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.Arrays;
import java.util.List;

public class StaggeredFadeIn extends AnimationBase {


    /**
     * Callbacks post to the Looper of the thread that created this object.
     */
    public Handler handler = new Handler();
    private int delayStep = 50;
    private long duration = 300;
    private long startDelay = 0;

    public StaggeredFadeIn setDelayStep(int delayStep) {
        this.delayStep = delayStep;
        return this;
    }

    public StaggeredFadeIn setStartDelay(long startDelay) {
        this.startDelay = startDelay;
        return this;
    }

    public void animateChildren(ViewGroup container) {
        animateViews(ViewUtils.getChildViews(container));
    }

    public void animateChildrenFrom(ViewGroup container, int startIndex) {
        animateChildrenRange(container, startIndex, container.getChildCount());
    }

    public void animateChildrenRange(ViewGroup container, int start, int end) {
        // Both bounds are clamped to 0..childCount, but start must still not exceed end, since
        // subList rejects that.
        start = MathUtils.clamp(start, 0, container.getChildCount());
        end = MathUtils.clamp(end, 0, container.getChildCount());

        animateViews(ViewUtils.getChildViews(container).subList(start, end));
    }


    public void animateViews(List<View> views) {
        for (int i = 0; i < views.size(); i++) {
            if (views.get(i).getVisibility() != View.GONE) {
                views.get(i).setVisibility(View.INVISIBLE);
            }
        }
        int index = 0;
        for (int i = 0; i < views.size(); i++) {
            final View v = views.get(i);
            if (v.getVisibility() == View.GONE) {
                continue;
            }
            handler.postDelayed(() -> {
                v.setVisibility(View.VISIBLE);
                // duration is read when the callback runs, so a later setDuration changes fades
                // still pending.
                YoYo.with(Techniques.FadeIn).duration(duration).playOn(v);
            }, startDelay + index * delayStep);
            index++;
        }
    }

    public void animateViews(View... views) {
        animateViews(Arrays.asList(views));
    }

    public StaggeredFadeIn setDuration(long duration) {
        this.duration = duration;
        return this;
    }


}
