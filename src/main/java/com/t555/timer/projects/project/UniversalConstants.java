/*
 * Holds app-wide constants: the load-type codes carried in the "loadType" extra, ad unit IDs,
 * per-screen interstitial counts and one shared icon bitmap. It also has a pair of helpers that
 * swap single quotes for a marker text and back.
 */
package com.t555.timer.projects.project;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class UniversalConstants {
    public static final int LOAD_BIGINERS = 1;
    public static final int LOAD_ADVANCE = 2;
    public static final int LOAD_OFFLINE = 3;
    public static final int LOAD_BOOKMARK = 4;
    public static final String APP_ID = "YOUR_ADMOB_APP_ID";
    public static final String BANNER_ADS_ID = "YOUR_BANNER_AD_UNIT_ID";
    public static final String INTERSTITIAL_ADS_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static final String REWARDER_VIDEO_ADS_ID = "YOUR_REWARDED_VIDEO_AD_UNIT_ID";
    public static final int INTER_COUNT_FOR_MAINACTIVITY = 3;
    public static final int INTER_COUNT_FOR_PROJECTACTIVITY = 2;
    public static final int INTER_COUNT_FOR_OFFLINEACTIVITY = 3;
    public static final int INTER_COUNT_FOR_BOOKMARKACTIVITY = 2;

    /**
     * Null until init runs, so init must be called before any code reads it.
     */
    public static Bitmap icons;

    public static void init(Context context) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon1);
        // Crops an 84-wide, 145-tall region starting at x 30, y 0. The source must be at least 114
        // pixels wide and 145 high, or createBitmap throws.
        icons = Bitmap.createBitmap(bitmap, 30, 0, 84, 145);
    }

    // replaces single quotes with a marker so the text can be stored in SQL
    public static String cvtToSql(String str) {
        return str.replace("'", "#$$#");
    }

    /**
     * Reverses cvtToSql: "it's" becomes "it#$$#s" and comes back as "it's". Text that already held
     * the marker comes back with a quote in its place.
     */
    public static String cvtFromSql(String str) {
        return str.replace("#$$#", "'");
    }
}
