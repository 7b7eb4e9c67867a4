// Stand-in for the APNG animation library's animated drawable under the name the app's files use: decodes the APNG frames and plays them.
package animation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import androidx.fragment.app.MultiModeInsetsCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.zip.CRC32;

public class AnimationTask extends Drawable implements Animatable, Runnable {
    private static final byte[] SIGNATURE = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'};

    public static final class Config {
        /** 1 plays again from the first frame on start(); otherwise start() resumes. */
        public Integer startMode;
    }

    public static final class State {
        /** How many times the animation plays; 0 loops forever. */
        public int loopCount;
    }

    private static final class Frame {
        int width, height, x, y, delay, dispose, blend;
        final ByteArrayOutputStream data = new ByteArrayOutputStream();
    }

    public final Config config = new Config();
    public final State state = new State();

    private final ArrayList<Frame> frames = new ArrayList<>();
    private final ByteArrayOutputStream header = new ByteArrayOutputStream();
    private final byte[] ihdr = new byte[13];
    private final Bitmap canvasBitmap;
    private final Canvas canvas;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint clearPaint = new Paint();
    private Bitmap previous;
    private int current;
    private int played;
    private boolean running;
    private boolean finished;

    public AnimationTask(MultiModeInsetsCallback loader) throws IOException {
        byte[] file = readAll(new File((String) loader.owner));
        for (int k = 0; k < 8; k++) {
            if (k >= file.length || file[k] != SIGNATURE[k]) throw new IOException("Not a PNG file");
        }
        ByteBuffer in = ByteBuffer.wrap(file, 8, file.length - 8);
        Frame still = new Frame();
        Frame frame = null;
        boolean seenData = false;
        while (in.remaining() >= 12) {
            int length = in.getInt();
            byte[] type = new byte[4];
            in.get(type);
            String name = new String(type, "US-ASCII");
            if (length < 0 || length > in.remaining() - 4) throw new IOException("Truncated chunk " + name);
            byte[] body = new byte[length];
            in.get(body);
            in.getInt();
            ByteBuffer b = ByteBuffer.wrap(body);
            if (name.equals("IHDR")) {
                System.arraycopy(body, 0, ihdr, 0, 13);
            } else if (name.equals("acTL")) {
                b.getInt();
                state.loopCount = b.getInt();
            } else if (name.equals("fcTL")) {
                frame = new Frame();
                b.getInt();
                frame.width = b.getInt();
                frame.height = b.getInt();
                frame.x = b.getInt();
                frame.y = b.getInt();
                int num = b.getShort() & 0xffff;
                int den = b.getShort() & 0xffff;
                frame.delay = num * 1000 / (den == 0 ? 100 : den);
                if (frame.delay <= 10) frame.delay = 100;
                frame.dispose = b.get();
                frame.blend = b.get();
                frames.add(frame);
            } else if (name.equals("IDAT")) {
                seenData = true;
                (frame != null ? frame : still).data.write(body, 0, length);
            } else if (name.equals("fdAT")) {
                if (frame != null) frame.data.write(body, 4, length - 4);
            } else if (name.equals("IEND")) {
                break;
            } else if (!seenData) {
                writeChunk(header, type, body, 0, length);
            }
        }
        int width = ByteBuffer.wrap(ihdr).getInt(0);
        int height = ByteBuffer.wrap(ihdr).getInt(4);
        if (width <= 0 || height <= 0 || !seenData) throw new IOException("No image data");
        if (frames.isEmpty()) {
            // A still PNG plays as one frame.
            still.width = width;
            still.height = height;
            frames.add(still);
        }
        canvasBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(canvasBitmap);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        render(0);
    }

    private static byte[] readAll(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static void writeChunk(ByteArrayOutputStream out, byte[] type, byte[] body, int offset, int length) {
        CRC32 crc = new CRC32();
        crc.update(type);
        crc.update(body, offset, length);
        ByteBuffer b = ByteBuffer.allocate(length + 12);
        b.putInt(length).put(type).put(body, offset, length).putInt((int) crc.getValue());
        out.write(b.array(), 0, b.capacity());
    }

    /** Builds a plain PNG of one frame's data and decodes it. */
    private Bitmap decode(Frame frame) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(SIGNATURE, 0, 8);
        byte[] frameHeader = ihdr.clone();
        ByteBuffer.wrap(frameHeader).putInt(0, frame.width).putInt(4, frame.height);
        writeChunk(png, "IHDR".getBytes(), frameHeader, 0, 13);
        byte[] rest = header.toByteArray();
        png.write(rest, 0, rest.length);
        byte[] data = frame.data.toByteArray();
        writeChunk(png, "IDAT".getBytes(), data, 0, data.length);
        writeChunk(png, "IEND".getBytes(), new byte[0], 0, 0);
        byte[] bytes = png.toByteArray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** Draws frame index over the canvas after disposing of the frame before it. */
    private void render(int index) {
        Frame frame = frames.get(index);
        if (index == 0) {
            canvasBitmap.eraseColor(0);
        } else {
            Frame last = frames.get(index - 1);
            if (last.dispose == 1) {
                canvas.drawRect(last.x, last.y, last.x + last.width, last.y + last.height, clearPaint);
            } else if (last.dispose == 2 && previous != null) {
                canvas.drawRect(last.x, last.y, last.x + last.width, last.y + last.height, clearPaint);
                canvas.drawBitmap(previous, last.x, last.y, null);
            }
        }
        previous = frame.dispose == 2
                ? Bitmap.createBitmap(canvasBitmap, frame.x, frame.y, frame.width, frame.height) : null;
        Bitmap image = decode(frame);
        if (image != null) {
            if (frame.blend == 0) {
                canvas.drawRect(frame.x, frame.y, frame.x + frame.width, frame.y + frame.height, clearPaint);
            }
            canvas.drawBitmap(image, frame.x, frame.y, null);
            image.recycle();
        }
        current = index;
    }

    @Override
    public void run() {
        if (!running) return;
        int next = current + 1;
        if (next >= frames.size()) {
            played++;
            if (state.loopCount > 0 && played >= state.loopCount) {
                running = false;
                finished = true;
                return;
            }
            next = 0;
        }
        render(next);
        invalidateSelf();
        scheduleNext();
    }

    private void scheduleNext() {
        if (frames.size() > 1) {
            scheduleSelf(this, SystemClock.uptimeMillis() + frames.get(current).delay);
        }
    }

    @Override
    public void start() {
        if (running) {
            if (config.startMode == null || config.startMode != 1) return;
            unscheduleSelf(this);
        }
        if (finished || (config.startMode != null && config.startMode == 1)) {
            played = 0;
            finished = false;
            render(0);
            invalidateSelf();
        }
        running = true;
        scheduleNext();
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(this);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        boolean changed = super.setVisible(visible, restart);
        if (!visible) {
            stop();
        } else if (!running && !finished) {
            start();
        }
        return changed;
    }

    @Override
    public void draw(Canvas target) {
        target.drawBitmap(canvasBitmap, null, getBounds(), paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return canvasBitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return canvasBitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
