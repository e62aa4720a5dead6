// Replacement for the unserved overscroll-decor library (not served): gives a scroll view the platform's own over-scroll effect instead of a bounce.
package me.everything.android.ui.overscroll;

import android.view.View;
import android.widget.ScrollView;

public final class OverScrollDecoratorHelper {

    private OverScrollDecoratorHelper() {
    }

    public static void setUpOverScroll(ScrollView scrollView) {
        scrollView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
    }
}
