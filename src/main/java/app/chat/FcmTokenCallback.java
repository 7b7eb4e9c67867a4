/*
 * Chains two completion callbacks that send the device's push token to the server. A mode 0 or 1
 * callback, attached to some earlier task, starts a token fetch on FirebaseMessaging's task
 * executor through TokenFetchRunnable. It then attaches a new callback in mode 2 or 3 to the
 * fetch's TaskCompletionSource. That second callback builds a JSON payload from the device, the
 * token and the SplashScreen's input fields, and emits it on screen.mClient as "check code" (mode
 * 2) or "register user" (any other mode). A failed token fetch ends the chain without emitting
 * anything.
 */
package app.chat;

import android.os.Build;
import android.provider.Settings;

import app.chat.util.AppUtils;

import com.google.firebase.messaging.FirebaseMessaging;

import ir.belnerex.resal.SplashScreen;

import org.json.JSONException;
import org.json.JSONObject;

import app.messaging.TokenFetchRunnable;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Task;
import ir.belnerex.resal.R;

// Modes 0 and 1 request the FCM token; modes 2 and 3 send it with the code check or the registration.
public final class FcmTokenCallback implements OnCompleteListener {
    /**
     * Click listener whose owner field is the SplashScreen that supplies the input fields and the
     * socket client.
     */
    public final SplashClickListener owner;
    public final int mode;

    public FcmTokenCallback(SplashClickListener owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onComplete(Task task) {
        switch (this.mode) {
            // The incoming task's result is not read, so the token fetch starts whether that task
            // succeeded or failed.
            case 0: {
                SplashClickListener listener = this.owner;
                FirebaseMessaging messaging = FirebaseMessaging.getInstance();
                TaskCompletionSource tokenSource = new TaskCompletionSource();
                messaging.taskExecutor.execute(new TokenFetchRunnable(messaging, tokenSource, 1));
                // Registered after the fetch is queued; a Task still calls a listener added after
                // it has completed, so this order cannot miss the result.
                tokenSource.task.addOnCompleteListener(new FcmTokenCallback(listener, 2));
                return;
            }
            case 1: {
                SplashClickListener listener = this.owner;
                FirebaseMessaging messaging = FirebaseMessaging.getInstance();
                TaskCompletionSource tokenSource = new TaskCompletionSource();
                messaging.taskExecutor.execute(new TokenFetchRunnable(messaging, tokenSource, 1));
                tokenSource.task.addOnCompleteListener(new FcmTokenCallback(listener, 3));
                return;
            }
            case 2: {
                SplashScreen screen = this.owner.owner;
                if (task.isSuccessful()) {
                    String token = (String) task.getResult();
                    JSONObject payload = new JSONObject();

                    try {
                        // Both send modes fill the same device keys: device_id is the ANDROID_ID
                        // setting, and device_name joins maker, model and release, e.g. "Foo Bar
                        // (Android 13)". The la key takes the R.string.lang resource of the
                        // current language.
                        payload.put("device_id", Settings.Secure.getString(screen.getContentResolver(), Settings.Secure.ANDROID_ID));
                        payload.put("device_name",
                                Build.MANUFACTURER + " " + Build.MODEL + " (Android " + Build.VERSION.RELEASE + ")");
                        payload.put("fcm_token", token);
                        payload.put("device_type", "android");
                        // phone is read from numberEditText through AppUtils.normalizePhone, and
                        // code is read from phoneEditText; the register branch reads them the same
                        // way.
                        payload.put("phone", AppUtils.normalizePhone(screen.numberEditText.getText().toString()));
                        payload.put("code", screen.phoneEditText.getText().toString());
                        payload.put("la", screen.getString(R.string.lang));
                        screen.mClient.emit("check code", new Object[]{payload});
                        return;
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }

                return;
            }
            default: {
                SplashScreen screen = this.owner.owner;
                if (task.isSuccessful()) {
                    String token = (String) task.getResult();
                    JSONObject payload = new JSONObject();

                    try {
                        payload.put("device_id", Settings.Secure.getString(screen.getContentResolver(), Settings.Secure.ANDROID_ID));
                        payload.put("device_name",
                                Build.MANUFACTURER + " " + Build.MODEL + " (Android " + Build.VERSION.RELEASE + ")");
                        payload.put("fcm_token", token);
                        payload.put("device_type", "android");
                        payload.put("phone", AppUtils.normalizePhone(screen.numberEditText.getText().toString()));
                        payload.put("code", screen.phoneEditText.getText().toString());
                        payload.put("la", screen.getString(R.string.lang));
                        // Registration sends every field of the code check plus name, read from
                        // codeEditText, and username, read from inviteEditText.
                        payload.put("name", screen.codeEditText.getText().toString());
                        payload.put("username", screen.inviteEditText.getText().toString());
                        screen.mClient.emit("register user", new Object[]{payload});
                        return;
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }

                return;
            }
        }
    }
}
