// Stand-in for the Firebase Realtime Database client, which no registry here serves: only what
// WatchFaceUtility.getDatabase calls. It keeps one shared instance and its persistence setting,
// and reaches no server.
package com.google.firebase.database;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;
    private boolean persistenceEnabled;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public synchronized void setPersistenceEnabled(boolean isEnabled) {
        persistenceEnabled = isEnabled;
    }
}
