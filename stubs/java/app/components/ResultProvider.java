// Stand-in for Firebase components' OptionalProvider: result stays UNSET until provided once; binder waits for it.
package app.components;

import A2.ViewBinder;

public final class ResultProvider {
    public static final Object UNSET = new Object();
    public Object result = UNSET;
    public ViewBinder binder;
}
