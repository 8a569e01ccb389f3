/*
 * Checks that DatabaseHelper rejects bad arguments, then makes one real update and reads it back
 * from the BOOKMARKS table of the test's fresh database.
 */
package com.t555.timer.projects.project;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * getData and updateData refuse a missing table or columns, and updateData columns and values of
 * different lengths.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest extends RobolectricBase {

    @Test
    public void badArgumentsAreRefusedAndGoodOnesUpdate() {
        DatabaseHelper db = new DatabaseHelper(app);
        String[] columns = {"NAME", "URL_PATH"};
        // getData returns null, and updateData returns -1, for a null or empty table name or an
        // empty column list; updateData also returns -1 when there are fewer values than columns.
        assertNull(db.getData(null, columns, ""));
        assertNull(db.getData("", columns, ""));
        assertNull(db.getData("BOOKMARKS", new String[0], ""));
        assertEquals(-1, db.updateData(null, columns, new String[]{"a", "b"}, null, null));
        assertEquals(-1, db.updateData("", columns, new String[]{"a", "b"}, null, null));
        assertEquals(-1, db.updateData("BOOKMARKS", new String[0], new String[0], null, null));
        assertEquals(-1, db.updateData("BOOKMARKS", columns, new String[]{"a"}, null, null));

        // After inserting NAME a with URL_PATH /p, an update with a bound where argument reports
        // one changed row, and a query with a literal where clause reads back /q.
        db.insertData("BOOKMARKS", columns, new String[]{"a", "/p"});
        assertEquals(1, db.updateData("BOOKMARKS", new String[]{"URL_PATH"}, new String[]{"/q"}, "NAME = ?", new String[]{"a"}));
        Cursor cursor = db.getData("BOOKMARKS", new String[]{"URL_PATH"}, "NAME = 'a'");
        cursor.moveToFirst();
        assertEquals("/q", cursor.getString(0));
        cursor.close();
    }
}
