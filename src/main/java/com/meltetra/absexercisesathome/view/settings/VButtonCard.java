/*
 * A settings card that shows an icon and a title taken from XML attributes, and routes click and
 * long-click listeners to its inner card view. The constructors read the attributes first, and
 * then init pushes them into the bound views.
 */
package com.meltetra.absexercisesathome.view.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meltetra.absexercisesathome.R;
import com.meltetra.absexercisesathome.binding.BindView;
import com.meltetra.absexercisesathome.binding.ContentView;
import com.meltetra.absexercisesathome.view.base.BaseCustomView;

@ContentView(R.layout.settings_button)
public class VButtonCard extends BaseCustomView {
	@BindView(R.id.icon) private ImageView icon;
	@BindView(R.id.card) private View card;
	@BindView(R.id.title) private TextView title;

	private String label;
	/**
	 * Both values stay null when the card is built without attributes or when an attribute is
	 * absent, because TypedArray returns null in that case. init then leaves the title empty and
	 * the icon cleared.
	 */
	private Drawable iconDrawable;

	public VButtonCard(@NonNull Context context) {
		super(context);
		init(context);
	}

	public VButtonCard(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		// This must run before init, which reads label and iconDrawable.
		readAttributes(context, attrs);
		init(context);
	}

	public VButtonCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		readAttributes(context, attrs);
		init(context);
	}

	private void init(Context context) {
		title.setText(label);
		icon.setImageDrawable(iconDrawable);
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VButtonCard);
		label = a.getString(R.styleable.VButtonCard_cardTitle);
		iconDrawable = a.getDrawable(R.styleable.VButtonCard_cardIcon);
		// The TypedArray is released once both values have been copied out, and it must not be
		// read after this.
		a.recycle();
	}

	/**
	 * Overridden so that the listener is attached to the inner card view rather than to this
	 * container.
	 */
	@Override
	public void setOnClickListener(@Nullable OnClickListener onClickListener) {
		card.setOnClickListener(onClickListener);
	}

	@Override
	public void setOnLongClickListener(@Nullable OnLongClickListener onLongClickListener) {
		card.setOnLongClickListener(onLongClickListener);
	}
}
