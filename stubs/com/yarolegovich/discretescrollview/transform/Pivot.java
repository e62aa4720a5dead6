// Replacement for the unserved DiscreteScrollView library (not served): the point an item is scaled around.
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public class Pivot {

    public enum Y {
        /**
         * Unlike the library, only CENTER.
         */
        CENTER;

        void applyTo(View view) {
            view.setPivotY(view.getHeight() / 2f);
        }
    }
}
