/*
 * Serializable app settings from the remote data. The field initializers are defaults that remain
 * when the JSON omits a key, because Gson builds the object through the no-argument constructor
 * and overwrites only the keys present.
 */
package com.meltetra.absexercisesathome.controller.managers.remote_data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Config implements Serializable {

	@SerializedName("feed_back_email")
	@Expose
	public String feed_backEmail = "feedback@mail.example";

	@SerializedName("privacy_policy_url")
	@Expose
	public String privacy_policy_url = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Privacy%20Policy.pdf?alt=media&token=YOUR_TOKEN";

	@SerializedName("banner_position")
	@Expose
	public String  banner_position = "bottom";

	@SerializedName("show_ad_on_start_training")
	@Expose
	public boolean show_ad_on_start_training = true;

	@SerializedName("show_ad_on_end_training")
	@Expose
	public boolean show_ad_on_end_training = true;

}
