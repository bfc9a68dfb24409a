/*
 * Stand-in for the Umeng update SDK, which no registry serves and whose update server can't be had here.
 * It keeps the settings that the app gives and, asked to update, finds no newer version.
 */
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {

    private static boolean updateOnlyWifi = true;
    private static boolean deltaUpdate = true;

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        updateOnlyWifi = onlyWifi;
    }

    public static void setDeltaUpdate(boolean delta) {
        deltaUpdate = delta;
    }

    /**
     * Only logs; the Umeng SDK contacts its update server.
     */
    public static void update(Context context) {
        Log.i("UmengUpdateAgent", context.getPackageName() + ": no newer version (onlyWifi=" + updateOnlyWifi + ", delta=" + deltaUpdate + ")");
    }
}
