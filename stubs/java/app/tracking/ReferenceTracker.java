// Stand-in for Glide's ActiveResources reference cleanup under the name the app's files use; nothing starts its loop (Glide runs its own).
package app.tracking;

import java.lang.ref.ReferenceQueue;

import app.refs.TrackedReference;

public class ReferenceTracker {
    public final ReferenceQueue<Object> queue = new ReferenceQueue<>();

    public void release(TrackedReference reference) {
        reference.clear();
    }
}
