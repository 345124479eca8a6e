// Stand-in for Firebase Realtime Database's DatabaseReference (not served by any registry): a path in FirebaseDatabase's in-process tree.
package com.google.firebase.database;

import android.text.TextUtils;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference {

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    private final FirebaseDatabase database;
    final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        List<String> p = new ArrayList<>(path);
        for (String key : pathString.split("/")) if (!key.isEmpty()) p.add(key);
        return new DatabaseReference(database, p);
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    public FirebaseDatabase getDatabase() {
        return database;
    }

    /** Replaces the node with value mapped by Gson; null removes it. The task completes on the main thread. */
    public Task<Void> setValue(Object value) {
        final TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        database.write(this, value, () -> source.setResult(null));
        return source.getTask();
    }

    public void setValue(Object value, final CompletionListener listener) {
        // The listener always gets a null error here, because this tree never refuses a write; the
        // real client passes a DatabaseError when the server rejects a write.
        database.write(this, value, () -> listener.onComplete(null, this));
    }

    /**
     * Returns nothing here, whereas the real method returns the listener it was given.
     */
    public void addValueEventListener(ValueEventListener listener) {
        database.listen(this, listener, true);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.listen(this, listener, false);
    }

    @Override
    public String toString() {
        return "/" + TextUtils.join("/", path);
    }
}
