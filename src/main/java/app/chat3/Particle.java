package app.chat3;

import android.graphics.Rect;

/** One fragment of the text snapshot that AnimatedCursorEditText scatters when text is cleared. */
public final class Particle {
    public Rect sourceRect;
    public float originX;
    public float originY;
    public int width;
    public int height;
    public float velocityX;
    public float velocityY;
    public float gravity;
    public float rotation;
    public float angularVelocity;
    public float shrink;
    public float delay;
    public float blurRadius;
}
