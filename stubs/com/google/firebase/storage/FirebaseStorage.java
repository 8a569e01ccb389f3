// Stand-in for Firebase Storage: a path is the file at that path under the storage folder of the
// folder named by the system property firebase.dir (default stubs/firebase).
package com.google.firebase.storage;

public class FirebaseStorage {

    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }
}
