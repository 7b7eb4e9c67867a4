/*
 * Draws an emoji-capable text field with its own caret, selection highlight and a particle burst,
 * after hiding the platform cursor and highlight. updateCaretPosition works out a caret target
 * from the layout and starts caretMoveAnimator toward it, blinkAnimator pulses caretAlpha and
 * caretSizeAnimator changes the size; onDraw only reads the resulting caretX, caretY, caretAlpha
 * and current size fields. spawnParticles renders the text into glowBitmap, cuts the glyphs of a
 * character range into small cells and gives each a random motion, then glowAnimator's progress
 * lets onDraw fling, shrink and fade them. glowBitmap and particles are shared by the spawner and
 * onDraw, so clearParticles must drop both together. Selection, focus and attach events post
 * CursorEditTextTask instances to the view's message queue.
 */
package ir.belnerex.resal.app;

import animation.AnimatorEndListener;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.icu.text.BreakIterator;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.aghajari.emojiview.view.AXEmojiEditText;

import app.chat.InputWatcher;

import app.chat3.CircleDrawable;
import app.chat3.CursorBezierUpdater;
import app.chat3.CursorEditTextTask;
import app.chat3.CursorSizeUpdater;
import app.chat3.CursorUpdateListener;
import app.chat3.Particle;
import ir.belnerex.resal.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

public class AnimatedCursorEditText extends AXEmojiEditText {

    public static final int NO_FLAG = 0;
    /**
     * Task whose callbacks are removed from handler on detach.
     */
    public CursorEditTextTask pendingAction;
    public final Paint caretPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final Paint selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final int selectionColor;

    /**
     * Minus one in either coordinate means no caret position has been set yet; updateCaretPosition
     * then jumps straight to the target instead of animating, and onDraw draws no caret.
     */
    public float   caretX      = -1;
    public float   caretY      = -1;
    /**
     * Opacity factor for the caret, scaled to 0..255 in onDraw; blinkAnimator moves it between 1
     * and 0.15, and losing focus resets it to 1.
     */
    public float   caretAlpha  = 1f;
    public ValueAnimator caretMoveAnimator;
    public ValueAnimator blinkAnimator;
    public final Handler            handler  = new Handler(Looper.getMainLooper());
    public long                     lastTime = 0;

    public final boolean drawSelection;

    public final ArrayList<Particle> particles;
    public final Random     random;
    public final Paint      particlePaint;
    /**
     * Offscreen copy of the rendered text that particle cells are cut from; it is recycled and set
     * to null by clearParticles or when a burst yields no particles.
     */
    public       Bitmap     glowBitmap;
    public       ValueAnimator glowAnimator;
    /**
     * True only while spawnParticles draws into its offscreen canvas; onDraw skips particles while
     * it is set.
     */
    public       boolean    rendering;

    public final float caretWidth;
    public final float caretHeight;
    /**
     * The size onDraw actually uses, which can differ from caretWidth and caretHeight while
     * caretSizeAnimator runs.
     */
    public       float currentCaretWidth;
    public       float currentCaretHeight;
    public ValueAnimator caretSizeAnimator;

    public AnimatedCursorEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        int normalColor = getResources().getColor(R.color.accent);
        particles = new ArrayList<>();
        random = new Random();
        particlePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        rendering = false;
        caretPaint.setColor(normalColor);
        caretPaint.setStyle(Paint.Style.FILL);
        caretPaint.setAntiAlias(true);
        // Caret is 7dp wide and 24dp tall; at density 2.0 that is 14px by 48px.
        caretWidth = dpToPx(7);
        caretHeight = dpToPx(24);
        currentCaretWidth = caretWidth;
        currentCaretHeight = caretHeight;

        selectionColor = getResources().getColor(R.color.accent);
        drawSelection = true;
        selectionPaint.setColor(selectionColor);
        selectionPaint.setStyle(Paint.Style.FILL);
        selectionPaint.setAntiAlias(true);
        // Alpha 0x41 is 65 of 255, about a quarter opacity, so text stays readable under the
        // selection fill.
        selectionPaint.setAlpha(0x41);

        final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint.setColor(selectionColor);
        highlightPaint.setStyle(Paint.Style.FILL);
        highlightPaint.setAntiAlias(true);
        final int sdkInt = android.os.Build.VERSION.SDK_INT;
        setTextDirection(TEXT_DIRECTION_ANY_RTL);
        // From Android Q a transparent cursor drawable hides the platform caret; older versions
        // turn the cursor off instead, so only the caret drawn in onDraw is seen.
        if (sdkInt >= Build.VERSION_CODES.Q) {
            setTextCursorDrawable(new ColorDrawable(Color.TRANSPARENT));
        } else {
            try {
                setCursorVisible(false);
            } catch (Exception e) {
            }
        }
        // A transparent highlight hides the platform selection so only the path drawn in onDraw
        // shows.
        setHighlightColor(Color.TRANSPARENT);
        addTextChangedListener(new InputWatcher(4, this));
    }

    /**
     * Replaces any running burst with particles made from the glyphs in text offsets parStart to
     * parStart plus parCount, clipped to the text length. For example with a five-character text,
     * parStart 1 and parCount 2, endOffset is 3 and only the clusters covering offsets 1 and 2 are
     * turned into particles. Returns with no particles when the text, layout or view size is
     * missing or the range is empty.
     */
    public static void spawnParticles(AnimatedCursorEditText self, CharSequence text, int parStart, int parCount) {
        self.clearParticles();
        if (text == null || parCount <= 0 || self.getLayout() == null) return;
        final int textLen = text.length();
        final int endOffset = Math.min(textLen, parStart + parCount);
        if (parStart < 0 || parStart >= endOffset) return;
        final Layout layout = self.getLayout();
        final int vw = self.getWidth(), vh = self.getHeight();
        // The bitmap height covers the whole padded layout, not just the view, so text laid out
        // below the visible height can still be sampled.
        final int bh = Math.max(vh, self.getTotalPaddingTop() + layout.getHeight() + self.getTotalPaddingBottom());
        final Bitmap tb = (vw > 0 && bh > 0) ? Bitmap.createBitmap(vw, bh, Bitmap.Config.ARGB_8888) : null;
        if (tb != null) {
            final Canvas tc = new Canvas(tb);
            // rendering guards onDraw against drawing particles during this offscreen pass.
            self.rendering = true;
            tc.translate(0f, self.getTotalPaddingTop());
            layout.draw(tc);
            tc.save();
            self.drawBaseText(tc);
            tc.restore();
            self.rendering = false;
        }
        self.glowBitmap = tb;
        if (self.glowBitmap == null) return;
        final Layout sourceLayout = self.getLayout();
        // Walks grapheme clusters rather than chars, so a surrogate pair or combined sequence is
        // treated as one unit and never split at the range edges.
        final BreakIterator charIterator = BreakIterator.getCharacterInstance(Locale.getDefault());
        charIterator.setText(text.toString());
        int charStart = charIterator.first();
        while (charStart != BreakIterator.DONE) {
            final int nextCharStart = charIterator.next();
            if (nextCharStart == BreakIterator.DONE) break;
            // Clusters ending at or before parStart lie wholly before the range and are skipped;
            // once a cluster starts at or past endOffset, nothing later can overlap, so the loop
            // stops.
            if (nextCharStart <= parStart) {
                charStart = nextCharStart;
                continue;
            }
            if (charStart >= endOffset) break;
            if (charStart >= endOffset || nextCharStart <= parStart) {
                charStart = nextCharStart;
                continue;
            }
            final int intersectStart = Math.max(charStart, parStart);
            final int intersectEnd = Math.min(nextCharStart, endOffset);
            if (intersectStart >= intersectEnd || sourceLayout == null || self.glowBitmap == null) {
                charStart = nextCharStart;
                continue;
            }
            final int firstLine = sourceLayout.getLineForOffset(intersectStart);
            // Using intersectEnd minus one keeps an end offset that sits at the start of the next
            // line from pulling that extra line in.
            final int lastLine = sourceLayout.getLineForOffset(Math.max(intersectStart, intersectEnd - 1));
            final int scrollX = self.getScrollX(), scrollY = self.getScrollY();
            final float paddingLeft = self.getTotalPaddingLeft(), paddingTop = self.getTotalPaddingTop();
            for (int currentLine = firstLine; currentLine <= lastLine; currentLine++) {
                final int lineStart = sourceLayout.getLineStart(currentLine);
                final int lineEnd = sourceLayout.getLineEnd(currentLine);
                final int lineIntersectStart = Math.max(intersectStart, lineStart);
                final int lineIntersectEnd = Math.min(intersectEnd, lineEnd);
                if (lineIntersectStart >= lineIntersectEnd) continue;
                // Start and end x are sorted below because in right-to-left text the end offset
                // lies to the left of the start.
                final float startX = sourceLayout.getPrimaryHorizontal(lineIntersectStart);
                final float endX = sourceLayout.getPrimaryHorizontal(lineIntersectEnd);
                final float left = Math.min(startX, endX);
                final float right = Math.max(startX, endX);
                final float top = sourceLayout.getLineTop(currentLine);
                final float bottom = sourceLayout.getLineBottom(currentLine);
                // Layout coordinates are shifted by the padding so they match the bitmap, which
                // was drawn after translating by the top padding.
                final float tmpLeft = left + paddingLeft;
                final float tmpRight = right + paddingLeft;
                final float tmpTop = top + paddingTop;
                final float tmpBottom = bottom + paddingTop;
                final RectF rect = new RectF(tmpLeft, tmpTop, tmpRight, tmpBottom);
                final Bitmap tb2 = self.glowBitmap;
                if (tb2 == null) continue;
                final int tbWidth = tb2.getWidth(), tbHeight = self.glowBitmap.getHeight();
                // The cell area is clamped to the bitmap bounds; a line rectangle entirely outside
                // it yields no cells.
                final int minX = Math.max(0, (int) Math.floor(rect.left));
                final int minY = Math.max(0, (int) Math.floor(rect.top));
                final int maxX = Math.min(tbWidth, (int) Math.ceil(rect.right));
                final int maxY = Math.min(tbHeight, (int) Math.ceil(rect.bottom));
                if (maxX <= minX || maxY <= minY) continue;
                final float dp = self.getResources().getDisplayMetrics().density;
                // Cell edges are random between about 1.2dp and 3dp; at density 3.0 minSize is 3
                // and maxSize is 9, so each step is 3 to 9 pixels.
                final int minSize = Math.max(1, (int) (1.2f * dp));
                final int maxSize = Math.max(minSize + 1, (int) (3.0f * dp));
                int y = minY;
                // Reaching the particle limit only stops the current line; later lines still get visited.
                rows:
                while (y < maxY) {
                    // Each row picks one random height, and the last row or column is cut down to
                    // what remains so cells never pass maxY or maxX.
                    final int stepY = Math.min((self.random.nextInt(maxSize - minSize + 1) + minSize), maxY - y);
                    int x = minX;
                    while (x < maxX) {
                        final int stepX = Math.min((self.random.nextInt(maxSize - minSize + 1) + minSize), maxX - x);
                        if (self.glowBitmap != null) {
                            final int ex = Math.min(x + stepX, self.glowBitmap.getWidth()), ey = Math.min(y + stepY, self.glowBitmap.getHeight());
                            // A cell becomes a particle only if some pixel has alpha above 15, so
                            // blank space between and around glyphs produces none.
                            boolean hasVisible = false;
                            for (int py = y; py < ey && !hasVisible; py++) {
                                for (int px = x; px < ex; px++) {
                                    final int alpha = Color.alpha(self.glowBitmap.getPixel(px, py));
                                    if (alpha > 15) {
                                        hasVisible = true;
                                        break;
                                    }
                                }
                            }
                            if (!hasVisible) {
                                x += stepX;
                                continue;
                            }
                        } else {
                            x += stepX;
                            continue;
                        }
                        final Particle p = new Particle();
                        p.sourceRect = new Rect(x, y, x + stepX, y + stepY);
                        p.originX = x;
                        p.originY = y;
                        p.width = stepX;
                        p.height = stepY;
                        // ga spans 0 to pi and is doubled, so the launch direction covers a full
                        // circle; velocityY then gets an extra upward push of 50 to 170 dp per
                        // second, since negative y is up on the canvas.
                        final double ga = self.random.nextDouble() * Math.PI;
                        final double va = (float) (ga * 2.0);
                        final float speed = (70f + self.random.nextFloat() * 190f) * dp;
                        p.velocityX = (float) Math.cos(va) * speed;
                        p.velocityY = (float) Math.sin(va) * speed - (50f + self.random.nextFloat() * 120f) * dp;
                        // Gravity is a positive downward acceleration of 100 to 350 dp per second
                        // squared, so particles arc back down after the upward push.
                        p.gravity = (100f + self.random.nextFloat() * 250f) * dp;
                        p.rotation = -90f + self.random.nextFloat() * 180f;
                        p.angularVelocity = -700f + self.random.nextFloat() * 1400f;
                        p.shrink = 0.55f + self.random.nextFloat() * 0.8f;
                        // Start delays of up to 0.06 seconds stagger the particles so they do not
                        // all leave at once.
                        p.delay = self.random.nextFloat() * 0.06f;
                        p.blurRadius = 3f + self.random.nextFloat() * 7f;
                        self.particles.add(p);
                        if (self.particles.size() >= 1600) break rows;
                        x += stepX;
                    }
                    y += stepY;
                }
            }
            charStart = nextCharStart;
        }
        // With no visible pixels in the range the bitmap is freed at once and no animation starts.
        if (self.particles.isEmpty()) {
            if (self.glowBitmap != null) {
                self.glowBitmap.recycle();
                self.glowBitmap = null;
            }
            return;
        }
        final int particleCount = self.particles.size();
        if (particleCount <= 0 || self.glowBitmap == null) {
            self.clearParticles();
            return;
        }
        // The 480ms duration matches the 0.48 second total that onDraw uses to compute each
        // particle's progress.
        self.glowAnimator = ValueAnimator.ofFloat(0f, 1f);
        self.glowAnimator.setDuration(480L);
        self.glowAnimator.setInterpolator(new LinearInterpolator());
        self.glowAnimator.addUpdateListener(new CursorUpdateListener(self, 0));
        self.glowAnimator.addListener(new AnimatorEndListener(3, self));
        self.glowAnimator.start();
    }

    /**
     * Animates from the size currently drawn, not from caretWidth and caretHeight, so a new
     * request cancels the old one and continues smoothly from wherever it stopped.
     */
    public final void animateCaretSize(float width, float height) {
        if (caretSizeAnimator != null) caretSizeAnimator.cancel();
        float startWidth = currentCaretWidth, startHeight = currentCaretHeight;

        caretSizeAnimator = ValueAnimator.ofFloat(0f, 1f);
        caretSizeAnimator.setDuration(160);
        caretSizeAnimator.setInterpolator(new DecelerateInterpolator());
        caretSizeAnimator.addUpdateListener(new CursorSizeUpdater(this, startWidth, width, startHeight, height));
        caretSizeAnimator.start();
    }

    /**
     * Converts dp to pixels with the display density; 5dp at density 3.0 gives 15px.
     */
    public final float dpToPx(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    /**
     * Does nothing when unfocused, so an unfocused field never blinks.
     */
    public final void startBlink() {
        if (!isFocused()) return;
        if (blinkAnimator != null) blinkAnimator.cancel();
        caretAlpha = 1f;

        if (blinkAnimator != null) blinkAnimator.cancel();
        caretAlpha = 1f;

        // Fades from full to 0.15 opacity over 600ms and back again, forever, so one full blink
        // lasts 1.2 seconds.
        blinkAnimator = ValueAnimator.ofFloat(1f, 0.15f);
        blinkAnimator.setDuration(600);
        blinkAnimator.setRepeatMode(ValueAnimator.REVERSE);
        blinkAnimator.setRepeatCount(ValueAnimator.INFINITE);
        blinkAnimator.setInterpolator(new LinearInterpolator());
        blinkAnimator.addUpdateListener(new CursorUpdateListener(this, 1));
        blinkAnimator.start();
    }

    /**
     * Listeners are removed before cancel because ValueAnimator.cancel notifies onAnimationEnd,
     * which would otherwise run the end listener during cleanup.
     */
    public final void clearParticles() {
        if (glowAnimator != null) {
            glowAnimator.removeAllUpdateListeners();
            glowAnimator.removeAllListeners();
            glowAnimator.cancel();
            glowAnimator = null;
        }
        if (glowBitmap != null) {
            // The bitmap is recycled to free its pixel memory and set to null so onDraw never
            // draws a recycled bitmap.
            glowBitmap.recycle();
            glowBitmap = null;
        }
        particles.clear();
    }

    /**
     * Places the caret just after the character before the selection start, in view coordinates
     * without scroll or padding.
     */
    public final void updateCaretPosition() {
        if (!isFocused()) return;
        final int start = getSelectionStart();
        if (start < 0) return;
        Layout layout = getLayout();
        if (layout == null) return;
        final int line = layout.getLineForOffset(start);
        float targetX = layout.getPrimaryHorizontal(start);
        // The code point before the caret picks the nudge: right-to-left letters and Arabic
        // numbers move the caret 5dp left, while emoji, other characters and an empty or
        // start-of-text position move it 2dp right.
        if (start > 0 && getText() != null && getText().length() > 0) {
            final int positionAfterCursor = start - 1;
            final int actualTextLength = getText().length();
            final int safeIndex = Math.min(positionAfterCursor, actualTextLength - 1);
            final int codePoint = Character.codePointAt(getText(), safeIndex);
            boolean isEmoji = false;
            // Code point ranges treated as emoji here; a match skips the direction check and gets
            // the 2dp right nudge.
            if ((codePoint >= 0x1F600 && codePoint <= 0x1F64F) ||
                    (codePoint >= 0x1F300 && codePoint <= 0x1F5FF) ||
                    (codePoint >= 0x1F680 && codePoint <= 0x1F6FF) ||
                    (codePoint >= 0x1F900 && codePoint <= 0x1F9FF) ||
                    (codePoint >= 0x1FA70 && codePoint <= 0x1FAFF) ||
                    (codePoint >= 0x2600 && codePoint <= 0x26FF) ||
                    (codePoint >= 0x2700 && codePoint <= 0x27BF) ||
                    (codePoint == 0xFE0F || codePoint == 0xFE0E) ||
                    (codePoint >= 0x1F1E6 && codePoint <= 0x1F1FF) ||
                    (codePoint >= 0x1F3FB && codePoint <= 0x1F3FF) ||
                    (codePoint == 0x20E3) ||
                    (codePoint == 0x200D)) {
                isEmoji = true;
            }
            if (isEmoji) {
                targetX += dpToPx(2);
            } else {
                byte directionality = Character.getDirectionality(codePoint);
                if (directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT ||
                        directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC ||
                        directionality == Character.DIRECTIONALITY_ARABIC_NUMBER) {
                    targetX -= dpToPx(5);
                } else {
                    targetX += dpToPx(2);
                }
            }
        } else {
            targetX += dpToPx(2);
        }
        final Paint.FontMetrics fm = getPaint().getFontMetrics();
        final float baseline = layout.getLineBaseline(line);
        // Ascent is negative, so this is the middle of the glyph box; with baseline 100, ascent
        // -40 and descent 10 the caret centre is at 85.
        final float centerY = baseline + (fm.ascent + fm.descent) / 2f;
        // First placement jumps without animation, because the -1 sentinel would otherwise make
        // the caret fly in from the corner.
        if (caretX < 0 || caretY < 0) {
            caretX = targetX;
            caretY = centerY;
            invalidate();
            return;
        }
        // Moves under half a pixel on both axes are ignored, so repeated calls with the same
        // offset do not restart the animation.
        if (Math.abs(caretX - targetX) >= 0.5f || Math.abs(caretY - centerY) >= 0.5f) {
            if (caretMoveAnimator != null) caretMoveAnimator.cancel();

            final float startX = caretX, startY = caretY;
            final float deltaX = targetX - startX, deltaY = centerY - startY;
            caretMoveAnimator = ValueAnimator.ofFloat(0f, 1f);
            // A move that stays on the same line, with a vertical change under 1dp, runs in 110ms;
            // a move across lines takes 180ms.
            caretMoveAnimator.setDuration(Math.abs(deltaY) < dpToPx(1.0f) ? 110 : 180);
            caretMoveAnimator.setInterpolator(new DecelerateInterpolator());
            caretMoveAnimator.addUpdateListener(new CursorBezierUpdater(this, deltaY, startX, deltaX, startY, targetX, centerY));

            caretMoveAnimator.start();
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Particles draw only outside the offscreen pass and while a burst is live, with its
        // bitmap, particles and animator all present.
        if (!rendering && glowBitmap != null && !particles.isEmpty() && glowAnimator != null) {
            final float animatedFraction = (float) glowAnimator.getAnimatedValue();
            // Converts the 0..1 fraction to elapsed seconds: at fraction 0.5 with 480ms duration,
            // progress is 0.24.
            final float progress = animatedFraction * (float) glowAnimator.getDuration() / 1000f;
            final Paint p = particlePaint;
            p.setAntiAlias(true);
            p.setFilterBitmap(true);
            p.setMaskFilter(null);
            for (final Particle dp : particles) {
                final float delay = dp.delay, totalDuration = 0.48f;
                final float localDelta = progress - delay;
                if (localDelta <= 0) continue;
                // Each particle's own progress runs from its delay to 0.48 seconds; with delay
                // 0.03 and progress 0.24, localDelta is 0.21 and normalizedProgress is 0.21 /
                // 0.45, about 0.47.
                final float normalizedProgress = Math.min(1.0f, localDelta / (totalDuration - delay));
                final float currentX = dp.originX + dp.velocityX * localDelta;
                // Position follows projectile motion, x = x0 + vt and y = y0 + vt + gt²/2, so
                // particles rise then fall.
                final float currentY = dp.originY + dp.velocityY * localDelta + 0.5f * dp.gravity * localDelta * localDelta;
                final float baseScale = Math.max(0.05f, 1.0f - (normalizedProgress * dp.shrink));
                // Alpha falls with the square of remaining progress: at 0.47 it is about 0.28,
                // giving alpha 72.
                final float baseAlpha = (1.0f - normalizedProgress) * (1.0f - normalizedProgress);
                final int alpha = (int) (baseAlpha * 255f);
                if (alpha <= 0) continue;
                final float drawWidth = dp.width * baseScale, drawHeight = dp.height * baseScale;
                canvas.save();
                canvas.translate(currentX + dp.width / 2f, currentY + dp.height / 2f);
                // Rotation is applied after moving the origin to the cell centre, so each cell
                // spins about its own middle.
                canvas.rotate(dp.rotation + dp.angularVelocity * localDelta);
                final RectF previewRect = new RectF(-drawWidth / 2f, -drawHeight / 2f, drawWidth / 2f, drawHeight / 2f);
                // The blurred glow fades seven times faster than the particle, so it only shows
                // while normalizedProgress is below 1/7.
                final float shadowProgress = Math.max(0.0f, 1.0f - (normalizedProgress * 7f));
                final boolean hasMask = shadowProgress > 0.0f;
                if (hasMask) {
                    p.setMaskFilter(new BlurMaskFilter(dp.blurRadius * shadowProgress, BlurMaskFilter.Blur.NORMAL));
                    p.setAlpha((int) (alpha * shadowProgress * 0.45f));
                    canvas.drawBitmap(glowBitmap, dp.sourceRect, previewRect, p);
                }
                // The mask is cleared before the sharp pass so the main cell is never blurred.
                p.setMaskFilter(null);
                p.setAlpha(alpha);
                canvas.drawBitmap(glowBitmap, dp.sourceRect, previewRect, p);
                canvas.restore();
            }
            // The shared paint is reset so the next frame starts with no blur and full alpha.
            p.setMaskFilter(null);
            p.setAlpha(255);
        }
        if (drawSelection) {
            int start = getSelectionStart();
            int end = getSelectionEnd();
            if (start >= 0 && end >= 0 && start != end) {
                // A selection dragged backwards has start after end, so they are swapped before
                // building ranges.
                if (start > end) {
                    int temp = start;
                    start = end;
                    end = temp;
                }
                Layout layout = getLayout();
                if (layout != null) {
                    final Path selectionPath = new Path();
                    // From Android Q the layout builds the selection path itself; earlier versions
                    // build one rectangle per line.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        layout.getSelectionPath(start, end, selectionPath);
                        if (!selectionPath.isEmpty()) {
                            canvas.save();
                            selectionPaint.setAlpha(0x41);
                            canvas.drawPath(selectionPath, selectionPaint);
                            canvas.restore();
                        }
                    } else {
                        final Path customSelectionPath = new Path();
                        final int startLine = layout.getLineForOffset(start);
                        final int endLine = layout.getLineForOffset(Math.max(start, end - 1));
                        for (int line = startLine; line <= endLine; line++) {
                            final int lineStart = layout.getLineStart(line);
                            final int lineEnd = layout.getLineEnd(line);
                            final int lineSelStart = Math.max(start, lineStart);
                            final int lineSelEnd = Math.min(end, lineEnd);
                            if (lineSelStart >= lineSelEnd) continue;
                            final float startX = layout.getPrimaryHorizontal(lineSelStart);
                            final float endX = layout.getPrimaryHorizontal(lineSelEnd);
                            final float selStartX = Math.min(startX, endX);
                            final float selEndX = Math.max(startX, endX);
                            if (selEndX <= selStartX) continue;
                            final float lineTop = layout.getLineTop(line);
                            // Each line rectangle is inset 1dp at top and bottom and widened 1dp
                            // at each side, leaving a gap between lines; if the inset leaves no
                            // height the line is skipped.
                            final float selTop = lineTop + dpToPx(1.0f);
                            final float lineBottom = layout.getLineBottom(line);
                            final float selBottom = lineBottom - dpToPx(1.0f);
                            if (selBottom <= selTop) continue;
                            customSelectionPath.addRect(selStartX - dpToPx(1.0f), selTop, selEndX + dpToPx(1.0f), selBottom, Path.Direction.CW);
                        }
                        if (!customSelectionPath.isEmpty()) {
                            canvas.save();
                            selectionPaint.setAlpha(0x41);
                            canvas.drawPath(customSelectionPath, selectionPaint);
                            canvas.restore();
                        }
                    }
                }
            }
        }
        final int selStart = getSelectionStart(), selEnd = getSelectionEnd();
        // The caret draws only when focused with no selection, and only after a position has been
        // set.
        if (isFocused() && selStart == selEnd && caretX >= 0 && caretY >= 0) {
            caretPaint.setAlpha((int) (caretAlpha * 255));
            final float width = currentCaretWidth, height = currentCaretHeight;
            final RectF caretRect = new RectF(caretX, caretY - height / 2f, caretX + width, caretY + height / 2f);
            // A radius of half the smaller side gives a pill shape; at 7dp by 24dp the radius is
            // 3.5dp.
            final float radius = Math.min(width, height) / 2f;
            canvas.drawRoundRect(caretRect, radius, radius, caretPaint);
            // Alpha is restored because the caret paint is shared across frames.
            caretPaint.setAlpha(255);
        }
    }

    @Override
    public final void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Gaining focus starts the blink right away; losing focus stops it and leaves the alpha at
        // full so the next focus begins opaque.
        if (focused) {
            post(new CursorEditTextTask(this, 1));
            startBlink();
        } else {
            if (blinkAnimator != null) {
                blinkAnimator.cancel();
                blinkAnimator = null;
            }
            caretAlpha = 1f;
        }
        // Redraws so the caret appears or disappears with focus.
        invalidate();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Android Q the selection handles use CircleDrawable.
            setTextSelectHandle(new CircleDrawable(this));
        }
        post(new CursorEditTextTask(this, 2));
    }

    @Override
    public final void onDetachedFromWindow() {
        // Cancels the caret animators and removes the pending task so none keeps running against a
        // detached view.
        if (caretSizeAnimator != null) caretSizeAnimator.cancel();
        if (caretMoveAnimator != null) caretMoveAnimator.cancel();
        if (blinkAnimator != null) blinkAnimator.cancel();
        if (pendingAction != null) handler.removeCallbacks(pendingAction);
        super.onDetachedFromWindow();
    }

    @Override
    public final void onSelectionChanged(int start, int end) {
        super.onSelectionChanged(start, end);
        // Redraws on every selection change so the highlight follows the new range at once.
        post(new CursorEditTextTask(this, 0));
        invalidate();
    }

    // Runs only the parent's drawing, without this view's particles, selection and caret.
    private void drawBaseText(Canvas canvas) {
        super.onDraw(canvas);
    }

}
