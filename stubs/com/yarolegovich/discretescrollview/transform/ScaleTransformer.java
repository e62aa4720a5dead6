// Replacement for the unserved DiscreteScrollView library (not served): scales items by their distance from the centre.
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public class ScaleTransformer {

    private Pivot.Y pivotY = Pivot.Y.CENTER;
    private float maxScale = 1f;
    private float minScale = 0.8f;

    /**
     * @param position the item's distance from the centre in item sizes: 0 at the centre, -1 or 1
     *                 one item away (or further).
     */
    public void transformItem(View item, float position) {
        // Pivot X is always the centre; the library's Builder can also set it.
        item.setPivotX(item.getWidth() / 2f);
        pivotY.applyTo(item);
        float closeness = 1f - Math.min(1f, Math.abs(position));
        float scale = minScale + (maxScale - minScale) * closeness;
        item.setScaleX(scale);
        item.setScaleY(scale);
    }

    public static class Builder {
        private final ScaleTransformer transformer = new ScaleTransformer();

        public Builder setMaxScale(float scale) {
            transformer.maxScale = scale;
            return this;
        }

        public Builder setMinScale(float scale) {
            transformer.minScale = scale;
            return this;
        }

        public Builder setPivotY(Pivot.Y pivot) {
            transformer.pivotY = pivot;
            return this;
        }

        public ScaleTransformer build() {
            return transformer;
        }
    }
}
