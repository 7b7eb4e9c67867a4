/*
 * Robolectric tests for ShowStoryActivity. prepared opens the story from the first tile of the
 * centre page's grid, then sets a duration on the shadow VideoView and fires its prepared listener
 * itself. The first test uploads a small video over HTTP, registers a red frame for its URL, and
 * checks playback, seek-bar progress and the background colour. The second test drives the player
 * and the seek bar with touches and fires completion by hand. Time moves forward through idle on
 * the main looper's clock.
 */
package ir.belnerex.resal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import java.time.Duration;
import java.util.HashMap;
import java.util.Iterator;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowVideoView;

/** The story screen, opened from a tile of the main shell's centre page, plays the server's story video, follows its progress and answers touches. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoryTest {
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void touch(View view, int action, float x) {
        // Down and event times are the same uptime, and y is fixed at 10, so only the action and x
        // change between touches.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 10, 0));
    }

    /** Opens the story from a tile of the main shell's centre page, and lets its player prepare. */
    private static ShowStoryActivity prepared(int duration) {
        // Drops the app's old socket so MainActivity joins with the user just logged in and loads
        // that user's stories.
        StubServer.dropApp();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.centerTab).performClick();
        RecyclerView grid = main.findViewById(R.id.gridList);
        // The tiles come from the server, so the looper is run until the grid has a child.
        StubServer.waitFor(() -> grid.getChildCount() > 0);
        grid.getChildAt(0).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        // The story screen is built from the intent the tile click started, so it receives the
        // extras the grid passes.
        ShowStoryActivity story = Robolectric.buildActivity(ShowStoryActivity.class, open).setup().get();
        ShadowVideoView video = shadowOf(story.player);
        // The duration must be set before onPrepared fires, because the test expects the seek
        // bar's maximum to equal it (5000).
        video.setDuration(duration);
        video.getOnPreparedListener().onPrepared(null);
        return story;
    }

    @Test
    public void storyPlaysTheServersVideoWithProgressAndColour() throws Exception {
        String server = RuntimeEnvironment.getApplication().getString(R.string.server_url);
        JSONObject login = StubServer.logIn("Sara", "story_sara");
        byte[] video = {0, 0, 0, 24, 'f', 't', 'y', 'p'};
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", "resal.mp4", RequestBody.create(MediaType.parse("video/mp4"), video));
        // Each field of the login reply is sent as a form part next to the file, as
        // StubServer.upload does.
        for (Iterator<String> k = login.keys(); k.hasNext(); ) {
            String key = k.next();
            form.addFormDataPart(key, login.getString(key));
        }
        OkHttpClient http = new OkHttpClient();
        http.newCall(new Request.Builder().url(server + "/upload").post(form.build()).build()).execute().close();
        Bitmap frame = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.RED);
        // The red frame is registered at 1,000,000 µs (1 s) for the uploaded file's URL, so the
        // retriever returns it for the story video.
        ShadowMediaMetadataRetriever.addFrame(server + "/upload/resal.mp4", new HashMap<>(), 1000000L, frame);

        ShowStoryActivity story = prepared(5000);
        String uri = shadowOf(story.player).getVideoURIString();
        // The bytes fetched from the player's URI must equal the uploaded ones, which shows the
        // player plays the server's file.
        assertArrayEquals(video, http.newCall(new Request.Builder().url(uri).build()).execute().body().bytes());
        assertTrue(story.player.isPlaying());
        assertEquals(5000, story.seekBar.getMax());
        story.player.seekTo(1200);
        // 150 ms of looper time lets the progress updater copy the player's 1200 ms position to
        // the seek bar.
        idle(150);
        assertEquals(1200, story.seekBar.getProgress());
        // Red (hue 0) at full saturation and value 0.3; the test expects the background to take
        // this colour from the red frame.
        int dark = Color.HSVToColor(new float[]{0, 1, 0.3f});
        StubServer.waitFor(() -> {
            // The colour change is posted with delays, so each wait step also moves the looper
            // clock by 100 ms.
            idle(100);
            return ((ColorDrawable) story.backgroundView.getBackground()).getColor() == dark;
        });
    }

    @Test
    public void touchesPauseSeekAndCompletionLoops() throws Exception {
        StubServer.logIn("Reza", "story_reza_" + StubServer.newPhone());
        ShowStoryActivity story = prepared(5000);
        story.player.seekTo(2000);
        touch(story.player, MotionEvent.ACTION_DOWN, 100);
        assertFalse(story.player.isPlaying());
        // Looper time and wall time both move 300 ms, so the touch counts as a hold and not as a
        // quick tap.
        idle(300);
        Thread.sleep(300);
        touch(story.player, MotionEvent.ACTION_UP, 100);
        assertTrue(story.player.isPlaying());

        touch(story.player, MotionEvent.ACTION_DOWN, 100);
        idle(300);
        Thread.sleep(300);
        // A hold released at x 20 instead of 100 moves playback from 2000 to 1000 and resumes it.
        touch(story.player, MotionEvent.ACTION_UP, 20);
        assertEquals(1000, story.player.getCurrentPosition());
        assertTrue(story.player.isPlaying());

        // A quick tap pauses the playing story, and the next one resumes it.
        touch(story.player, MotionEvent.ACTION_DOWN, 100);
        touch(story.player, MotionEvent.ACTION_UP, 100);
        assertFalse(story.player.isPlaying());
        touch(story.player, MotionEvent.ACTION_DOWN, 100);
        touch(story.player, MotionEvent.ACTION_UP, 100);
        assertTrue(story.player.isPlaying());

        // Pressing the middle of the seek bar sets isSeeking, and releasing it clears the flag and
        // moves the player to the bar's progress, which is past 1000.
        touch(story.seekBar, MotionEvent.ACTION_DOWN, story.seekBar.getWidth() / 2f);
        assertTrue(story.isSeeking);
        touch(story.seekBar, MotionEvent.ACTION_UP, story.seekBar.getWidth() / 2f);
        assertFalse(story.isSeeking);
        assertEquals(story.seekBar.getProgress(), story.player.getCurrentPosition());
        assertTrue(story.player.getCurrentPosition() > 1000);

        // Completion restarts the story at position 0 and keeps it playing.
        shadowOf(story.player).getOnCompletionListener().onCompletion(null);
        assertEquals(0, story.player.getCurrentPosition());
        assertTrue(story.player.isPlaying());
    }
}
