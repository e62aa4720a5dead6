/*
 * Parses the bundled app_config/data.json asset with Gson into RemoteData; RemoteDataManager
 * passes the result to its storage load on initialize.
 */
package com.meltetra.absexercisesathome.controller.managers.remote_data;

import android.content.Context;

import com.meltetra.absexercisesathome.controller.managers.remote_data.model.RemoteData;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

public final class RemoteDataLoader {

	public static RemoteData loadRemoteData(Context context) {
		try (Reader reader = new InputStreamReader(context.getAssets().open("app_config/data.json"))) {
			return new Gson().fromJson(reader, RemoteData.class);
		} catch (IOException e) {
			// An unreadable asset is rethrown unchecked; try-with-resources closes the reader on
			// both paths.
			throw new RuntimeException(e);
		}
	}

}
