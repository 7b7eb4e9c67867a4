// Stand-in for a Glide Transformation under the name the app's files use: Glide's centre crop.
package transform;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

public class ImageTransformation extends CenterCrop {
}
