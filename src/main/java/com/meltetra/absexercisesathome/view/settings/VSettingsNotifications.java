/*
 * A settings row that holds a notification time and an on/off switch. Tapping the card opens a
 * 24-hour time picker seeded with the stored time, and a chosen time is shown, stored and passed
 * to the optional TimeChangedListener. Flipping the switch greys or restores the time text and
 * forwards the change to the optional toggle listener. The owner sets the starting state with
 * showTime and setToggleOn.
 */
package com.meltetra.absexercisesathome.view.settings;

import android.app.TimePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meltetra.absexercisesathome.R;
import com.meltetra.absexercisesathome.binding.BindView;
import com.meltetra.absexercisesathome.binding.ContentView;
import com.meltetra.absexercisesathome.view.base.BaseCustomView;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.github.angads25.toggle.interfaces.OnToggledListener;
import com.github.angads25.toggle.widget.LabeledSwitch;

import java.util.Locale;

@ContentView(R.layout.settings_item_notifications)
public class VSettingsNotifications extends BaseCustomView {
	@BindView(R.id.card) private View card;
	@BindView(R.id.checkbox) private LabeledSwitch toggle;
	@BindView(R.id.time_text) private TextView timeText;

	private TimeChangedListener timeChangedListener;
	private OnToggledListener toggleChangeListener;

	private int activeColor;
	private int inactiveColor;

	/**
	 * Both start at 0, so the picker opens at 00:00 until showTime is called.
	 */
	private int hours;
	private int minutes;

	public VSettingsNotifications(@NonNull Context context) {
		super(context);
		init(context);
	}

	public VSettingsNotifications(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public VSettingsNotifications(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		// The active color is whatever color the layout gave the time text, captured before any
		// recoloring happens.
		activeColor = timeText.getCurrentTextColor();
		inactiveColor = getResources().getColor(R.color.unactive_color);

		// The lambda parameters shadow the fields, which is why the picker's starting time uses
		// this.hours and this.minutes. The final true argument selects 24-hour mode.
		card.setOnClickListener(v -> new TimePickerDialog(context, (timePicker, hours, minutes) -> {
			showTime(hours, minutes);
			if (timeChangedListener != null) {
				timeChangedListener.onTimeChanged(hours, minutes);
			}
		}, this.hours, this.minutes, true).show());
		toggle.setOnToggledListener((toggleableView, isOn) -> {
			timeText.setTextColor(isOn ? activeColor : inactiveColor);
			YoYo.with(Techniques.FadeIn).duration(300).playOn(timeText);
			if (toggleChangeListener != null) {
				toggleChangeListener.onSwitched(toggleableView, isOn);
			}
		});
	}

	/**
	 * Formats each value with two digits, so 7 and 5 give "07:05", and stores the values so the
	 * next picker opens at that time. This method does not notify timeChangedListener.
	 */
	public void showTime(int hours, int minutes) {
		timeText.setText(String.format(Locale.ENGLISH, "%02d:%02d", hours, minutes));
		this.hours = hours;
		this.minutes = minutes;
		YoYo.with(Techniques.FadeIn).duration(300).playOn(timeText);
	}

	public int getHours() {
		return hours;
	}

	public int getMinutes() {
		return minutes;
	}

	public void setTimeChangedListener(TimeChangedListener timeChangedListener) {
		this.timeChangedListener = timeChangedListener;
	}

	public void setToggleChangeListener(OnToggledListener toggleChangeListener) {
		this.toggleChangeListener = toggleChangeListener;
	}

	/**
	 * Sets the switch and the matching text color directly, without the fade that plays when the
	 * user flips the switch.
	 */
	public void setToggleOn(boolean on) {
		toggle.setOn(on);
		timeText.setTextColor(on ? activeColor : inactiveColor);
	}

	public interface TimeChangedListener {
		void onTimeChanged(int hours, int minutes);
	}
}
