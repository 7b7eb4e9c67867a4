package app.chat3;

/**
 * Marks the click listener of RangeSeekBar; callers cast it back to MessagePopupListener.
 */
public interface SeekListener {
}
