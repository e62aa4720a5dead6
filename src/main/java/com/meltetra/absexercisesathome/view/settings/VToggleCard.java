/*
 * A settings card with a title and a labeled switch. The title comes from the cardTitle XML
 * attribute or from setTitle, while the owner sets the switch state and its listener.
 */
package com.meltetra.absexercisesathome.view.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meltetra.absexercisesathome.R;
import com.meltetra.absexercisesathome.binding.BindView;
import com.meltetra.absexercisesathome.binding.ContentView;
import com.meltetra.absexercisesathome.view.base.BaseCustomView;
import com.github.angads25.toggle.interfaces.OnToggledListener;
import com.github.angads25.toggle.widget.LabeledSwitch;

@ContentView(R.layout.settings_toggle_card)
public class VToggleCard extends BaseCustomView {
	@BindView(R.id.title) private TextView title;
	@BindView(R.id.checkbox) private LabeledSwitch toggle;

	/**
	 * This is null when the card is built without attributes or when cardTitle is absent, and init
	 * then shows an empty title.
	 */
	private String titleText;

	public VToggleCard(@NonNull Context context) {
		super(context);
		init(context);
	}

	public VToggleCard(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
		init(context);
	}

	public VToggleCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		readAttributes(context, attrs);
		init(context);
	}

	private void init(Context context) {
		title.setText(titleText);
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VToggleCard);
		titleText = a.getString(R.styleable.VToggleCard_cardTitle);
		// The TypedArray is released after its single value has been copied out.
		a.recycle();
	}

	/**
	 * Replaces whatever title came from the attributes, but leaves titleText itself unchanged.
	 */
	public void setTitle(String title) {
		this.title.setText(title);
	}

	/**
	 * Attaches the listener straight to the switch, replacing any listener set earlier.
	 */
	public void setToggleChangeListener(OnToggledListener listener) {
		toggle.setOnToggledListener(listener);
	}

	public void setToggleOn(boolean isOn) {
		toggle.setOn(isOn);
	}
}
