// Stand-in for the Firebase Realtime Database: the tree is the file database.json in the folder
// named by the system property firebase.dir (default stubs/firebase).
package com.google.firebase.database;

import java.io.File;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(new File(System.getProperty("firebase.dir", "stubs/firebase"), "database.json"), path);
    }
}
