/*
 * Retrofit interface whose single GET takes the complete request URL as its argument and yields a
 * RemoteData call.
 */
package com.meltetra.absexercisesathome.controller.managers.remote_data;

import com.meltetra.absexercisesathome.controller.managers.remote_data.model.RemoteData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface RemoteDataService {

	@GET
	Call<RemoteData> fetchRemoteData(@Url String url);

}
