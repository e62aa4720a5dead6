/*
 * Shows one promo item as a titled card with a rounded background image and opens the item's link
 * when tapped. The title and image fields come from the item_cross_promo layout through the base
 * view's annotations. The corner radius is set from XML or setCornerRadius and is read by the
 * outline provider, so the elevation shadow follows the same rounded shape. setData fills the
 * views and sets a click listener for the given item.
 */
package com.meltetra.absexercisesathome.view.cross_promo;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.TextView;

import com.meltetra.absexercisesathome.GlideHelper;
import com.meltetra.absexercisesathome.R;
import com.meltetra.absexercisesathome.util.BrowserLauncher;
import com.meltetra.absexercisesathome.controller.managers.remote_data.model.PromoItem;
import com.meltetra.absexercisesathome.controller.managers.statistics.AnalyticsTracker;
import com.meltetra.absexercisesathome.view.base.BaseCustomView;
import com.meltetra.absexercisesathome.binding.BindView;
import com.meltetra.absexercisesathome.binding.ContentView;
import com.makeramen.roundedimageview.RoundedImageView;

@ContentView(R.layout.item_cross_promo)
public class VCrossPromo extends BaseCustomView {
    @BindView(R.id.title)
    private TextView titleView;
    @BindView(R.id.background_image)
    private RoundedImageView backgroundImage;

    public VCrossPromo(Context context) {
        super(context);
        init(context);
    }

    public VCrossPromo(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.VCrossPromo);
        // Defaults to 0, which gives square corners when the attribute is absent.
        float cornerRadius = a.getDimension(R.styleable.VCrossPromo_cornerRadius, 0);
        backgroundImage.setCornerRadius(cornerRadius);
        a.recycle();
        init(context);
    }

    private void init(Context context) {
        // Elevation and outline providers exist only from API 21, so older devices get no shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElevation(5);
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, getWidth(), getHeight(),
                            backgroundImage.getCornerRadius()
                    );
                }
            });
        }
    }

    public void setCornerRadius(float cornerRadius) {
        backgroundImage.setCornerRadius(cornerRadius);
    }

    public void setData(PromoItem item) {
        titleView.setText(item.text.getLocaleString());
        // Set from the current item alone, so a reused view shows each item the right way round.
        backgroundImage.setScaleX(item.flip_horizontal ? -1 : 1);
        // Passes the item's image URL, a placeholder drawable and backgroundImage as the target to
        // GlideHelper's chain.
        GlideHelper.with(context)
                .load(item.imageUrl)
                .placeholder(R.drawable.gradient_disable_ads_background)
                .into(backgroundImage);
        // Each call replaces the previous listener, so a reused view opens the latest item's link.
        setOnClickListener(v -> {
            // Joins the id and click URL with an underscore; an id of 7 gives "7_" followed by the
            // URL.
            String analyticsValue = item.id + "_" + item.clickUrl;
            AnalyticsTracker.logClick("CROSS_PROMO", analyticsValue);
            BrowserLauncher.openUrl(context, item.clickUrl);
        });
    }
}
