// Stand-in for the Firebase Realtime Database: a node of the local database.json, read anew on
// each listener and delivered on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.File;
import java.nio.file.Files;

public class DatabaseReference {

    private final File file;
    private final String[] segments;

    DatabaseReference(File file, String path) {
        this.file = file;
        this.segments = path.replaceAll("^/+|/+$", "").split("/+");
    }

    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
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
                    listener.onDataChange(snapshot);
                }
            });
        } catch (Exception e) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCancelled(new DatabaseError());
                }
            });
        }
        return listener;
    }
}
