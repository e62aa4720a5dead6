/*
 * Singleton that decides whether ads run and owns the banner, interstitial and native ad helpers,
 * all built from one shared AdRequest. onInitialize reads the remote config, the consent choice
 * and the saved on/off preference. updateAdState then either builds the request and creates all
 * three helpers, or tears them down. setAdsEnabled repeats that switch when the setting changes
 * and stores it. The public show and insert methods do nothing while ads are off, so callers need
 * not check the flag; onRelease destroys the helpers and drops the activity.
 */
package com.meltetra.absexercisesathome.controller.managers.admob;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meltetra.absexercisesathome.MainActivity;
import com.meltetra.absexercisesathome.R;
import com.meltetra.absexercisesathome.controller.managers.ads.native_ads.NativeAdItemView;
import com.meltetra.absexercisesathome.controller.managers.ads.native_ads.NativeAdsLoader;
import com.meltetra.absexercisesathome.controller.managers.consent.ConsentManager;
import com.meltetra.absexercisesathome.controller.managers.remote_data.RemoteDataManager;
import com.meltetra.absexercisesathome.controller.managers.remote_data.model.Config;
import com.meltetra.absexercisesathome.binding.Dependencies;
import com.meltetra.absexercisesathome.engine.managers_logic.Manager;
import com.meltetra.absexercisesathome.settings.Preferences;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

/**
 * RemoteDataManager and ConsentManager are both read inside onInitialize, so their data has to be
 * available by then.
 */
@Dependencies({
		RemoteDataManager.class,
		ConsentManager.class
})
public class AdsManager extends Manager {


	// Created eagerly when the class loads; every caller shares this one instance.
	private static AdsManager instance = new AdsManager();

	public static AdsManager getInstance() {
		return instance;
	}

	private BannerAdManager bannerAd;
	private InterstitialAdManager interstitialAd;
	private NativeAdsLoader nativeAdsLoader;
	private AdRequest adRequest;
	private Activity activity;
	private Config config;
	private boolean adsEnabled;
	private boolean personalizedAds;

	@Override
	public void onInitialize(MainActivity mainActivity) {
		activity = mainActivity;
		// Read once here; loadAds later takes banner_position from it.
		config = RemoteDataManager.getInstance().getRemoteData().config;
		// Consent is only read at initialization, so a later change does not alter requests until
		// onInitialize runs again.
		personalizedAds = ConsentManager.getInstance().isPersonalized();
		adsEnabled = Preferences.isAdsOn();
		updateAdState();
		markReady();
	}

	@Override
	public void onRelease() {
		destroyAds();
		activity = null;
		adRequest = null;
	}

	// tryShow returns false and shows nothing when no interstitial is loaded yet, and the result
	// is ignored here, so that case is silently skipped.
	public void showInterstitial() {
		if (adsEnabled) {
			interstitialAd.tryShow();
		}
	}

	private void updateAdState() {
		if (adsEnabled) {
			buildAdRequest();
			loadAds();
		} else {
			destroyAds();
		}
	}

	private void loadAds() {
		// The comparison ignores case and every other value selects the bottom container: "TOP"
		// gives the top container, "center" gives the bottom one.
		int containerId = config.banner_position.equalsIgnoreCase("top") ? R.id.ad_container_top : R.id.ad_container_bottom;

		// Each call creates fresh helpers that start loading at once and replace the previous
		// references.
		bannerAd = new BannerAdManager(activity, activity.getString(R.string.admob_bottom_banner), adRequest, containerId);
		interstitialAd = new InterstitialAdManager(activity, activity.getString(R.string.admob_interstitial), adRequest);
		nativeAdsLoader = new NativeAdsLoader(activity, activity.getString(R.string.admob_native_ad), adRequest);

		// The banner is explicitly made visible after creation, since setBannerVisibility is its
		// only visibility switch besides destroy.
		bannerAd.setBannerVisibility(View.VISIBLE);
	}

	private void buildAdRequest() {
		AdRequest.Builder builder;
		if (personalizedAds) {
			builder = new AdRequest.Builder();
		} else {
			// Requests non-personalized ads
			Bundle extras = new Bundle();
			extras.putString("npa", "1");
			builder = new AdRequest.Builder()
					.addNetworkExtrasBundle(AdMobAdapter.class, extras);
		}
		adRequest = builder.build();
	}

	// The null checks cover the case where ads were never enabled, so no helper was ever created.
	private void destroyAds() {
		if (nativeAdsLoader != null) {
			nativeAdsLoader.release();
		}
		if (bannerAd != null) {
			bannerAd.destroy();
		}
		if (interstitialAd != null) {
			interstitialAd.destroy();
		}
	}

	public void addNativeAd(ViewGroup container, NativeAdItemView item) {
		if (adsEnabled) {
			nativeAdsLoader.addAdTo(container, item);
		}
	}

	public void insertNativeAd(LinearLayout container, int position, NativeAdItemView item) {
		if (adsEnabled) {
			nativeAdsLoader.insertAdInto(container, position, item);
		}
	}

	// An unchanged value returns early, so repeating the same setting neither rewrites the
	// preference nor rebuilds ads; going from false to true builds a new request and new helpers.
	public void setAdsEnabled(boolean adsEnabled) {
        Log.e("MY", "set ads enabled = " + adsEnabled);
		if (adsEnabled == this.adsEnabled) {
			return;
		}
		this.adsEnabled = adsEnabled;
		Preferences.setAdsOn(adsEnabled);
		updateAdState();
	}
}
