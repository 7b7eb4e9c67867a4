// Stand-in for socket.io's Emitter.Listener under the name the app's files use. The listeners
// implement it under four method names; each default hands the event args on to the next.
package V2;

public interface a_2 {
    default void a(Object... args) {
        onEvent(args);
    }

    default void onEvent(Object... args) {
        onResult(args);
    }

    default void onResult(Object... args) {
        dispatch(args);
    }

    default void dispatch(Object... args) {
    }
}
