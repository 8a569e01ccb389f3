/*
 * Tests the rules that the screen tests rely on: how often IntertitialManager shows an ad, how
 * CManager adds and charges coins by type, and what DownloadManager and BookmarkManager write to
 * the database. The coin and table checks depend on the fresh database and zero balance that
 * RobolectricBase sets up before each test. The two nested classes replace the manager's callbacks
 * with counters and hold back an ad's loading, so the tests can see which branch each show() call
 * took.
 */
package com.t555.timer.projects.project;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.design.widget.FloatingActionButton;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Hashtable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the jobs rest on: the interstitial count, coins, downloads and bookmarks.
 */
@RunWith(RobolectricTestRunner.class)
public class ManagersTest extends RobolectricBase {

    /**
     * Counts the two callbacks instead of acting on them; the 3 passed to the superclass matches
     * what the tests below expect, an ad on every third call.
     */
    private static class CountingManager extends IntertitialManager {
        int shown, skipped;

        CountingManager(InterstitialAd ad) {
            super(ad, 3);
        }

        @Override
        protected void executeAfterCloased() {
            shown++;
        }

        @Override
        protected void executeAfterAdsNotLoaded() {
            skipped++;
        }
    }

    /** An ad that loads only once it is ready. */
    private static class LateAd extends InterstitialAd {
        /**
         * Stays false until a test sets it, so every loadAd call made before then does nothing and
         * the ad stays unloaded.
         */
        boolean ready;

        LateAd(Context context) {
            super(context);
        }

        @Override
        public void loadAd(AdRequest adRequest) {
            if (ready) super.loadAd(adRequest);
        }
    }

    @Test
    public void interstitialShowsOnlyOnEveryThirdCall() {
        // Six calls show the ad on calls 3 and 6; the other four go to executeAfterAdsNotLoaded.
        CountingManager manager = new CountingManager(new InterstitialAd(app));
        for (int i = 0; i < 6; i++) manager.show();
        assertEquals(2, manager.shown);
        assertEquals(4, manager.skipped);
    }

    @Test
    public void callsWithoutALoadedAdCountTowardsTheNextOne() {
        // All four calls made without a loaded ad are skipped but still count, so once the ad has
        // loaded the fifth call shows it at once instead of waiting for three more.
        LateAd ad = new LateAd(app);
        CountingManager manager = new CountingManager(ad);
        for (int i = 0; i < 4; i++) manager.show();
        assertEquals(4, manager.skipped);
        ad.ready = true;
        manager.loadAds();
        manager.show();
        assertEquals(1, manager.shown);
    }

    @Test
    public void coinsGoByTypeAndAreReadBackFromTheTable() {
        // From a zero balance, type 1 adds 4 coins and type 7 adds none; with 4 coins, charging
        // type 3 or type 2 fails and leaves the balance unchanged, while type 1 costs exactly 4.
        CManager.addCoins(1);
        assertEquals(4, CManager.getCoinCount());
        CManager.addCoins(7);
        assertFalse(CManager.removeCoin_typ(3));
        assertFalse(CManager.removeCoin_typ(2));
        assertEquals(4, CManager.getCoinCount());
        assertTrue(CManager.removeCoin_typ(1));
        assertEquals(0, CManager.getCoinCount());
        // Type 2 adds 5 coins, twice, reaching 10, and charging type 2 costs 5; init must then
        // read those 5 back from the coin table.
        CManager.addCoins(2);
        CManager.addCoins(2);
        assertTrue(CManager.removeCoin_typ(2));
        CManager.init(app);
        assertEquals(5, CManager.getCoinCount());
    }

    @Test
    public void downloadChargesOnceAndStoresEachImageOnce() throws Exception {
        // The About screen only supplies a real activity and root view for the dialog and the
        // messages.
        Activity activity = build(new Intent(app, AboutActivity.class));
        View view = activity.findViewById(android.R.id.content);
        Hashtable<String, Bitmap> images = new Hashtable<>();
        images.put("pic.png", Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888));
        DownloadManager downloads = new DownloadManager();

        // Without coins the save stops at the Coins needed dialog and stores no text row, but the
        // image row has already been written.
        downloads.save(1, view, activity, images, "[title]It's[br]text", "It's");
        assertEquals("Coins needed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(0, count("DOWNLOADS_TEXT"));
        assertEquals(1, count("DOWNLOADS_IMG"));

        // Type 2 adds 5 coins; the first save charges 4, and the repeat finds the same title and
        // charges nothing, so one row of each kind remains and 1 coin is left.
        CManager.addCoins(2);
        downloads.save(1, view, activity, images, "[title]It's[br]text", "It's");
        assertTrue(shows(activity, "Downloaded"));
        downloads.save(1, view, activity, images, "[title]It's[br]text", "It's");
        assertTrue(shows(activity, "Already exist"));
        assertEquals(1, CManager.getCoinCount());
        assertEquals(1, count("DOWNLOADS_TEXT"));
        assertEquals(1, count("DOWNLOADS_IMG"));

        // A save of type 4 ends with Download failed and adds no text row.
        downloads.save(4, view, activity, images, "[title]Other", "Other");
        assertTrue(shows(activity, "Download failed"));
        assertEquals(1, count("DOWNLOADS_TEXT"));
    }

    @Test
    public void bookmarkOfANameWithAQuoteComesAndGoes() throws Exception {
        Activity activity = build(new Intent(app, AboutActivity.class));
        View view = activity.findViewById(android.R.id.content);
        // A new manager sets the heart from the table, white while no bookmark has the name
        // "It's"; the quote in the name must not break the lookup.
        FloatingActionButton fab = new FloatingActionButton(activity);
        BookmarkManager first = new BookmarkManager(fab, activity, "It's");
        assertEquals(R.drawable.heart_white, shadowOf(fab.getDrawable()).getCreatedFromResId());
        first.add_remove(view, fab, "It's", "/docs/biginer/9");
        // Saving a name that is already bookmarked, even with another path, still leaves a single
        // row.
        first.save("It's", "/docs/biginer/8");
        assertEquals(1, count("BOOKMARKS"));

        // A second manager for the same name starts red because it reads the row back, and
        // add_remove then removes it.
        BookmarkManager second = new BookmarkManager(fab, activity, "It's");
        assertEquals(R.drawable.heart_red, shadowOf(fab.getDrawable()).getCreatedFromResId());
        second.add_remove(view, fab, "It's", "/docs/biginer/9");
        assertEquals(R.drawable.heart_white, shadowOf(fab.getDrawable()).getCreatedFromResId());
        assertEquals(0, count("BOOKMARKS"));

        // The bookmark is added again and the table is then emptied without the manager's
        // knowledge; the next add_remove must still end with a white heart.
        second.add_remove(view, fab, "It's", "/docs/biginer/9");
        new DatabaseHelper(app).deleteFromTabe("BOOKMARKS", null, null);
        second.add_remove(view, fab, "It's", "/docs/biginer/9");
        assertEquals(R.drawable.heart_white, shadowOf(fab.getDrawable()).getCreatedFromResId());
    }
}
