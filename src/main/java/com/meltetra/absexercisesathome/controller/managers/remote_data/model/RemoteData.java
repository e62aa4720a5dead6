/*
 * Root of the remote configuration. Each section is created up front, so JSON that lacks a
 * section's key still leaves a non-null default.
 */
package com.meltetra.absexercisesathome.controller.managers.remote_data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RemoteData implements Serializable {

	@SerializedName("meta_data")
	public MetaData metaData = new MetaData();

	@SerializedName("config")
	public Config config = new Config();

	@SerializedName("cross_promo")
	public CrossPromo crossPromo = new CrossPromo();

}
