/*
 * Handles socket replies for the splash screen, with the behaviour fixed by mode at construction.
 * Modes 0 and 1 pass the raw arguments to a TaskRunnable (codes 3 and 4) on the UI thread. Any
 * other mode parses a code-check reply holding the string fields check, spam and limit. When all
 * three are "no", layoutSecond fades out and ViewSwapAnimationListener mode 1 then swaps in
 * layoutFifth; otherwise a SplashDialogTask is posted for the first flag set to "ok".
 */
package app.chat;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.chat.util.AppUtils;

import ir.belnerex.resal.SplashScreen;

import org.json.JSONException;
import org.json.JSONObject;

import io.socket.emitter.Emitter;
import ir.belnerex.resal.R;

public final class CodeCheckListener implements Emitter.Listener {
    /**
     * Screen whose views and runOnUiThread every branch uses; ViewSwapAnimationListener reads it
     * back through this listener.
     */
    public final SplashScreen screen;
    public final int mode;

    public CodeCheckListener(SplashScreen screen, int mode) {
        this.mode = mode;
        this.screen = screen;
    }

    @Override
    public void call(Object... args) {
        switch (this.mode) {
            case 0:
                this.screen.runOnUiThread(new TaskRunnable(this, args, 3));
                return;
            case 1:
                this.screen.runOnUiThread(new TaskRunnable(this, args, 4));
                return;
            default:
                try {
                    // Throws JSONException, rethrown on the socket thread, if args[0] is not a
                    // JSON object or any of the three keys is missing; the progress dialog is then
                    // not dismissed.
                    JSONObject result = new JSONObject(args[0].toString());
                    String check = result.getString("check");
                    String spam = result.getString("spam");
                    String limit = result.getString("limit");
                    AppUtils.dismissProgressDialog();
                    SplashScreen splash = this.screen;
                    // Continue only when no check, spam or limit flag is raised
                    if (check.equals("no") && spam.equals("no") && limit.equals("no")) {
                        Animation animation = AnimationUtils.loadAnimation(splash, R.anim.fade_out);
                        // The reply comes on the socket thread; views are touched on the UI thread.
                        splash.runOnUiThread(() -> splash.layoutSecond.startAnimation(animation));
                        animation.setAnimationListener(new ViewSwapAnimationListener(1, this));
                    } else if (limit.equals("ok")) {
                        splash.runOnUiThread(new SplashDialogTask(this, 0));
                    } else if (spam.equals("ok")) {
                        splash.runOnUiThread(new SplashDialogTask(this, 1));
                    } else if (check.equals("ok")) {
                        splash.runOnUiThread(new SplashDialogTask(this, 2));
                    }

                    return;
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
        }
    }
}
