/*
 * Text view that reads extra XML attributes for an asset font, letter case, corner radius and
 * auto-sizing, then applies them in init. The constructors that take attributes run readAttributes
 * before init, because init uses the fields it fills; the Context-only constructor skips it and
 * keeps the defaults. Auto-sizing is reapplied after every text change through a TextWatcher.
 * Letter case is applied once, to the text present at construction. A plain colour background is
 * replaced by a rounded GradientDrawable of the same colour.
 */
package com.meltetra.absexercisesathome.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

import com.meltetra.absexercisesathome.R;

public class FontTextView extends AppCompatTextView {

    public enum TextCase {
        NONE,
        UPPER,
        LOVER;

        /**
         * Maps the XML integer to a case: 1 gives UPPER, 2 gives LOVER, and 0 or any other value
         * gives NONE.
         */
        public static TextCase fromId(int id) {
            switch (id) {
                case 1:
                    return UPPER;
                case 2:
                    return LOVER;
                case 0:
                default:
                    return NONE;
            }
        }
    }

    private boolean autoSize;
    private float cornerRadius;
    /**
     * Any value not above zero, including the default -1, means no cap, and auto-sizing then goes
     * up to 1000 px.
     */
    private float maxTextSize = -1;
    private TextCase textCase = TextCase.NONE;

    public FontTextView(Context context) {
        super(context);
        init(context);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        init(context);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        init(context);
    }

    /**
     * Copies the visible properties of another instance. this(...) has already run init with
     * default fields, so the original's corner radius, text case and maxTextSize are not applied.
     * When the original auto-sizes, the copy gets the fixed range of 1 to 1000 px.
     */
    public FontTextView(FontTextView original) {
        this(original.getContext());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElevation(original.getElevation());
        }
        setText(original.getText());
        setWidth(original.getWidth());
        setHeight(original.getHeight());
        setTextColor(original.getTextColors());
        // getTextSize() returns pixels
        setTextSize(TypedValue.COMPLEX_UNIT_PX, original.getTextSize());
        setTypeface(original.getTypeface());
        setGravity(original.getGravity());
        setTextScaleX(original.getTextScaleX());

        if (original.autoSize) {
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                    this, 1, 1000, 1, TypedValue.COMPLEX_UNIT_PX
            );
        }
    }

    /**
     * Sets uniform auto-size with a 1 px step, from 1 px up to maxTextSize truncated to whole
     * pixels (for example, 48.7 becomes 48), or up to 1000 px when no cap is set; does nothing
     * when autoSize is false.
     */
    private void applyAutoSize() {
        if (autoSize) {
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                    this,
                    1,
                    maxTextSize > 0 ? (int) maxTextSize : 1000,
                    1,
                    TypedValue.COMPLEX_UNIT_PX
            );
        }
    }

    private void init(Context context) {
        applyAutoSize();

        // The conversion uses the default locale and runs only on the initial text; text set later
        // keeps its own case.
        if (textCase != TextCase.NONE) {
            setText(textCase == TextCase.LOVER ?
                    getText().toString().toLowerCase() :
                    getText().toString().toUpperCase()
            );
        }

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                applyAutoSize();
            }
        });

        // Only a ColorDrawable background is rounded; other background types are kept as they are,
        // and no outline provider is installed for them.
        if (getBackground() instanceof ColorDrawable) {
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(cornerRadius);
            shape.setColor(((ColorDrawable) getBackground()).getColor());
            setBackground(shape);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        // The outline follows the rounded shape, so elevation shadows and outline
                        // clipping match the corners.
                        outline.setRoundRect(0, 0, getWidth(), getHeight(), cornerRadius);
                    }
                });
            }
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FontTextView);
        autoSize = ta.getBoolean(
                R.styleable.FontTextView_autoSize,
                false
        );
        String fontName = ta.getString(
                R.styleable.FontTextView_fontName
        );
        textCase = TextCase.fromId(ta.getInt(
                R.styleable.FontTextView_textCase,
                0
        ));
        cornerRadius = ta.getDimension(R.styleable.FontTextView_cornerRadius, 0f);
        maxTextSize = ta.getDimension(R.styleable.FontTextView_maxTextSize, -1);

        // The font is loaded from assets/fonts/<fontName>; a missing file makes createFromAsset
        // throw.
        if (fontName != null) {
            final Typeface typeface = Typeface.createFromAsset(
                    context.getAssets(), "fonts/" + fontName);
            setTypeface(typeface);
        }

        ta.recycle();
    }
}
