// Stand-in for Google Play services' Tasks.forResult under the name the app's files use.
package app.helpers;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Task;

public final class TaskHelper {
    public static Task completedTask(Object result) {
        TaskCompletionSource source = new TaskCompletionSource();
        source.setResult(result);
        return source.task;
    }
}
