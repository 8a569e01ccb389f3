/*
 * Checks the splash, the main menu and the menu rows that open About, More apps and the Privacy
 * Policy. Menu rows are reached through RobolectricBase.menu, which taps a row of a new
 * MainActivity and returns the intent it sends. For More apps that intent goes to the store rather
 * than to an activity of the app, so the test only inspects it and does not build it.
 */
package com.t555.timer.projects.project;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 1, 2 and 11 to 13: the splash, the main menu, About, More apps and the Privacy Policy.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest extends RobolectricBase {

    /**
     * The manifest's launcher must be the splash, whose image carries an AnimationSet that begins
     * with an alpha fade.
     */
    @Test
    public void splashFadesInThenOpensTheMenuAndFinishes() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LauncherActivity.class.getName(), launch.getComponent().getClassName());
        ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class, launch).create();
        LauncherActivity splash = controller.get();
        AnimationSet fade = (AnimationSet) splash.findViewById(R.id.imageView_splash).getAnimation();
        assertTrue(fade.getAnimations().get(0) instanceof AlphaAnimation);
        controller.start().resume();

        // The main looper is advanced by 1499 ms with no activity started, then by 1 ms more, so
        // MainActivity must open at exactly 1500 ms and the splash must finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1499));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void mainMenuListsTheScreensAndOpensTheTappedOne() throws Exception {
        MainActivity main = build(new Intent(app, MainActivity.class));
        assertTrue(texts(main).containsAll(Arrays.asList(app.getString(R.string.app_name), "Biginers", "Advance",
                "Monostable mode calculator", "Astable mode calculator", "Bookmarks", "About", "More apps",
                "Privacy Policy", "Offline")));
        // Building the main menu fills the shared UniversalConstants.icons bitmap, which is
        // expected to be 84 by 145 pixels.
        assertEquals(145, UniversalConstants.icons.getHeight());
        assertEquals(84, UniversalConstants.icons.getWidth());

        // Rows 0 and 1 both open ProjectsActivity; row 3 and rows 5 onward are checked through
        // menu() in the other tests.
        int[] rows = {0, 1, 2, 4};
        String[] screens = {"ProjectsActivity", "ProjectsActivity", "MonostableActivity", "BookmarkActivity"};
        for (int i = 0; i < rows.length; i++) {
            tap(main, R.id.mainMenu_recyclerview, rows[i]);
            assertEquals(MainActivity.class.getPackage().getName() + "." + screens[i], next(main).getComponent().getClassName());
        }
    }

    @Test
    public void aboutShowsTheVersion() throws Exception {
        assertTrue(texts(build(menu(5))).contains("V3.1"));
    }

    @Test
    public void moreAppsOpensTheStoreSearch() throws Exception {
        // Row 6 sends an ACTION_VIEW intent carrying the store search URL, so only the intent is
        // compared.
        Intent store = menu(6);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/search?q=pub%3A%20Sample_Publisher&c=apps"), store.getData());
    }

    @Test
    public void privacyPolicyShowsThePolicy() throws Exception {
        assertTrue(texts(build(menu(7))).contains(app.getString(R.string.privacy_policy)));
    }
}
