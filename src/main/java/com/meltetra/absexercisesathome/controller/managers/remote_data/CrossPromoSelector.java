/*
 * Picks one cross-promotion item from the remote data a provider supplies, or returns null when
 * the user is premium or there is nothing to pick. The data is read fresh from the provider on
 * every call. The "wheel" strategy rotates through the items using an index kept in Preferences,
 * so the order carries over between calls and sessions. "random" and any other strategy name pick
 * a random element.
 */
package com.meltetra.absexercisesathome.controller.managers.remote_data;

import android.os.Handler;

import androidx.annotation.Nullable;

import com.meltetra.absexercisesathome.controller.managers.PremiumManager;
import com.meltetra.absexercisesathome.controller.managers.remote_data.model.CrossPromo;
import com.meltetra.absexercisesathome.controller.managers.remote_data.model.PromoItem;
import com.meltetra.absexercisesathome.controller.managers.remote_data.model.RemoteData;
import com.meltetra.absexercisesathome.functional.Provider;
import com.meltetra.absexercisesathome.engine.extensions.ArrayListE;
import com.meltetra.absexercisesathome.settings.Preferences;

public class CrossPromoSelector {

	private Handler handler = new Handler();
	private Provider<RemoteData> remoteDataProvider;

	public CrossPromoSelector(Provider<RemoteData> remoteDataProvider) {
		this.remoteDataProvider = remoteDataProvider;
	}

	@Nullable
	public PromoItem pickPromoItem() {
		// Premium users get no cross promo.
		if (PremiumManager.getInstance().isPremium()) {
			return null;
		}
		RemoteData remoteData = remoteDataProvider.provide();
		CrossPromo crossPromo = remoteData.crossPromo;
		if (crossPromo == null) {
			return null;
		}
		ArrayListE<PromoItem> promoItems = crossPromo.getPromoItems();
		if (promoItems == null) {
			return null;
		}
		if (promoItems.size() == 0) {
			return null;
		}
		PromoItem chosenElement;

		if (crossPromo.getStrategy().equals("random")) {
			chosenElement = promoItems.getRandomElement();
		} else if (crossPromo.getStrategy().equals("wheel")) {
			// cycle through the items, storing the index of the next one
			int crossPromoIndex = Preferences.getCrossPromoIndex(0);
			// The modulo keeps a stored index in range even if the list has shrunk. For example, a
			// stored 5 with 3 items gives 2: item 2 is returned and 3 is stored, and the next call
			// wraps to 0.
			crossPromoIndex = crossPromoIndex % promoItems.size();
			Preferences.setCrossPromoIndex(crossPromoIndex+1);
			chosenElement = promoItems.get(crossPromoIndex);
		} else {
			chosenElement = promoItems.getRandomElement();
		}
		return chosenElement;
	}

	/**
	 * A null token makes removeCallbacksAndMessages drop every callback and message queued on this
	 * selector's handler.
	 */
	public void cancelPending() {
		handler.removeCallbacksAndMessages(null);
	}

}
