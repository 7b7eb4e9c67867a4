// Stand-in for Google Play services' Continuation under the name the app's files use.
package app.async;

import R1.Task;

public interface Interceptor {
    Object intercept(Task task) throws Exception;
}
