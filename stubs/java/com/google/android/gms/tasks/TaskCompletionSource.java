// Stand-in for Google Play services' TaskCompletionSource; the field task stands for getTask().
package com.google.android.gms.tasks;

public class TaskCompletionSource {
    public final Task task = new Task();

    public boolean setResult(Object result) {
        return task.set(result, null);
    }

    public boolean setException(Exception e) {
        return task.set(null, e);
    }
}
