package callbacks;

/** The reply target of a swipe-to-reply gesture: owner is the MessageActivity (kind 6) that shows the reply. */
public final class ReplyHandler {
    public final int kind;
    public final Object owner;

    public ReplyHandler(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }
}
