/*
 * Gives each test a fresh app: the sample Firebase data and image in a temporary folder,
 * AsyncTasks run on the calling thread, and CManager re-read from the new database so the balance
 * starts at 0. The static helpers build activities from intents, tap list rows, follow the intents
 * those taps start and read back the visible texts. Each helper first idles the main looper, so
 * that posted work and finished loads are in place before anything is checked.
 */
package com.t555.timer.projects.project;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Set-up shared by the app's tests: a Firebase folder of their own, AsyncTasks run in line, and
 * the coin balance read from the test's fresh database.
 */
public abstract class RobolectricBase {

    /**
     * Sample data under docs: names holds the list titles of each branch, and biginer and advance
     * hold each article as segments joined by [br], marked with [title] and [img]; biginer has
     * keys 1 and 2 and advance only key 1, which the list and missing-article tests depend on.
     */
    static final String DATABASE = "{\"docs\":{"
            + "\"names\":{\"biginer\":{\"1\":\"Flasher \",\"2\":\"Siren\"},\"advance\":{\"1\":\"Metronome\"}},"
            + "\"biginer\":{\"1\":\"[title]Flasher[br]It's a LED flasher.[br][img]pic.png\",\"2\":\"[title]Siren[br]Two tones.\"},"
            + "\"advance\":{\"1\":\"[title]Metronome[br]Ticks.\"}}}";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    protected Application app;

    @Before
    public void setUpApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Points the Firebase folder at this test's temporary folder, so each test sees only the
        // files written below.
        System.setProperty("firebase.dir", tmp.getRoot().getPath());
        write("database.json", DATABASE.getBytes("UTF-8"));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 10 by 4 PNG saved as storage/image/pic.png, the image that the first biginer article
        // names.
        Bitmap.createBitmap(10, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        write("storage/image/pic.png", png.toByteArray());
        // Runs each AsyncTask's background work on the calling thread instead of a pool.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Re-reads the balance from this test's new database, so it starts at 0, as the Offline
        // screen test expects.
        CManager.init(app);
    }

    protected void write(String path, byte[] data) throws Exception {
        File file = new File(tmp.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
    }

    /**
     * 100 ms of main-looper time runs posted work and short delays; longer delays, such as the
     * splash's 1500 ms, need their own idleFor.
     */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T build(Intent intent) throws Exception {
        // The class is taken from the intent's component, so any intent returned by next() or
        // menu() can be built; setup() takes the activity through create, start and resume.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The intent that the activity started last. */
    protected static Intent next(Activity activity) {
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Idles first so the list has laid out its rows; only rows that have a view holder, the ones
     * on screen, can be tapped.
     */
    protected static void tap(Activity activity, int listId, int position) {
        idle();
        RecyclerView list = activity.findViewById(listId);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Taps a row of a new main menu and returns the intent it sends. */
    protected Intent menu(int row) throws Exception {
        MainActivity main = build(new Intent(app, MainActivity.class));
        tap(main, R.id.mainMenu_recyclerview, row);
        return next(main);
    }

    /** The texts of the screen's visible text views, in layout order. */
    protected static List<String> texts(Activity activity) {
        idle();
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    /** Waits up to 5 s, as a queued Snackbar does, for the screen to show the text. */
    protected static boolean shows(Activity activity, String text) {
        // Each texts() call idles 100 ms, so 50 tries cover 5 s, and a match returns at once.
        for (int i = 0; i < 50; i++) if (texts(activity).contains(text)) return true;
        return false;
    }

    /**
     * Opens a new helper on the same database, so the count includes what the screens have just
     * written.
     */
    protected long count(String table) {
        return DatabaseUtils.queryNumEntries(new DatabaseHelper(app).getReadableDatabase(), table);
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view hides its whole subtree, and empty texts are left out.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
    }
}
