// Stand-in for emoji2's MetadataRepoLoaderCallback wrapper of the background loader under the name the app's files use.
package androidx.emoji2.text;

import java.util.concurrent.ThreadPoolExecutor;

public final class k_2 {
    public final com.bumptech.glide.MusicFiles a;
    public final ThreadPoolExecutor b;

    public k_2(com.bumptech.glide.MusicFiles callback, ThreadPoolExecutor executor) {
        a = callback;
        b = executor;
    }
}
