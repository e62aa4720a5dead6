/*
 * Binds one native ad into the rest-screen layout, where the call to action is a plain TextView
 * rather than a Button. setContent registers the bound children as asset views, attaches the ad,
 * then copies its text and icon into them.
 */
package com.meltetra.absexercisesathome.controller.managers.ads.native_ads;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltetra.absexercisesathome.R;
import com.meltetra.absexercisesathome.binding.BindView;
import com.meltetra.absexercisesathome.binding.ContentView;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

@ContentView(R.layout.item_exercise_rest_native_ad)
public class RestNativeAdView extends NativeAdItemView {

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
	private TextView callToActionView;

	public RestNativeAdView(Context context) {
		super(context);
	}

	@Override
	public void setContent(UnifiedNativeAd unifiedNativeAd) {
		// Each view is registered before setNativeAd, so the ad is attached to views the SDK
		// already knows.
		adView.setHeadlineView(headlineView);
		adView.setBodyView(bodyView);
		adView.setIconView(iconView);
		adView.setMediaView(mediaView);
		adView.setCallToActionView(callToActionView);
		adView.setNativeAd(unifiedNativeAd);

		// Headline, body and call-to-action text come straight from the ad's asset getters.
		headlineView.setText(unifiedNativeAd.getHeadline());
		bodyView.setText(unifiedNativeAd.getBody());
		callToActionView.setText(unifiedNativeAd.getCallToAction());
		// When the ad carries no icon, the icon view is hidden instead of left blank.
		if (unifiedNativeAd.getIcon() != null) {
			iconView.setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
		} else {
			iconView.setVisibility(GONE);
		}
	}
}
