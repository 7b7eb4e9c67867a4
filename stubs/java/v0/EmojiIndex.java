// Stand-in for the emoji library's bitmap cache index entry: an emoji's page and position in EmojiCache.bitmaps.
package v0;

public final class EmojiIndex {
    public byte page;
    public short position;
}
