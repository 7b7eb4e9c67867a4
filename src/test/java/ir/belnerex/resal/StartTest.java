/*
 * Robolectric test for the launcher start. It starts the stub server, opens SplashScreen with the
 * package's launch intent, checks that the first step's views are shown, and waits for the client
 * to connect. It then draws the window into a PNG file.
 */
package ir.belnerex.resal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** The start: the launcher intent opens SplashScreen on its first step; a screenshot is left in target/. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @Test
    public void launcherShowsFirstStep() throws Exception {
        // SplashScreen connects to the stub server, so the server must be running before the
        // activity is built.
        StubServer.start();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        try (ActivityController<SplashScreen> c = Robolectric.buildActivity(SplashScreen.class, launch).setup()) {
            SplashScreen splash = c.get();
            assertEquals(View.VISIBLE, splash.layoutFirst.getVisibility());
            assertTrue(splash.findViewById(R.id.tv_agree).isShown());
            assertTrue(splash.cardView.isShown());
            // The screenshot is taken only after the client reports connected, so it shows the
            // connected state.
            StubServer.waitFor(() -> splash.mClient.connected);
            View root = splash.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size; with native graphics mode the draw
            // produces real pixels.
            Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(shot));
            // The system property shot.path overrides the default target/splash.png.
            String out = System.getProperty("shot.path", "target/splash.png");
            try (FileOutputStream file = new FileOutputStream(out)) {
                assertTrue(shot.compress(Bitmap.CompressFormat.PNG, 100, file));
            }
            System.out.println("screenshot: " + out);
        }
    }
}
