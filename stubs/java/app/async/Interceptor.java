// Stand-in for Google Play services' Continuation under the name the app's files use.
package app.async;

import R1.p_2;

public interface Interceptor {
    Object intercept(p_2 task) throws Exception;
}
