/*
 * Draws a voice level meter as barCount rounded bars centred vertically, each taller the larger
 * its entry in amplitudes. Both lists start at 0.05 per bar and reset() restores that, so an idle
 * view shows short bars rather than nothing. Bars are laid out from the right edge, so the last
 * entry in the list is drawn rightmost.
 */
package ir.belnerex.resal.app;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class VoiceWaveView extends View {

    public final int barCount = 40; // تعداد نوارهای موج
    public final float gapRatio = 0.3f; // فاصله نسبی بین نوارها
    public final Paint paint;

    // ذخیره amplitude فعلی و اوج هر نوار (از 0.0 تا 1.0)
    public final ArrayList<Float> amplitudes;
    public final ArrayList<Float> peaks;

    public VoiceWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);

        int barColor = Color.parseColor("#2B7BEE");
        paint = new Paint();
        paint.setColor(barColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);

        amplitudes = new ArrayList<>();
        peaks = new ArrayList<>();

        // مقدار اولیه
        for (int i = 0; i < barCount; i++) {
            amplitudes.add(0.05f); // شروع کوتاه، نه صفر
            peaks.add(0.05f);
        }
    }

    /**
     * Refills instead of leaving the lists empty, since onDraw draws nothing for an empty list;
     * invalidate then shows the idle bars.
     */
    public final void reset() {
        amplitudes.clear();
        peaks.clear();
        for (int i = 0; i < barCount; i++) {
            amplitudes.add(0.05f);
            peaks.add(0.05f);
        }
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (amplitudes.isEmpty()) return;

        float w = getWidth();
        float h = getHeight();
        float centerY = h / 2f;

        // عرض کل نوار = عرض ثابت، فاصله ثابت
        float barTotalWidth = w / (float) barCount;
        // Each bar gets an equal slot of the width, and 30% of that slot is gap, split evenly on
        // both sides. With w=400 the slot is 10, the gap 3 and the bar 7 wide.
        float gapWidth = barTotalWidth * gapRatio;

        int size = amplitudes.size();
        for (int i = 0; i < size; i++) {
            // Bar i starts (size - i) slots from the right edge. With w=400 and 40 entries, bar 0
            // has its left edge at 400 - 400 + 1.5 = 1.5.
            float amp = amplitudes.get(i);

            float minBarHeight = h * 0.08f;
            float maxBarHeight = h * 0.9f;
            // An amplitude of 0 maps to 8% of the height and 1 maps to 90%. With h=100 and amp
            // 0.05 the bar is 8 + 82 * 0.05 = 12.1 tall.
            float barHeight = minBarHeight + (maxBarHeight - minBarHeight) * amp;

            // چپ هر نوار با حساب صحیح gapSize
            float left = (w - ((size - i) * barTotalWidth)) + (gapWidth / 2f);

            // راست نوار = چپ + عرض واقعی بار (بدون gap)
            float right = left + barTotalWidth - gapWidth;

            float top = centerY - barHeight / 2f;
            float bottom = centerY + barHeight / 2f;

            // The radius is half of the full slot, not of the narrower bar.
            float radius = barTotalWidth / 2f;

            Path path = new Path();
            path.addRoundRect(left, top, right, bottom, radius, radius, Path.Direction.CW);
            canvas.drawPath(path, paint);
        }
    }

}
