// Stand-in for Glide's RequestOptions under the name the app's files use; hands the work on to com.bumptech.glide.
package U0;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.request.RequestOptions;

import cache.ImageCachePolicy;

public class e_2 {
    public RequestOptions options = new RequestOptions();

    public e_2 b() {
        options = options.centerCrop();
        return this;
    }

    public e_2 e(ImageCachePolicy policy) {
        options = options.diskCacheStrategy(policy.strategy);
        return this;
    }

    public e_2 f(int errorRes) {
        options = options.error(errorRes);
        return this;
    }

    public e_2 j(int placeholderRes) {
        options = options.placeholder(placeholderRes);
        return this;
    }

    public <T> e_2 n(Option<T> option, T value) {
        options = options.set(option, value);
        return this;
    }
}
