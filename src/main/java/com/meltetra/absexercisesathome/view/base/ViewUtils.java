/*
 * Static view helpers: rounding a view's background and outline, hiding or listing the direct
 * children of a group, and finding a view's position within an ancestor by walking up the parent
 * chain.
 */
package com.meltetra.absexercisesathome.view.base;

import android.graphics.Outline;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;

public class ViewUtils {

    public static void setRoundedCorners(View view, final float radius) {
        GradientDrawable shape = null;

        if (view.getBackground() instanceof ColorDrawable) {
            shape = new GradientDrawable();
            shape.setColor(((ColorDrawable) view.getBackground()).getColor());
        } else if (view.getBackground() instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = ((GradientDrawable) view.getBackground());
            try {
                // The copy is mutated so the new radius does not change the constant state shared
                // with other drawables from the same resource; if copying fails, the view is left
                // as it is.
                shape = (GradientDrawable) gradientDrawable.getConstantState().newDrawable().mutate();
            } catch (Exception ignored) {
            }
        }

        // A background that is neither a ColorDrawable nor a GradientDrawable, or no background at
        // all, leaves the view unchanged.
        if (shape == null) return;

        shape.setCornerRadius(radius);
        view.setBackground(shape);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                }
            });
        }
    }

    public static void hideChildren(ViewGroup self) {
        for (int i = 0; i < self.getChildCount(); i++) {
            View child = self.getChildAt(i);
            // INVISIBLE keeps each child's layout space, and only direct children are changed.
            child.setVisibility(View.INVISIBLE);
        }
    }

    public static List<View> getChildViews(ViewGroup self) {
        List<View> children = new ArrayList<>();
        for (int i = 0; i < self.getChildCount(); i++) {
            children.add(self.getChildAt(i));
        }
        return children;
    }

    /**
     * Position of view in the coordinates of its ancestor's children: the offsets of every view
     * between the two, less the scrolling of the parents between them.
     */
    public static Point getLocationRelativeTo(View view, View ancestor) {
        float x = 0;
        float y = 0;
        View current = view;
        // Example: a view at x 10 in parent P at x 20 that is scrolled by 5, with P's parent as
        // the ancestor, gives 10 - 5 + 20 = 25. If the ancestor is never reached, the walk stops
        // at the topmost view, and that view's own offset is included.
        while (current != ancestor) {
            x += current.getX();
            y += current.getY();
            ViewParent parent = current.getParent();
            if (!(parent instanceof View)) break;
            current = (View) parent;
            if (current != ancestor) {
                x -= current.getScrollX();
                y -= current.getScrollY();
            }
        }
        return new Point(Math.round(x), Math.round(y));
    }
}
