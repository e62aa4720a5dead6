package com.meltetra.absexercisesathome;

/**
 * Attribute arrays of the custom views, declared in res/values/attrs.xml; the index that a view
 * reads is the attribute's position in its declare-styleable.
 */
public final class Styleables {
    public static final int[] FontTextView = R.styleable.FontTextView;
    public static final int[] MyFrameLayout = R.styleable.MyFrameLayout;
    public static final int[] MyLinearLayout = R.styleable.MyLinearLayout;
    public static final int[] MyRelativeLayout = R.styleable.MyRelativeLayout;
    public static final int[] VButtonCard = R.styleable.VButtonCard;
    public static final int[] VCrossPromo = R.styleable.VCrossPromo;
    public static final int[] VEditDayList = R.styleable.VEditDayList;
    public static final int[] VFeelingCard = R.styleable.VFeelingCard;
    public static final int[] VProgressCounter = R.styleable.VProgressCounter;
    public static final int[] VPulseItems = R.styleable.VPulseItems;
    public static final int[] VToggleCard = R.styleable.VToggleCard;

    private Styleables() {
    }
}
