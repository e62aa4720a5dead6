/*
 * Base for views that show one native ad; NativeAdsLoader passes the ad to setContent before
 * adding the view to a container.
 */
package com.meltetra.absexercisesathome.controller.managers.ads.native_ads;

import android.content.Context;

import com.meltetra.absexercisesathome.view.base.BaseCustomView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public abstract class NativeAdItemView extends BaseCustomView {

	public NativeAdItemView(Context context) {
		super(context);
	}

	/**
	 * Implementations register their asset views and fill them from the given ad.
	 */
	public abstract void setContent(UnifiedNativeAd unifiedNativeAd);
}
