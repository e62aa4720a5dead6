/*
 * One cross-promotion entry as Gson reads it from the remote data, with its image and click URLs,
 * an id and display options.
 */
package com.meltetra.absexercisesathome.controller.managers.remote_data.model;

import com.meltetra.absexercisesathome.controller.managers.remote_data.LocalizedStringDeserializer;
import com.meltetra.absexercisesathome.model.LocalizedString;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PromoItem implements Serializable {

	@SerializedName("image")
	public String imageUrl;

	@SerializedName("click_url")
	public String clickUrl;

	@SerializedName("text")
	@JsonAdapter(LocalizedStringDeserializer.class)
	public LocalizedString text;

	@SerializedName("id")
	public int id;

	@SerializedName("first_screen_index")
	public int firstScreenIndex;

	@SerializedName("flip_horizontal")
	public boolean flip_horizontal;
}
