package core;

import ir.belnerex.resal.app.RangeSeekBar;

/**
 * Moves a RangeSeekBar thumb to its new value once the bar is laid out: kinds 0 and 1 the end
 * thumb (current maximum), 2 the start thumb (current minimum).
 */
public final class RangeUpdateRunnable implements Runnable {
    public final RangeSeekBar bar;
    public final int kind;

    public RangeUpdateRunnable(RangeSeekBar bar, int kind) {
        this.bar = bar;
        this.kind = kind;
    }

    @Override
    public final void run() {
        RangeSeekBar bar = this.bar;
        float range = bar.maxValue - bar.minValue;
        if (range <= 0 || bar.getWidth() == 0) {
            return;
        }
        float width = bar.getWidth() - 2 * bar.thumbRadius;
        if (kind == 2) {
            bar.leftPos = bar.thumbRadius + (bar.currentMinValue - bar.minValue) / range * width;
        } else {
            bar.rightPos = bar.thumbRadius + (bar.currentMaxValue - bar.minValue) / range * width;
        }
        bar.invalidate();
    }
}
