// Stand-in for Firebase Realtime Database: com.google.firebase.database.DatabaseReference
// (setValue, removeValue, onDisconnect, addChildEventListener and removeEventListener - the last two are the real
// Query methods, here on the reference as the app only calls them there). Reads and writes go to the
// FirebaseDatabase's in-process tree.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public Task<Void> setValue(Object value) {
        database.write(path, value);
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        database.write(path, null);
        return Tasks.forResult(null);
    }

    public OnDisconnect onDisconnect() {
        return new OnDisconnect(database, path);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.addChildEventListener(path, listener);
        return listener;
    }

    public void removeEventListener(ChildEventListener listener) {
        database.removeChildEventListener(path, listener);
    }

    @Override
    public String toString() {
        StringBuilder url = new StringBuilder();
        for (String segment : path) {
            url.append('/').append(segment);
        }
        return url.length() == 0 ? "/" : url.toString();
    }
}
