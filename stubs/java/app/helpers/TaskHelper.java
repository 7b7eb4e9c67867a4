// Stand-in for Google Play services' Tasks.forResult under the name the app's files use.
package app.helpers;

import R1.h_2;
import R1.p_2;

public final class TaskHelper {
    public static p_2 completedTask(Object result) {
        h_2 source = new h_2();
        source.setResult(result);
        return source.a;
    }
}
