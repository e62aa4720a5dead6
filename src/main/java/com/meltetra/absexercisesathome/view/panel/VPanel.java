/*
 * Builds the bottom menu from PanelItem views, lays them out as equal squares in one row and keeps
 * one of them highlighted. Items are created once in initItems; rebuildItems re-adds whatever is
 * in items and highlights the first. Taps and selectPosition both go through selectItem, which
 * updates highlighting and reports the item and its current index to the listener.
 */
package com.meltetra.absexercisesathome.view.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.math.MathUtils;

import com.meltetra.absexercisesathome.R;
import com.meltetra.absexercisesathome.controller.managers.PremiumManager;
import com.meltetra.absexercisesathome.controller.managers.SystemInfoManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal bottom menu; the premium item is shown only while PremiumManager's isPremium() is
 * false.
 */
public class VPanel extends LinearLayout
{
    /**
     * Items currently shown, in display order; positions passed to the listener index into this
     * list.
     */
    private List<PanelItem> items;
    private PanelItem trainingItem;
    private PanelItem editItem;
    private PanelItem statisticsItem;
    private ItemSelectedListener itemSelectedListener;
    private PanelItem settingsItem;
    private PanelItem premiumItem;

    private void rebuildItems()
    {
        removeAllViews();
        // Square side: screen width split evenly, capped at 8% of screen height, e.g. 1080 / 5 =
        // 216, but a 1920 height caps it at 153.6, so 153. At least four items are always present,
        // so this never divides by zero.
        int w = SystemInfoManager.screenWidth / items.size();
        int h = SystemInfoManager.screenHeight;
        if (w > 0.08f * h)
        {
            w = (int) (0.08f * h);
        }
        // One params object is shared by every item; weight 1 spreads any extra row width among
        // them.
        LayoutParams params = new LayoutParams(w, w);
        params.weight = 1;
        for(View item : items)
        {
            item.setLayoutParams(params);
            addView(item);
        }
        setAllSelected(false);
        // Rebuilding highlights the first item without notifying the listener.
        items.get(0).setSelected(true);
    }

    public VPanel(@NonNull Context context)
    {
        super(context);
        initItems(context);
    }

    public VPanel(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        initItems(context);
    }

    public VPanel(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initItems(context);
    }

    private void initItems(Context context)
    {
        setOrientation(HORIZONTAL);
        items = new ArrayList<>();
        trainingItem = new PanelItem(context);
        trainingItem.setImage(R.drawable.menu_training_icon);
        trainingItem.setText(R.string.menu_trainings);
        editItem = new PanelItem(context);
        editItem.setImage(R.drawable.menu_edit_icon);
        editItem.setText(R.string.menu_my_trainings);
        statisticsItem = new PanelItem(context);
        statisticsItem.setImage(R.drawable.menu_statistics_icon);
        statisticsItem.setText(R.string.menu_statistics);
        settingsItem = new PanelItem(context);
        settingsItem.setImage(R.drawable.ic_settings);
        settingsItem.setText(R.string.menu_settings);
        premiumItem = new PanelItem(context);
        premiumItem.setImage(R.drawable.ic_premium);
        premiumItem.setText(R.string.menu_premium);
        items.add(trainingItem);
        items.add(editItem);
        items.add(statisticsItem);
        items.add(settingsItem);
        if (!PremiumManager.getInstance().isPremium())
        {
            items.add(premiumItem);
        }
        rebuildItems();

        for (PanelItem item : items)
        {
            // The index is looked up at click time, so it stays correct after the premium item is
            // removed and later items shift.
            item.setOnClickListener(v -> selectItem(item, items.indexOf(item)));
        }
    }

    private void selectItem(PanelItem item, int position)
    {
        // The premium item is dropped the first time another item is chosen after isPremium()
        // becomes true.
        if (PremiumManager.getInstance().isPremium() && item != premiumItem && items.contains(premiumItem))
        {
            items.remove(premiumItem);
            rebuildItems();
        }
        // Clearing all first leaves a single highlighted item, even right after rebuildItems
        // highlighted the first one.
        setAllSelected(false);
        item.setSelected(true);
        if (itemSelectedListener != null)
        {
            itemSelectedListener.onItemSelected(item, position);
        }
    }

    private void setAllSelected(boolean value)
    {
        for (PanelItem panelItem : items)
        {
            panelItem.setSelected(value);
        }
    }

    public void selectPosition(int position)
    {
        // Positions are clamped to the range 0 to size - 1.
        position = MathUtils.clamp(position, 0, items.size() - 1);
        // For example -1 selects the first item, and 9 with five items selects index 4.
        selectItem(items.get(position), position);
    }

    public void setItemSelectedListener(ItemSelectedListener itemSelectedListener)
    {
        this.itemSelectedListener = itemSelectedListener;
    }

    public interface ItemSelectedListener
    {
        void onItemSelected(PanelItem item, int position);
    }
}
