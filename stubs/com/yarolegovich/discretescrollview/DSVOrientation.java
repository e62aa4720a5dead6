// Replacement for the unserved DiscreteScrollView library (not served): the scroll direction of a DiscreteScrollView.
package com.yarolegovich.discretescrollview;

import androidx.recyclerview.widget.RecyclerView;

public enum DSVOrientation {
    /**
     * Unlike the library, VERTICAL is absent.
     */
    HORIZONTAL(RecyclerView.HORIZONTAL);

    final int recyclerOrientation;

    DSVOrientation(int recyclerOrientation) {
        this.recyclerOrientation = recyclerOrientation;
    }
}
