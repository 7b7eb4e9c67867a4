// Stand-in for the emoji library's bitmap cache: emoji images are drawn from the emoji text with the platform font.
package v0;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.HashMap;

public final class EmojiCache {

    public static Context context;
    public static int smallSize;
    public static int bigSize;
    public static final HashMap<String, EmojiIndex> indexMap = new HashMap<>();
    public static Bitmap[][] bitmaps;
    public static boolean[][] loading;
    public static final EmojiLoader loaderQueue = new EmojiLoader();

    static {
        loaderQueue.start();
    }

    /** The emoji's bitmap, drawn on first use; emojis of the index are kept in bitmaps. */
    public static synchronized Bitmap get(String emoji) {
        EmojiIndex index = indexMap.get(emoji);
        Bitmap bitmap = index != null ? bitmaps[index.page][index.position] : null;
        if (bitmap == null) {
            int size = bigSize > 0 ? bigSize : 64;
            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(size * 0.8F);
            paint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics metrics = paint.getFontMetrics();
            new Canvas(bitmap).drawText(emoji, size / 2F, (size - metrics.ascent - metrics.descent) / 2F, paint);
            if (index != null) {
                bitmaps[index.page][index.position] = bitmap;
            }
        }
        return bitmap;
    }
}
