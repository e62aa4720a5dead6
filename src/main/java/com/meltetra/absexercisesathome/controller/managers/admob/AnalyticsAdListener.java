package com.meltetra.absexercisesathome.controller.managers.admob;

import androidx.annotation.CallSuper;

import com.meltetra.absexercisesathome.controller.managers.FragmentNavigator;
import com.meltetra.absexercisesathome.controller.managers.statistics.AnalyticsTracker;
import com.meltetra.absexercisesathome.binding.ClassName;
import com.google.android.gms.ads.AdListener;

/**
 * Logs every ad event with the screen name taken from the subclass's ClassName annotation and the
 * fragment that is current at that moment.
 */
public class AnalyticsAdListener extends AdListener {
	private String getScreenName() {
		return ClassName.ClassNameResolver.getName(this);
	}

	private String getSourceName() {
		return FragmentNavigator.getCurrentFragmentName();
	}

	/**
	 * Subclasses overriding these must call super, or the event is not logged.
	 */
	@CallSuper
	@Override
	public void onAdClicked() {
		AnalyticsTracker.logAdEvent(getScreenName(), "clicked", getSourceName());
	}

	@CallSuper
	@Override
	public void onAdClosed() {
		AnalyticsTracker.logAdEvent(getScreenName(), "closed", getSourceName());
	}

	@CallSuper
	@Override
	public void onAdImpression() {
		AnalyticsTracker.logAdEvent(getScreenName(), "impression", getSourceName());
	}

	@CallSuper
	@Override
	public void onAdLeftApplication() {
		AnalyticsTracker.logAdEvent(getScreenName(), "left_application", getSourceName());
	}

	@CallSuper
	@Override
	public void onAdOpened() {
		AnalyticsTracker.logAdEvent(getScreenName(), "opened", getSourceName());
	}
}
