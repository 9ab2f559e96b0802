// Stand-in for Firebase Realtime Database: com.google.firebase.database.OnDisconnect (removeValue()).
// The removal is kept by the FirebaseDatabase and done when the client disconnects (FirebaseDatabase.goOffline()).
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;

public class OnDisconnect {

    private final FirebaseDatabase database;
    private final List<String> path;

    OnDisconnect(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public Task<Void> removeValue() {
        database.removeOnDisconnect(path);
        return Tasks.forResult(null);
    }
}
