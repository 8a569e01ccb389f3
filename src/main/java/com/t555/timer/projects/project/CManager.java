/*
 * Holds a coin balance in static fields, backed by a single row with ID 0 in the fourth database
 * table. init must run first, because it stores the context that later writes use; it then loads
 * the balance, or creates the row with 0. Adding or removing coins by load type changes the count
 * and rewrites the row by delete then insert. If either step reports a negative status, the change
 * is undone in memory.
 */
package com.t555.timer.projects.project;

import android.content.Context;
import android.database.Cursor;

public class CManager {

    private static int COINS;
    private static Context context;

    public static void init(Context c) {
        context = c;
        COINS = 0;
        DatabaseHelper temp = new DatabaseHelper(context);
        Cursor cursor = temp.getData(DatabaseHelper.TABLE_NAMES[3], new String[]{"COIN"}, "ID = '0'");
        // With no cursor the balance stays 0 and no row is created.
        if (cursor == null) return;
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            COINS = Integer.parseInt(cursor.getString(cursor.getColumnIndex("COIN")).trim());
        } else {
            temp.insertData(DatabaseHelper.TABLE_NAMES[3], new String[]{"ID", "COIN"}, new String[]{"0", "" + getCoinCount()});
        }
        cursor.close();
    }

    public static int getCoinCount() {
        return COINS;
    }

    /**
     * Adds 5 in memory only; unlike addCoins(int), it writes nothing to the database.
     */
    public static void addCoins() {
        COINS += 5;
    }

    public static void addCoins(int x) {
        int coins = 0;
        // LOAD_BIGINERS is worth 4 and LOAD_ADVANCE 5; any other type adds 0 but still rewrites
        // the row.
        if (x == UniversalConstants.LOAD_BIGINERS) coins = 4;
        else if (x == UniversalConstants.LOAD_ADVANCE) coins = 5;
        COINS += coins;
        DatabaseHelper temp = new DatabaseHelper(context);
        long status = temp.deleteFromTabe(DatabaseHelper.TABLE_NAMES[3], "ID = ?", new String[]{"0"});
        if (status >= 0) {
            status = temp.insertData(DatabaseHelper.TABLE_NAMES[3], new String[]{"ID", "COIN"}, new String[]{"0", "" + getCoinCount()});
            if (status < 0) COINS -= coins;
        } else {
            COINS -= coins;
        }
    }

    public static boolean removeCoin_typ(int x) {
        if (x == UniversalConstants.LOAD_BIGINERS) return removeCoin(4);
        else if (x == UniversalConstants.LOAD_ADVANCE) return removeCoin(5);
        return false;
    }

    /**
     * Refuses when the balance is below the cost, so 3 coins against a cost of 4 returns false and
     * leaves the balance at 3.
     */
    private static boolean removeCoin(int x) {
        if (COINS < x) return false;
        COINS -= x;
        DatabaseHelper temp = new DatabaseHelper(context);
        long status = temp.deleteFromTabe(DatabaseHelper.TABLE_NAMES[3], "ID = ?", new String[]{"0"});
        if (status >= 0) {
            status = temp.insertData(DatabaseHelper.TABLE_NAMES[3], new String[]{"ID", "COIN"}, new String[]{"0", "" + getCoinCount()});
            if (status < 0) COINS += x;
            return status >= 0;
        } else {
            COINS += x;
            return false;
        }
    }

}
