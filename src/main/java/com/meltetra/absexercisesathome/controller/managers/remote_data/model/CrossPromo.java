/*
 * Cross-promotion section of the remote data, holding the items array and the strategy name that
 * CrossPromoSelector uses to choose one.
 */
package com.meltetra.absexercisesathome.controller.managers.remote_data.model;

import com.meltetra.absexercisesathome.engine.extensions.ArrayListE;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CrossPromo implements Serializable {

	@SerializedName("promo_items")
	private PromoItem[] promoItems;

	@SerializedName("strategy")
	private String strategy;

	public ArrayListE<PromoItem> getPromoItems() {
		// Builds a fresh list around the array on each call.
		return new ArrayListE<>(promoItems);
	}

	public String getStrategy() {
		return strategy;
	}
}
