// Stand-in for emoji2's EmojiCompat.MetadataRepoLoader, loading into the app's MetadataRepo.
package androidx.emoji2.text;

public interface MetadataLoader {
    void load(MetadataLoaderCallback callback);
}
