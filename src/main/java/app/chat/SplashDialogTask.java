/*
 * Shows a login error on the splash screen. It passes a shared title string and one of three
 * message strings to AppUtils.postDelayedAction, with the screen taken from the CodeCheckListener.
 */
package app.chat;

import ir.belnerex.resal.SplashScreen;

import app.chat.util.AppUtils;
import ir.belnerex.resal.R;

public final class SplashDialogTask implements Runnable {
    public final int type;
    /**
     * Only its screen field is read, as the host for the strings and the action.
     */
    public final CodeCheckListener listener;

    /**
     * The argument order is listener first, then type, which is the reverse of the listener classes.
     */
    public SplashDialogTask(CodeCheckListener listener, int type) {
        this.type = type;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // Type 0 gives the limit-reached text, 1 the spam-blocked text, and any other value the
        // rejected-number text.
        switch (this.type) {
            case 0:
                SplashScreen splashScreen = this.listener.screen;
                AppUtils.postDelayedAction(splashScreen, splashScreen.getString(R.string.login_error_title), splashScreen.getString(R.string.login_limit_reached));
                return;
            case 1:
                SplashScreen splashScreen2 = this.listener.screen;
                AppUtils.postDelayedAction(splashScreen2, splashScreen2.getString(R.string.login_error_title), splashScreen2.getString(R.string.login_spam_blocked));
                return;
            default:
                SplashScreen splashScreen3 = this.listener.screen;
                AppUtils.postDelayedAction(splashScreen3, splashScreen3.getString(R.string.login_error_title), splashScreen3.getString(R.string.login_number_rejected));
                return;
        }
    }
}
