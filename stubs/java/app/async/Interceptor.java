// Stand-in for Google Play services' Continuation under the name the app's files use.
package app.async;

import com.google.android.gms.tasks.Task;

public interface Interceptor {
    Object intercept(Task task) throws Exception;
}
