package app.model;

/** One image tile of the staggered grid: a drawable and its height in dp. */
public class ImageItem {
    public final int imageRes;
    public final int heightDp;

    public ImageItem(int imageRes, int heightDp) {
        this.imageRes = imageRes;
        this.heightDp = heightDp;
    }
}
