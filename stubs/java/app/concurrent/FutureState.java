// Stand-in for the state of a futures AbstractFuture: value stays null until completed.
package app.concurrent;

public final class FutureState {
    public volatile Object value;
}
