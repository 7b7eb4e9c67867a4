// Stand-in for emoji2's FontRequestEmojiCompatConfig (its loader is not reachable from outside there); metadataLoader
// is its MetadataRepoLoader.
package androidx.emoji2.text;

public class FontRequestConfig {
    public final MetadataLoader metadataLoader;

    public FontRequestConfig(MetadataLoader loader) {
        metadataLoader = loader;
    }
}
