// Stand-in for the Firebase Realtime Database: a node of the local database.json, read anew on
// each listener and delivered on the main thread unless the listener was removed by then.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DatabaseReference {

    private final File file;
    private final String[] segments;
    private final Set<ValueEventListener> listeners = Collections.newSetFromMap(new ConcurrentHashMap<ValueEventListener, Boolean>());

    DatabaseReference(File file, String path) {
        this.file = file;
        this.segments = path.replaceAll("^/+|/+$", "").split("/+");
    }

    /**
     * Reads the file once, so later edits reach no listener, unlike Firebase, which calls
     * onDataChange again on each change.
     */
    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        listeners.add(listener);
        try {
            Object node = new JSONTokener(new String(Files.readAllBytes(file.toPath()), "UTF-8")).nextValue();
            String key = null;
            for (String segment : segments) {
                if (segment.isEmpty()) continue;
                key = segment;
                if (node instanceof JSONObject) node = ((JSONObject) node).opt(segment);
                else if (node instanceof JSONArray && segment.matches("\\d+")) node = ((JSONArray) node).opt(Integer.parseInt(segment));
                else node = null;
            }
            final DataSnapshot snapshot = new DataSnapshot(key, node);
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (listeners.contains(listener)) listener.onDataChange(snapshot);
                }
            });
        } catch (Exception e) {
            // An unreadable file or bad JSON cancels here, while Firebase cancels only when the
            // server refuses the listener.
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (listeners.contains(listener)) listener.onCancelled(new DatabaseError());
                }
            });
        }
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        listeners.remove(listener);
    }
}
