/*
 * Returns false for every MediaPlayer error, leaving it unhandled here.
 */
package app.chat;

public final class SilentErrorListener implements android.media.MediaPlayer.OnErrorListener {
    @Override
    public final boolean onError(android.media.MediaPlayer mediaPlayer, int i, int i2) {
        return false;
    }
}
