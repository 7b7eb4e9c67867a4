// Stand-in for emoji2 EmojiCompat.MetadataRepoLoader under the name the app's files use; c(callback) = load.
package androidx.emoji2.text;

public interface i_2 {
    void c(k_2 callback);
}
