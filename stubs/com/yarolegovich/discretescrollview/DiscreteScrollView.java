// Replacement for the unserved DiscreteScrollView library (not served): a RecyclerView that shows one item at a time in the centre and snaps to it.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * Centres one item at a time in a horizontal RecyclerView. A PagerSnapHelper snaps the nearest
 * item to the middle, and onLayout pads both sides by half the leftover width so the first and
 * last items can reach it. A requested position waits in pendingPosition until that padding is in
 * place, then a posted scrollToPositionWithOffset lands it. Scrolling rescales the children
 * through the transformer, and the listeners are told only when a scroll or layout settles on a
 * new centred position.
 */
public class DiscreteScrollView extends RecyclerView {

    private LinearLayoutManager layoutManager;
    private OrientationHelper orientationHelper;
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final List<OnItemChangedListener> itemChangedListeners = new ArrayList<>();
    private ScaleTransformer itemTransformer;
    // The position the listeners were last told of, and the one to centre at the next layout.
    private int currentItem = NO_POSITION;
    private int pendingPosition = NO_POSITION;

    public DiscreteScrollView(Context context) {
        super(context);
        init(context);
    }

    public DiscreteScrollView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DiscreteScrollView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // This stub lays items out with a stock LinearLayoutManager plus side padding, unlike the
        // real library, which uses its own layout manager.
        layoutManager = new LinearLayoutManager(context, HORIZONTAL, false);
        orientationHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        setLayoutManager(layoutManager);
        // Side items show in the padding that lets the first and the last item reach the centre.
        setClipToPadding(false);
        snapHelper.attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                applyItemTransformer();
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    updateCurrentItem();
                }
            }
        });
    }

    public void setOrientation(DSVOrientation orientation) {
        layoutManager.setOrientation(orientation.recyclerOrientation);
    }

    public void setOverScrollEnabled(boolean enabled) {
        setOverScrollMode(enabled ? OVER_SCROLL_ALWAYS : OVER_SCROLL_NEVER);
    }

    public void setItemTransformer(ScaleTransformer transformer) {
        itemTransformer = transformer;
        applyItemTransformer();
    }

    public void addOnItemChangedListener(OnItemChangedListener listener) {
        itemChangedListeners.add(listener);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        super.setAdapter(adapter);
        // The listeners hear of the centred item of a new adapter once it is laid out.
        currentItem = NO_POSITION;
    }

    /** Makes the item at this adapter position the centred, current one. */
    @Override
    public void scrollToPosition(int position) {
        pendingPosition = position;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        View first = getChildAt(0);
        Adapter<?> adapter = getAdapter();
        if (first == null || adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        int side = Math.max(0, (getWidth() - orientationHelper.getDecoratedMeasurement(first)) / 2);
        if (side != getPaddingLeft() || side != getPaddingRight()) {
            if (pendingPosition == NO_POSITION) {
                pendingPosition = currentItem != NO_POSITION ? currentItem : findCenterPosition();
            }
            post(() -> setPadding(side, getPaddingTop(), side, getPaddingBottom()));
            return;
        }
        if (pendingPosition != NO_POSITION) {
            int position = Math.max(0, Math.min(pendingPosition, adapter.getItemCount() - 1));
            pendingPosition = NO_POSITION;
            // With the side padding, an item that starts right after it sits in the centre.
            post(() -> layoutManager.scrollToPositionWithOffset(position, 0));
            return;
        }
        applyItemTransformer();
        if (getScrollState() == SCROLL_STATE_IDLE) {
            post(this::updateCurrentItem);
        }
    }

    private int findCenterPosition() {
        View center = snapHelper.findSnapView(layoutManager);
        return center == null ? NO_POSITION : getChildAdapterPosition(center);
    }

    private void updateCurrentItem() {
        int position = findCenterPosition();
        if (position == NO_POSITION || position == currentItem) {
            return;
        }
        currentItem = position;
        ViewHolder holder = findViewHolderForAdapterPosition(position);
        for (OnItemChangedListener listener : new ArrayList<>(itemChangedListeners)) {
            listener.onCurrentItemChanged(holder, position);
        }
    }

    private void applyItemTransformer() {
        if (itemTransformer == null) {
            return;
        }
        float center = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getWidth() == 0) {
                continue;
            }
            float childCenter = (child.getLeft() + child.getRight()) / 2f;
            itemTransformer.transformItem(child, (childCenter - center) / child.getWidth());
        }
    }

    public interface OnItemChangedListener {
        void onCurrentItemChanged(@Nullable RecyclerView.ViewHolder viewHolder, int adapterPosition);
    }
}
