/*
 * Keeps a floating heart button matched to whether a named page is bookmarked in the third
 * database table, and adds or removes that bookmark when the button is toggled. The constructor
 * looks the name up and picks the red or white icon. add_remove flips that icon, then deletes the
 * matching row or saves a new one and shows a snackbar for the change. The image field is the only
 * state and stands for the bookmarked flag, so the constructor must run before add_remove.
 */
package com.t555.timer.projects.project;

import android.content.Context;
import android.database.Cursor;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.view.View;

public class BookmarkManager {

    private Context context;
    /**
     * Current icon resource: heart_red means bookmarked and heart_white means not bookmarked.
     */
    int image;

    public BookmarkManager(FloatingActionButton fab, Context context, String name) {
        this.context = context;
        DatabaseHelper temp = new DatabaseHelper(context);
        String tempName = UniversalConstants.cvtToSql(name);
        // The name goes through cvtToSql before it is placed in the quoted NAME condition.
        Cursor cursor = temp.getData(DatabaseHelper.TABLE_NAMES[2], new String[]{"NAME"}, "NAME = '" + tempName + "'");
        if (cursor == null) image = R.drawable.heart_white;
        else {
            if (cursor.getCount() == 0) {
                image = R.drawable.heart_white;
                cursor.close();
            } else {
                image = R.drawable.heart_red;
                cursor.close();
            }
        }
        fab.setImageResource(image);
    }

    public void add_remove(View v, FloatingActionButton fab, String name, String path) {
        int nid, state = 0;
        String temp_name = UniversalConstants.cvtToSql(name);
        // Flips the state first, so the icon set at the end shows the new state even when the
        // database step finds nothing to do.
        if (image == R.drawable.heart_red) {
            state = 1;
            image = R.drawable.heart_white;
        } else {
            state = 2;
            image = R.drawable.heart_red;
        }
        if (state == 1) {
            DatabaseHelper temp = new DatabaseHelper(context);
            Cursor cursor = temp.getData(DatabaseHelper.TABLE_NAMES[2], new String[]{"ID"}, "NAME = '" + temp_name + "'");
            // A row already gone leaves nothing to delete.
            if (cursor.moveToFirst()) {
                nid = cursor.getInt(cursor.getColumnIndex("ID"));
                delete(nid);
            }
            cursor.close();
            Snackbar.make(v, "Bookmark removed", Snackbar.LENGTH_SHORT)
                    .setAction("Notification", null).show();
        } else {
            DatabaseHelper temp = new DatabaseHelper(context);
            Cursor cursor = temp.getData(DatabaseHelper.TABLE_NAMES[2], new String[]{"ID"}, "NAME = '" + temp_name + "'");
            // Saves only when no row with this name exists, so a repeated add does not create a
            // duplicate.
            if (cursor == null || cursor.getCount() == 0) {
                if (cursor != null) cursor.close();
                save(temp_name, path);
                Snackbar.make(v, "Bookmark added", Snackbar.LENGTH_SHORT)
                        .setAction("Notification", null).show();
            } else {
                cursor.close();
            }
        }
        fab.setImageResource(image);
    }

    /**
     * Inserts NAME and URL_PATH only when no row already holds that name; an existing row is left
     * unchanged.
     */
    public void save(String name, String path) {
        String temp_name = UniversalConstants.cvtToSql(name);
        DatabaseHelper temp = new DatabaseHelper(context);
        Cursor cursor = temp.getData(DatabaseHelper.TABLE_NAMES[2], new String[]{"NAME"}, "NAME = '" + temp_name + "'");
        if (cursor == null || cursor.getCount() == 0) {
            if (cursor != null) cursor.close();
            temp.insertData(DatabaseHelper.TABLE_NAMES[2],
                    new String[]{"NAME", "URL_PATH"},
                    new String[]{temp_name, path});
        } else {
            cursor.close();
        }
    }

    /**
     * Deletes the row by ID and returns the result of deleteFromTabe.
     */
    public int delete(int id) {
        DatabaseHelper temp = new DatabaseHelper(context);
        return temp.deleteFromTabe(DatabaseHelper.TABLE_NAMES[2], "ID = ?", new String[]{"" + id});
    }

}
