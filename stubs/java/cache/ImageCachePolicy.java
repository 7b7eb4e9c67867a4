// Stand-in for Glide's DiskCacheStrategy under the name the app's files use; hands the work on to com.bumptech.glide.
package cache;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public final class ImageCachePolicy {
    public static final ImageCachePolicy DEFAULT = new ImageCachePolicy(DiskCacheStrategy.AUTOMATIC);
    public static final ImageCachePolicy STANDARD = new ImageCachePolicy(DiskCacheStrategy.ALL);

    public final DiskCacheStrategy strategy;

    private ImageCachePolicy(DiskCacheStrategy strategy) {
        this.strategy = strategy;
    }
}
