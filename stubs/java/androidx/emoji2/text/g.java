// Stand-in for emoji2 EmojiCompat.Config under the name the app's files use; field b is its MetadataRepoLoader.
package androidx.emoji2.text;

public class g {
    public final i_2 b;

    public g(i_2 loader) {
        b = loader;
    }
}
