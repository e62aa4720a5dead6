/*
 * Base ad listener that reports each standard ad event to analytics, tagged with the concrete
 * listener's type name and the current screen.
 */
package com.meltetra.absexercisesathome.controller.managers.admob;

import androidx.annotation.CallSuper;

import com.meltetra.absexercisesathome.controller.managers.FragmentNavigator;
import com.meltetra.absexercisesathome.controller.managers.statistics.AnalyticsTracker;
import com.meltetra.absexercisesathome.binding.ClassName;
import com.google.android.gms.ads.AdListener;

/**
 * Logs every ad event with the ad type taken from the subclass's ClassName annotation and the
 * fragment that is current at that moment.
 */
public class AnalyticsAdListener extends AdListener {
	private String getAdType() {
		return ClassName.ClassNameResolver.getName(this);
	}

	/**
	 * Read at event time, so the event is tied to whichever fragment is on screen when it fires.
	 */
	private String getScreenName() {
		return FragmentNavigator.getCurrentFragmentName();
	}

	/**
	 * Subclasses that override these callbacks must call super, or the event is not logged.
	 */
	@CallSuper
	@Override
	public void onAdClicked() {
		AnalyticsTracker.logAdEvent(getAdType(), "clicked", getScreenName());
	}

	@CallSuper
	@Override
	public void onAdClosed() {
		AnalyticsTracker.logAdEvent(getAdType(), "closed", getScreenName());
	}

	@CallSuper
	@Override
	public void onAdImpression() {
		AnalyticsTracker.logAdEvent(getAdType(), "impression", getScreenName());
	}

	@CallSuper
	@Override
	public void onAdLeftApplication() {
		AnalyticsTracker.logAdEvent(getAdType(), "left_application", getScreenName());
	}

	@CallSuper
	@Override
	public void onAdOpened() {
		AnalyticsTracker.logAdEvent(getAdType(), "opened", getScreenName());
	}
}
