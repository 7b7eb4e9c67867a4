// Stand-in for emoji2's MetadataRepoLoaderCallback of the background loader: the callback told of the result and the
// executor the loading runs on.
package androidx.emoji2.text;

import java.util.concurrent.ThreadPoolExecutor;

public final class MetadataLoaderCallback {
    public final com.bumptech.glide.MusicFiles callback;
    public final ThreadPoolExecutor executor;

    public MetadataLoaderCallback(com.bumptech.glide.MusicFiles callback, ThreadPoolExecutor executor) {
        this.callback = callback;
        this.executor = executor;
    }
}
