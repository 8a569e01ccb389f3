/*
 * Saves the document on screen for offline reading by writing its title and full text to the text
 * table, then each cached image to the image table. Only beginner and advanced documents can be
 * saved. A text row is added only when no row already has the same title and
 * CManager.removeCoin_typ succeeds; the outcome is shown with a Snackbar or an alert dialog. The
 * image pass runs whatever happened to the text row and skips names that are already stored.
 */
package com.t555.timer.projects.project;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.support.design.widget.Snackbar;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.util.Hashtable;

public class DownloadManager {

    public void save(int fileType,View view, Activity activity,Hashtable<String, Bitmap> images_hasTable, String dataString,String title){
        // Every other load type, including the -1 the activity passes when the extra is missing,
        // ends in the "Download failed" branch.
        if((fileType == UniversalConstants.LOAD_BIGINERS)||(fileType == UniversalConstants.LOAD_ADVANCE)) {
            DatabaseHelper dbh = new DatabaseHelper(activity.getApplicationContext());
            // The duplicate check and the insert both use the converted title, so a second save of
            // the same document finds the stored row.
            title = UniversalConstants.cvtToSql(title);
            dataString = UniversalConstants.cvtToSql(dataString);
            Cursor cursor;
            // sqlEscapeString wraps the value in single quotes and doubles any inner quote, so
            // O'Neil becomes 'O''Neil' inside the WHERE clause.
            cursor = dbh.getData(DatabaseHelper.TABLE_NAMES[0], new String[]{"NAME"}, "NAME = " + DatabaseUtils.sqlEscapeString(title));
            if ((cursor == null) || (cursor.getCount() == 0)) {
                if (cursor != null) cursor.close();
                // Coins are only spent when the title is not stored yet; a false result means the
                // user cannot pay, and the dialog is shown instead.
                if(CManager.removeCoin_typ(fileType)) {
                    long l = dbh.insertData(DatabaseHelper.TABLE_NAMES[0], new String[]{"NAME", "DATA"}, new String[]{title, dataString});
                    // insertData returns -1 when SQLite rejects the row.
                    if (l >= 0) {
                        Snackbar.make(view, "Downloaded", Snackbar.LENGTH_SHORT).setAction("Notification", null).show();
                    } else {
                        Snackbar.make(view, "Download failed", Snackbar.LENGTH_SHORT)
                                .setAction("Notification", null).show();
                    }
                } else {
                    AlertDialog.Builder downloadCoin = new AlertDialog.Builder(activity);
                    downloadCoin.setTitle("Coins needed");
                    downloadCoin.setMessage("You don't have enough coins\nGoto Offline and add some coins");
                    downloadCoin.setPositiveButton("Ok",null);
                    downloadCoin.create().show();
                }
            } else {
                cursor.close();
                Snackbar.make(view, "Already exist", Snackbar.LENGTH_SHORT)
                        .setAction("Notification", null).show();
            }
            // Store each loaded image once in the image table
            for(String value: images_hasTable.keySet()){
                // Each image name is checked on its own, so images shared by several documents are
                // stored only once.
                cursor = dbh.getData(DatabaseHelper.TABLE_NAMES[1], new String[]{"NAME"}, "NAME = " + DatabaseUtils.sqlEscapeString(value));
                if ((cursor == null) || (cursor.getCount() == 0))
                    dbh.insertData(DatabaseHelper.TABLE_NAMES[1], new String[]{"NAME", "DATA"}, value,getBytesFromBitmap(images_hasTable.get(value)));
                if (cursor != null)
                    cursor.close();
            }
        } else {
            Snackbar.make(view, "Download failed", Snackbar.LENGTH_SHORT)
                    .setAction("Notification", null).show();
        }
    }

    /**
     * Produces JPEG bytes at quality 70 for the image table's blob column, or null when there is
     * no bitmap.
     */
    public byte[] getBytesFromBitmap(Bitmap bitmap) {
        if(bitmap != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
            return stream.toByteArray();
        } else {
            return null;
        }
    }
}
