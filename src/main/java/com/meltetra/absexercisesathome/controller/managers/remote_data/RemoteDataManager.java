/*
 * Singleton Manager that owns the app's RemoteData. On initialize it loads the stored copy (given
 * the bundled asset) and then either schedules a fetch for when the refresh period ends or fetches
 * at once. Retrofit delivers callbacks on the main thread. A successful response is stamped and
 * saved, while a failed request is retried every 5 seconds. Readiness is signalled through
 * markReady on every path, and release cancels the pending call and discards the promo selector.
 */
package com.meltetra.absexercisesathome.controller.managers.remote_data;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.meltetra.absexercisesathome.MainActivity;
import com.meltetra.absexercisesathome.MyApplication;
import com.meltetra.absexercisesathome.R;
import com.meltetra.absexercisesathome.controller.managers.TrainingDataManager;
import com.meltetra.absexercisesathome.controller.managers.remote_data.model.RemoteData;
import com.meltetra.absexercisesathome.binding.Dependencies;
import com.meltetra.absexercisesathome.engine.managers_logic.Manager;
import com.meltetra.absexercisesathome.data.storage.files.FileKeys;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@Dependencies(TrainingDataManager.class)
public class RemoteDataManager extends Manager {

	private static final RemoteDataManager instance = new RemoteDataManager();
	/**
	 * Read from resources when the class loads; an empty value turns off network fetching in
	 * onInitialize.
	 */
	private static final String settingsUrl = MyApplication.instance.getString(R.string.settings_url);

	private RemoteData remoteData;
	private boolean loadFailed;
	private Call<RemoteData> pendingCall;
	private CrossPromoSelector promoSelector;

	static void notifyLoadFinished(RemoteDataManager manager) {
		manager.markReady();
	}

	public static RemoteDataManager getInstance() {
		return instance;
	}

	class RemoteDataCallback implements Callback<RemoteData> {

		@Override
		public void onResponse(Call<RemoteData> call, Response<RemoteData> response) {
			final RemoteData body = response.body();
			if (response.isSuccessful() && body != null) {
				remoteData = body;
				// Stamping the fetch time restarts the refresh period that
				// MetaData.isRequireUpdate measures.
				remoteData.metaData.lasUpdatedTime = System.currentTimeMillis();
				remoteData.metaData.wasLoadedOnce = true;
				FileKeys.RemoteDataStorage.save(remoteData);
				loadFailed = false;
			} else {
				postDelayed(() -> requestConfig(), 5000);
				loadFailed = true;
			}
			// Readiness is signalled on both the success and the retry branch.
			notifyLoadFinished(RemoteDataManager.this);
		}

		@Override
		public void onFailure(Call<RemoteData> call, Throwable t) {
			loadFailed = true;
			postDelayed(() -> requestConfig(), 5000);
			// A transport failure also marks the manager ready, with a retry queued 5 seconds
			// later.
			markReady();
		}
	}

	private void requestConfig() {
		final Retrofit retrofit = new Retrofit.Builder()
				.baseUrl("https://stumb")
				.addConverterFactory(GsonConverterFactory.create())
				.callbackExecutor(new Handler(Looper.getMainLooper())::post)
				.build();
		final RemoteDataService service = retrofit.create(RemoteDataService.class);
		// The argument is a full URL passed through @Url, which Retrofit uses in place of the base
		// URL.
		pendingCall = service.fetchRemoteData(settingsUrl);
		pendingCall.enqueue(new RemoteDataCallback());
	}

	@Override
	public void onRelease() {
		remoteData = null;
		if (promoSelector != null) {
			promoSelector.cancelPending();
			promoSelector = null;
		}
		if (pendingCall != null) {
			pendingCall.cancel();
		}
	}

	@Override
	public void onInitialize(MainActivity activity) {
		loadFailed = false;
		// The bundled asset is parsed on every initialize and handed to the storage load.
		remoteData = FileKeys.RemoteDataStorage.load(RemoteDataLoader.loadRemoteData(activity));
		if (settingsUrl.length() == 0) {
			markReady();
			return;
		}
		// If no refresh is due, the fetch is scheduled for the remaining time and the manager is
		// ready at once. For example, a 24 h period with the last update 20 h ago schedules the
		// fetch in 4 h.
		if (!remoteData.metaData.isRequireUpdate()) {
			postDelayed(RemoteDataManager.this::requestConfig, remoteData.metaData.getTimeToNextUpdateMillis());
			markReady();
		} else {
			requestConfig();
			// Readiness is also posted after 2500 ms, so startup does not wait longer than that on
			// the network; the callback calls markReady as well.
			postDelayed(RemoteDataManager.this::markReady, 2500);
		}
	}

	public CrossPromoSelector getPromoSelector() {
		if (promoSelector == null) {
			// The method reference makes the selector read the current remoteData each time it
			// picks, including data replaced by a later fetch.
			promoSelector = new CrossPromoSelector(this::getRemoteData);
		}
		return promoSelector;
	}

	@NonNull
	public RemoteData getRemoteData() {
		return remoteData;
	}

	public boolean isLoadFailed() {
		return loadFailed;
	}
}
