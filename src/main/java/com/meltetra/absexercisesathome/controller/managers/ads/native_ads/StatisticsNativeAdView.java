/*
 * Binds one native ad into the statistics-screen layout. setContent first tells the
 * UnifiedNativeAdView which bound child holds each asset, then hands it the ad and finally writes
 * the ad's headline, body, call-to-action label and icon into those children.
 */
package com.meltetra.absexercisesathome.controller.managers.ads.native_ads;

import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltetra.absexercisesathome.R;
import com.meltetra.absexercisesathome.binding.BindView;
import com.meltetra.absexercisesathome.binding.ContentView;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

@ContentView(R.layout.item_statistics_native_ad)
public class StatisticsNativeAdView extends NativeAdItemView {

    @BindView(R.id.ad_view)
    private UnifiedNativeAdView adView;
    @BindView(R.id.ad_headline)
    private TextView headlineView;
    @BindView(R.id.ad_body)
    private TextView bodyView;
    @BindView(R.id.ad_icon)
    private ImageView iconView;
    @BindView(R.id.media_view)
    private MediaView mediaView;
    @BindView(R.id.ad_call_to_action)
    private Button callToActionView;

    public StatisticsNativeAdView(Context context) {
        super(context);
    }

    @Override
    public void setContent(UnifiedNativeAd unifiedNativeAd) {
        // The registration must precede setNativeAd so the ad is tied to the already declared
        // asset views.
        adView.setHeadlineView(headlineView);
        adView.setBodyView(bodyView);
        adView.setIconView(iconView);
        adView.setMediaView(mediaView);
        adView.setCallToActionView(callToActionView);
        // From here the SDK can attribute clicks on the registered views to this ad.
        adView.setNativeAd(unifiedNativeAd);

        // Text is set by hand; registering a view does not fill it.
        headlineView.setText(unifiedNativeAd.getHeadline());
        bodyView.setText(unifiedNativeAd.getBody());
        callToActionView.setText(unifiedNativeAd.getCallToAction());
        // Ads lacking an icon collapse the icon view with GONE rather than keeping its space.
        if (unifiedNativeAd.getIcon() != null) {
            iconView.setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
        } else {
            iconView.setVisibility(GONE);
        }
    }
}
