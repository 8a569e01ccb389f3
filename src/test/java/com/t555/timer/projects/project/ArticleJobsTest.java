/*
 * Drives the article screens end to end on the two-branch sample data that RobolectricBase writes
 * before each test. Each test builds a new main menu and taps a row to get the intent it sends. It
 * then builds the target activity from that intent and checks its views, its messages and the row
 * counts of the BOOKMARKS, DOWNLOADS_TEXT and DOWNLOADS_IMG tables. The database and the coin
 * balance start empty in every test, so each test makes its own bookmarks and downloads, and earns
 * coins through the Offline screen before a download.
 */
package com.t555.timer.projects.project;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 3 to 8: the project lists, an article, its bookmark and download, the Bookmarks and the
 * Offline screens.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleJobsTest extends RobolectricBase {

    @Test
    public void projectListsShowTheNamesOfTheirBranch() throws Exception {
        // Row 0 of the main menu is the Biginers list, filled from docs/names/biginer, and its
        // progress bar must be gone once the data has arrived; row 1, Advance, lists the one name
        // under docs/names/advance.
        ProjectsActivity beginners = build(menu(0));
        assertTrue(texts(beginners).containsAll(Arrays.asList("Flasher", "Siren")));
        assertEquals(View.GONE, beginners.findViewById(R.id.progressBar2).getVisibility());
        assertTrue(texts(build(menu(1))).contains("Metronome"));

        // Tapping the second row opens IndivisualActivity with POS 1, the row index rather than
        // the database key 2, and with loadType 1, the same value the article() helper below uses.
        tap(beginners, R.id.recyclerView_1, 1);
        Intent article = next(beginners);
        assertEquals(IndivisualActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(1, article.getIntExtra("POS", -1));
        assertEquals(1, article.getIntExtra("loadType", 0));
    }

    /**
     * Opens the Flasher article, row 0 of Biginers, then idles once more so that its rows and
     * image, which load after the activity is set up, are in place before the caller looks at
     * them.
     */
    private IndivisualActivity openFirstBeginnerArticle() throws Exception {
        ProjectsActivity beginners = build(menu(0));
        tap(beginners, R.id.recyclerView_1, 0);
        IndivisualActivity article = build(next(beginners));
        idle();
        return article;
    }

    @Test
    public void articleShowsTitleTextAndImage() throws Exception {
        // The article text "[title]Flasher[br]It's a LED flasher.[br][img]pic.png" splits at [br]
        // into three rows: a blue title at position 0, plain text, and the image at position 2.
        IndivisualActivity article = openFirstBeginnerArticle();
        RecyclerView rows = article.findViewById(R.id.recyclerView_indivisual);
        TextView title = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.textView);
        assertEquals("Flasher", title.getText().toString());
        assertEquals(Color.BLUE, title.getCurrentTextColor());
        assertTrue(texts(article).contains("It's a LED flasher."));
        ImageView image = rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.imageView);
        assertEquals(27, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        // Tapping the image shows it in the activity's first fragment, which holds a pinch view;
        // Back must hide that fragment rather than leave the article.
        image.performClick();
        idle();
        Fragment viewer = article.getSupportFragmentManager().getFragments().get(0);
        assertFalse(viewer.isHidden());
        assertTrue(((ImageView) viewer.getView().findViewById(R.id.imageView_pinch)).getDrawable() instanceof BitmapDrawable);
        article.onBackPressed();
        idle();
        assertTrue(viewer.isHidden());
    }

    private Intent article(int pos) {
        return new Intent(app, IndivisualActivity.class).putExtra("POS", pos).putExtra("loadType", 1);
    }

    @Test
    public void missingArticleShowsNothingAndIgnoresItsButtons() throws Exception {
        // The biginer branch has keys 1 and 2 only, so POS 5 finds no article: the adapter is
        // never set, and tapping each of the three floating buttons must not fail or write a
        // bookmark.
        IndivisualActivity article = build(article(5));
        for (int id : new int[]{R.id.fab, R.id.fab1, R.id.fab2}) article.findViewById(id).performClick();
        assertNull(((RecyclerView) article.findViewById(R.id.recyclerView_indivisual)).getAdapter());
        assertEquals(0, count("BOOKMARKS"));
    }

    @Test
    public void screensLeftBeforeTheirDataArrivesTakeNoUpdates() {
        // Both screens are created but destroyed before idle() lets their loads finish, so data
        // that arrives later must not fill the list, which keeps an empty adapter, or give the
        // article any adapter.
        ActivityController<ProjectsActivity> list = Robolectric.buildActivity(ProjectsActivity.class,
                new Intent(app, ProjectsActivity.class).putExtra("loadType", 1)).create();
        ActivityController<IndivisualActivity> article = Robolectric.buildActivity(IndivisualActivity.class, article(0)).create();
        list.destroy();
        article.destroy();
        idle();
        assertEquals(0, ((RecyclerView) list.get().findViewById(R.id.recyclerView_1)).getAdapter().getItemCount());
        assertNull(((RecyclerView) article.get().findViewById(R.id.recyclerView_indivisual)).getAdapter());
    }

    @Test
    public void aRecycledImageRowKeepsItsNewImage() throws Exception {
        IndivisualActivity article = build(article(0));
        // One view holder is bound to an image row whose bitmap still has to load, then rebound at
        // once to a row whose bitmap is already in images_hasTable; after idling, the holder must
        // still show the cached bitmap, so a late load must not overwrite a reused row.
        IndivisualActivity.IndivisualAdapter adapter = article.new IndivisualAdapter(article, new String[]{"[img]pic.png", "[img]cached.png"});
        Bitmap cached = Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888);
        adapter.images_hasTable.put("cached.png", cached);
        IndivisualActivity.IndivisualAdapter.ViewHolder row = adapter.onCreateViewHolder((ViewGroup) article.findViewById(R.id.recyclerView_indivisual), 2);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        idle();
        assertSame(cached, ((BitmapDrawable) row.imageView.getDrawable()).getBitmap());
    }

    @Test
    public void bookmarkButtonAddsAndRemovesTheArticle() throws Exception {
        IndivisualActivity article = openFirstBeginnerArticle();
        FloatingActionButton heart = article.findViewById(R.id.fab1);
        // fab is pressed before each press of fab1, the heart; the first pair adds the bookmark,
        // turns the heart red and writes one row, and the second pair undoes all three.
        article.findViewById(R.id.fab).performClick();
        heart.performClick();
        assertTrue(shows(article, "Bookmark added"));
        assertEquals(R.drawable.heart_red, shadowOf(heart.getDrawable()).getCreatedFromResId());
        assertEquals(1, count("BOOKMARKS"));

        article.findViewById(R.id.fab).performClick();
        heart.performClick();
        assertTrue(shows(article, "Bookmark removed"));
        assertEquals(R.drawable.heart_white, shadowOf(heart.getDrawable()).getCreatedFromResId());
        assertEquals(0, count("BOOKMARKS"));
    }

    private void earnFiveCoins() throws Exception {
        // Row 8 opens the Offline screen, whose add button raises the balance from 0 to 5, as
        // offlineScreenEarnsCoinsAndOpensDownloads checks.
        build(menu(8)).findViewById(R.id.imageViewAdd).performClick();
    }

    @Test
    public void downloadSavesTheArticleForCoinsOrAsksForCoins() throws Exception {
        // With 5 coins the Flasher download succeeds, leaves 1 coin and stores one text row and
        // one image row; the Advance article then finds too few coins, shows the Coins needed
        // dialog and stores no second text row.
        earnFiveCoins();
        IndivisualActivity article = openFirstBeginnerArticle();
        article.findViewById(R.id.fab2).performClick();
        assertTrue(shows(article, "Downloaded"));
        assertEquals(1, CManager.getCoinCount());
        assertEquals(1, count("DOWNLOADS_TEXT"));
        assertEquals(1, count("DOWNLOADS_IMG"));

        ProjectsActivity advance = build(menu(1));
        tap(advance, R.id.recyclerView_1, 0);
        IndivisualActivity expensive = build(next(advance));
        expensive.findViewById(R.id.fab2).performClick();
        assertEquals("Coins needed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(1, count("DOWNLOADS_TEXT"));
    }

    @Test
    public void bookmarksScreenOpensAndDeletesBookmarks() throws Exception {
        IndivisualActivity article = openFirstBeginnerArticle();
        article.findViewById(R.id.fab).performClick();
        article.findViewById(R.id.fab1).performClick();

        // Row 4 opens Bookmarks; tapping the bookmark opens the article with loadType 4 and the
        // database path of that article, and this intent alone must be enough to load the
        // article's text.
        BookmarkActivity bookmarks = build(menu(4));
        assertTrue(texts(bookmarks).contains("Flasher"));
        tap(bookmarks, R.id.recyclerView_bookmarks, 0);
        Intent open = next(bookmarks);
        assertEquals(4, open.getIntExtra("loadType", 0));
        assertEquals("/docs/biginer/1", open.getStringExtra("data"));
        assertTrue(texts(build(open)).contains("It's a LED flasher."));

        // findViewById returns the first imageViewDelete in the layout, here the only row's delete
        // button; deleting must update both the list and the table.
        bookmarks.findViewById(R.id.imageViewDelete).performClick();
        assertFalse(texts(bookmarks).contains("Flasher"));
        assertEquals(0, count("BOOKMARKS"));
    }

    @Test
    public void offlineScreenEarnsCoinsAndOpensDownloads() throws Exception {
        // The coin count shows 0 on a fresh database and the add button gives 5; a newly built
        // Offline screen must read the 5 back rather than keep it only in the old view.
        OfflineActivity offline = build(menu(8));
        TextView coins = offline.findViewById(R.id.textViewCoins);
        assertEquals("0", coins.getText().toString());
        offline.findViewById(R.id.imageViewAdd).performClick();
        assertEquals("5", coins.getText().toString());
        assertTrue(texts(build(menu(8))).contains("5"));

        // After a download, 5 − 4 leaves 1 coin, and the Offline screen lists the saved title;
        // opening it uses loadType 3, shows the saved text and image, and hides fab.
        openFirstBeginnerArticle().findViewById(R.id.fab2).performClick();
        offline = build(menu(8));
        assertTrue(texts(offline).containsAll(Arrays.asList("1", "Flasher")));
        tap(offline, R.id.recyclerView_offline_1, 0);
        Intent open = next(offline);
        assertEquals(3, open.getIntExtra("loadType", 0));
        IndivisualActivity saved = build(open);
        assertTrue(texts(saved).containsAll(Arrays.asList("Flasher", "It's a LED flasher.")));
        assertEquals(View.GONE, saved.findViewById(R.id.fab).getVisibility());
        RecyclerView rows = saved.findViewById(R.id.recyclerView_indivisual);
        ImageView image = rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.imageView);
        assertEquals(27, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        // Deleting the download from the Offline screen removes both its text row and its list
        // entry.
        offline.findViewById(R.id.imageViewDelete).performClick();
        assertEquals(0, count("DOWNLOADS_TEXT"));
        assertFalse(texts(offline).contains("Flasher"));
    }
}
