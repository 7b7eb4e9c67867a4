/*
 * Walks SplashScreen's login steps against the stub server: terms, phone number, code, name and
 * username. Each step is moved on by clicking the same cardView. Step changes complete at the end
 * of animations, so waits go through settle, which advances the main looper's clock in 100 ms
 * slices while polling. Further tests cover login by code alone, deep links with saved tokens,
 * error dialogs, the language screen restarting SplashScreen, and a deep link into a running
 * MainActivity opening one chat.
 */
package ir.belnerex.resal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import io.socket.client.IO;
import io.socket.client.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Sign-up, login and deep links on SplashScreen; language choice. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /** Runs the main looper with the clock moving (the steps swap at the end of animations) until cond holds. */
    private static void settle(BooleanSupplier cond) {
        // Polling alone would not move Robolectric's paused clock; each poll first idles the main
        // looper for 100 ms so posted and animation callbacks run.
        StubServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return cond.getAsBoolean();
        });
    }

    private SplashScreen open(Intent intent) throws Exception {
        // The stub server is started before the activity, and open returns only once the splash's
        // client reports connected, so the first click reaches a live server.
        StubServer.start();
        SplashScreen s = Robolectric.buildActivity(SplashScreen.class, intent).setup().get();
        settle(() -> s.mClient.connected);
        return s;
    }

    /** Steps 1 and 2: terms, then the phone number, up to the code step. */
    private SplashScreen toCodeStep(String phone) throws Exception {
        SplashScreen s = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // The first click accepts the terms; the second, after the number is typed, requests a
        // code.
        s.cardView.performClick();
        settle(() -> s.numberEditText.isShown());
        s.numberEditText.setText(phone);
        s.cardView.performClick();
        return s;
    }

    private static void assertDialog(String body) {
        // Requiring the error_body_tv view skips a showing dialog of another layout.
        settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.error_body_tv) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(body, ((TextView) d.findViewById(R.id.error_body_tv)).getText().toString());
        // Dismissing it keeps a later assertDialog from matching this same dialog.
        d.dismiss();
    }

    @Test
    public void newUserSignsUpStepByStepAndReachesMain() throws Exception {
        String phone = StubServer.newPhone();
        SplashScreen s = toCodeStep(phone);
        settle(() -> s.phoneEditText.isShown());
        // At this step phoneEditText takes the code. Codes are keyed by the international form,
        // built by swapping the leading 0 for +98; e.g. "09121234567" becomes "+989121234567".
        s.phoneEditText.setText(StubServer.codeFor("+98" + phone.substring(1)));
        s.cardView.performClick();
        settle(() -> s.codeEditText.isShown());
        // codeEditText takes the display name, and inviteEditText the username two steps on.
        s.codeEditText.setText("Sara");
        s.cardView.performClick();
        settle(() -> s.inviteEditText.isShown());
        s.inviteEditText.setText("sara" + phone.substring(5));
        s.cardView.performClick();
        // Finishing the splash starts MainActivity; "no" is the default that marks a token as
        // absent.
        settle(s::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        SharedPreferences login = app.getSharedPreferences("login", Context.MODE_PRIVATE);
        assertNotEquals("no", login.getString("token1", "no"));
        assertNotEquals("no", login.getString("session_token", "no"));
    }

    @Test
    public void knownNumberLogsInWithTheCodeAlone() throws Exception {
        String phone = StubServer.newPhone();
        StubServer.register(phone, "Reza", "reza" + phone.substring(5));
        SplashScreen s = toCodeStep(phone);
        // Waits for two "code for" lines for this number in the stub console, so the code asked
        // for by this login has been printed before codeFor reads it.
        settle(() -> s.phoneEditText.isShown() && StubServer.console.stream().filter(l -> l.startsWith("code for +98" + phone.substring(1))).count() == 2);
        s.phoneEditText.setText(StubServer.codeFor("+98" + phone.substring(1)));
        s.cardView.performClick();
        // A known number skips the name and username steps and finishes right after the code.
        settle(s::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        assertNotEquals("no", app.getSharedPreferences("login", Context.MODE_PRIVATE).getString("token1", "no"));
    }

    @Test
    public void savedTokensForwardToMainWithDeepLinkUsername() throws Exception {
        // Saved tokens make the splash forward at once during setup.
        StubServer.logIn("Ali", "ali" + StubServer.newPhone().substring(5));
        // Both the /user/ and /u/ link forms must resolve to SplashScreen and pass the last path
        // segment as "username".
        for (String link : new String[]{"resal://user/bob", "resal://u/bob"}) {
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            assertEquals(SplashScreen.class.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
            SplashScreen s = Robolectric.buildActivity(SplashScreen.class, view).setup().get();
            assertTrue(s.isFinishing());
            Intent main = shadowOf(s).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
            assertEquals("bob", main.getStringExtra("username"));
        }
    }

    @Test
    public void errorRepliesShowTheirDialog() throws Exception {
        // limit: a sixth code request for one number within ten minutes
        String limited = "+98" + StubServer.newPhone().substring(1);
        // A separate forced-new socket.io connection sends five "check number" requests directly,
        // so the app's own request is the sixth one.
        Socket raw = IO.socket(app.getString(R.string.server_url), IO.Options.builder().setForceNew(true).build());
        // Waiting for all five replies ensures the server has counted them before the app asks.
        CountDownLatch replies = new CountDownLatch(5);
        raw.on("check number", a -> replies.countDown());
        raw.connect();
        for (int i = 0; i < 5; i++) raw.emit("check number", limited);
        assertTrue(replies.await(10, TimeUnit.SECONDS));
        raw.close();
        // toCodeStep takes the local form, so "+98" is swapped back for a leading 0.
        SplashScreen s = toCodeStep("0" + limited.substring(3));
        assertDialog(app.getString(R.string.login_limit_reached));
        // After the limit dialog the number step stays shown.
        assertTrue(s.numberEditText.isShown());
        // a wrong code, then a taken username
        String phone = StubServer.newPhone();
        SplashScreen t = toCodeStep(phone);
        settle(() -> t.phoneEditText.isShown());
        t.phoneEditText.setText("00000");
        t.cardView.performClick();
        assertDialog(app.getString(R.string.error_code_not_found));
        // The code step accepts a retry with the right code after the error.
        t.phoneEditText.setText(StubServer.codeFor("+98" + phone.substring(1)));
        t.cardView.performClick();
        settle(() -> t.codeEditText.isShown());
        t.codeEditText.setText("Sara");
        t.cardView.performClick();
        settle(() -> t.inviteEditText.isShown());
        String taken = "taken" + phone.substring(5);
        // The username is taken by another account only after this one reaches the username step,
        // so the clash is detected when it submits.
        StubServer.register(StubServer.newPhone(), "Other", taken);
        t.inviteEditText.setText(taken);
        t.cardView.performClick();
        assertDialog(app.getString(R.string.error_username_exists));
        assertTrue(t.inviteEditText.isShown());
    }

    @Test
    public void languageChoiceRestartsSplashInThatLocale() throws Exception {
        SplashScreen s = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // tv_agree opens the language screen, built below from the started intent.
        s.findViewById(R.id.tv_agree).performClick();
        Intent lang = shadowOf(s).getNextStartedActivity();
        LanguageActivity l = Robolectric.buildActivity(LanguageActivity.class, lang).setup().get();
        l.findViewById(R.id.langPersian).performClick();
        Intent restart = shadowOf(l).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), restart.getComponent().getClassName());
        // The restart must clear the task so the old splash does not stay behind in the previous
        // locale.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        SplashScreen again = Robolectric.buildActivity(SplashScreen.class, restart).setup().get();
        assertEquals("fa", again.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // "System language" after Persian gives the device's own language back.
        String device = android.content.res.Resources.getSystem().getConfiguration().getLocales().get(0).getLanguage();
        // The check on "System language" proves nothing if the device language were already
        // Persian.
        assertNotEquals("fa", device);
        l = Robolectric.buildActivity(LanguageActivity.class, lang).setup().get();
        l.findViewById(R.id.langSystem).performClick();
        // "System language" saves the device's own language code, not an empty value.
        assertEquals(device, app.getSharedPreferences("login", Context.MODE_PRIVATE).getString("app_lang", ""));
        // Arabic lays the splash screen out right to left.
        l.findViewById(R.id.langArabic).performClick();
        SplashScreen arabic = Robolectric.buildActivity(SplashScreen.class, shadowOf(l).getNextStartedActivity()).setup().get();
        assertEquals(View.LAYOUT_DIRECTION_RTL, arabic.findViewById(R.id.tv_agree).getLayoutDirection());
    }

    @Test
    public void deepLinkIntoTheRunningAppOpensOneChat() throws Exception {
        String bob = "bob_" + StubServer.newPhone();
        StubServer.register(StubServer.newPhone(), "Bob", bob);
        StubServer.logIn("Ali", "ali_" + StubServer.newPhone());
        StubServer.dropApp();
        SplashScreen launcher = Robolectric.buildActivity(SplashScreen.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        // The shell is built from the intent the launcher forwarded, as a real start would do.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class, shadowOf(launcher).getNextStartedActivity()).setup();
        // The saved guid_id marks that the running shell has joined.
        StubServer.waitFor(() -> !app.getSharedPreferences("login", Context.MODE_PRIVATE).getString("guid_id", "").isEmpty());
        // This link arrives while that shell is running.
        SplashScreen link = Robolectric.buildActivity(SplashScreen.class, new Intent(Intent.ACTION_VIEW, Uri.parse("resal://user/" + bob))).setup().get();
        Intent main = shadowOf(link).getNextStartedActivity();
        // The new MainActivity replaces the running one, which is destroyed.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());
        // The old shell is taken through pause, stop and destroy here, as the clear-task flag
        // asks, before the new one is built.
        first.pause().stop().destroy();
        try (ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class, main).setup()) {
            List<String> opened = new ArrayList<>();
            // drain empties the application's started-activity queue into opened.
            Runnable drain = () -> { for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) opened.add(i.getComponent().getClassName()); };
            StubServer.waitFor(() -> { drain.run(); return opened.contains(MessageActivity.class.getName()); });
            // settle(() -> true) idles the looper at least one more 100 ms slice, so a late
            // duplicate chat start would be queued before the final drain.
            settle(() -> true);
            drain.run();
            // Exactly one chat screen may be opened for the link.
            assertEquals(1, Collections.frequency(opened, MessageActivity.class.getName()));
        }
    }
}
