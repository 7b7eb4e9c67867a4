// Stand-in for Glide's VideoDecoder under the name the app's files use: its frame-time option.
package M0;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;

public class H_2 {
    public static final Option<Long> d = VideoDecoder.TARGET_FRAME;
}
