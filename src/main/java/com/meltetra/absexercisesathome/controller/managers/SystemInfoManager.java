/*
 * Reads the default display's size at initialization into static fields and builds a multi-line
 * diagnostic string. The string holds a fixed app version code, OS version and build, API level,
 * device, model and product, and those screen dimensions. Before initialization, the fields hold
 * the defaults 500 and 2000.
 */
package com.meltetra.absexercisesathome.controller.managers;

import android.graphics.Point;
import android.os.Build;
import android.view.Display;

import com.meltetra.absexercisesathome.MainActivity;
import com.meltetra.absexercisesathome.engine.managers_logic.Manager;

public class SystemInfoManager extends Manager
{
    private static SystemInfoManager instance = new SystemInfoManager();

    public static SystemInfoManager getInstance()
    {
        return instance;
    }

    /**
     * Uses whatever the static screen fields hold at call time, so calling this before
     * onInitialize reports the 500 x 2000 defaults.
     */
    public static String getSystemInfo()
    {
        String info = "";
        info += "System-info:";
        info += "\n APP Version code: " + "12";
        info += "\n OS Version: " + System.getProperty("os.version") + "(" + Build.VERSION.INCREMENTAL + ")";
        info += "\n OS API Level: " + Build.VERSION.SDK_INT;
        info += "\n Device: " + Build.DEVICE;
        info += "\n Model (and Product): " + Build.MODEL + " (" + Build.PRODUCT + ")";
        info += "\n screenWidth: " + SystemInfoManager.screenWidth;
        info += "\n screenHeigth: " + SystemInfoManager.screenHeight;
        return info;
    }

    @Override
    protected void onRelease()
    {

    }

    /**
     * Public and mutable; onInitialize overwrites both dimensions with the display size.
     */
    public static int screenWidth = 500;

    public static int screenHeight = 2000;

    @Override
    public void onInitialize(MainActivity mainActivity)
    {
        Display display = mainActivity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;
        markReady();
    }

}
