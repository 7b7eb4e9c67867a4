/*
 * Feeds one amplitude reading into the wave view of the VoiceRecordPanel that owns the held
 * MultiModeCallback, then redraws the view; nothing happens while the panel has no wave view.
 */
package app.chat3;

import com.bumptech.glide.manager.MultiModeCallback;

import ir.belnerex.resal.app.VoiceWaveView;

public final class AmplitudeUpdater implements Runnable {
    public final float amplitude;
    public final MultiModeCallback holder;

    public AmplitudeUpdater(MultiModeCallback holder, float amplitude) {
        this.holder = holder;
        this.amplitude = amplitude;
    }

    @Override
    public final void run() {
        VoiceWaveView voiceWaveView = ((VoiceRecordPanel) this.holder.owner).waveView;
        if (voiceWaveView != null) {
            // Readings are scaled by 2.5 and capped at 1.0, so 0.3 becomes 0.75 and anything from
            // 0.4 up becomes 1.0.
            float min = Math.min(this.amplitude * 2.5f, 1.0f);
            voiceWaveView.peaks.add(Float.valueOf(min));
            // Removing the oldest peak after each add keeps the list at barCount entries once it
            // has filled.
            if (voiceWaveView.peaks.size() > voiceWaveView.barCount) {
                voiceWaveView.peaks.remove(0);
            }
            // Move each bar part of the way toward its latest peak
            for (int index = 0; index < Math.min(voiceWaveView.amplitudes.size(), voiceWaveView.peaks.size()); index++) {
                float current = voiceWaveView.amplitudes.get(index).floatValue();
                // Each bar moves gapRatio of the way toward its peak: with a ratio of 0.5, a bar
                // at 0.2 and a peak at 0.6 becomes 0.4. The loop stops at the shorter list, so
                // neither list is indexed past its end.
                voiceWaveView.amplitudes.set(index, Float.valueOf((voiceWaveView.peaks.get(index).floatValue() - voiceWaveView.amplitudes.get(index).floatValue()) * voiceWaveView.gapRatio + current));
            }
            voiceWaveView.invalidate();
        }
    }
}
