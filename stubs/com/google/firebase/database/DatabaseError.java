// Stand-in for the Firebase Realtime Database: the local database.json could not be read.
package com.google.firebase.database;

public class DatabaseError {

    DatabaseError() {
    }
}
