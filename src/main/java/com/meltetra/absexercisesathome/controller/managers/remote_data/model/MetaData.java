/*
 * Decides whether remote data is due for a refresh by comparing the time elapsed since
 * lasUpdatedTime with request_frequency_hours, which defaults to 24.
 */
package com.meltetra.absexercisesathome.controller.managers.remote_data.model;

import com.meltetra.absexercisesathome.util.Logger;
import com.meltetra.absexercisesathome.util.TimeUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MetaData implements Serializable {

	@SerializedName("request_frequency_hours")
	public float request_frequency_hours = 24;

	@SerializedName("last_update_time")
	public long lasUpdatedTime;

	@SerializedName("was_loaded_once")
	public boolean wasLoadedOnce;

	public long getTimeFromLastUpdateMillis() {
		return System.currentTimeMillis() - lasUpdatedTime;
	}

	public long getTimeToNextUpdateMillis() {
		long time = TimeUtils.hoursToMillis(request_frequency_hours) - getTimeFromLastUpdateMillis();
		// Clamped at zero so that an overdue refresh is scheduled immediately. For example, a 24 h
		// period with 30 h elapsed gives 0 rather than -6 h.
		if (time <= 0) {
			return 0;
		}
		return time;
	}

	public boolean isRequireUpdate() {
		float timeDeltaHours = TimeUtils.millisToHours(getTimeFromLastUpdateMillis());
		Logger.log("config delta hours = " + timeDeltaHours + " last update time = " + lasUpdatedTime + " millis. Config was once loaded = " + wasLoadedOnce);
		// When lasUpdatedTime is unset (0), the elapsed time runs from the epoch, so a copy that
		// was never stamped counts as due.
		return timeDeltaHours >= request_frequency_hours;
	}
}
