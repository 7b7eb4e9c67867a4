package callback;

/**
 * Row-click target of a list adapter: fragment is the one whose rows are clicked (kind 5
 * FileBrowserFragment via SelectableAdapter, 7 MusicFragment via AudioAdapter).
 */
public final class ItemCallback {
    public final int kind;
    public final Object fragment;

    public ItemCallback(int kind, Object fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }
}
