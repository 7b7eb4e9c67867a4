/*
 * Runs the splash and signup steps of SplashScreen. A step's next button counts as enabled when
 * its background has the same ConstantState as the hr_space drawable, which SplashTextWatcher sets
 * once that step's input is valid. The first and third steps fade their layout and continue in
 * SplashAnimationListener. The second step shows a progress dialog and sends "check number" with
 * the normalized phone number. The fifth step and the nextButton3 step get the Firebase messaging
 * token and pass it to FcmTokenCallback.
 */
package app.chat;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Task;
import app.chat.util.AppUtils;
import app.helpers.TaskHelper;
import app.messaging.TokenFetchRunnable;
import app.threads.LabeledThreadFactory;

import com.google.firebase.messaging.FirebaseMessaging;

import ir.belnerex.resal.LanguageActivity;
import ir.belnerex.resal.R;
import ir.belnerex.resal.SplashScreen;

import java.util.concurrent.Executors;

/**
 * Type 0 opens LanguageActivity. Any other type advances whichever signup step is visible,
 * checking layoutFirst, layoutSecond, layoutFifth and layoutThird in that order, then
 * falling back to the nextButton3 step.
 */
public final class SplashClickListener implements View.OnClickListener {
    /**
     * 0 opens the language screen; any other value runs the step logic.
     */
    public final int type;
    public final SplashScreen owner;

    public SplashClickListener(SplashScreen owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                Intent intent = new Intent(owner, LanguageActivity.class);
                owner.startActivity(intent);
                break;
            default:
                String number;
                // Only the first visible layout in this order is acted on.
                if (owner.layoutFirst.getVisibility() == View.VISIBLE) {
                    Animation loadAnimation = AnimationUtils.loadAnimation(owner, R.anim.fadein);
                    owner.layoutFirst.startAnimation(loadAnimation);
                    // When the fade finishes, SplashAnimationListener kind 0 continues from the
                    // first step.
                    loadAnimation.setAnimationListener(new SplashAnimationListener(this, 0));
                    return;
                } else if (owner.layoutSecond.getVisibility() == View.VISIBLE) {
                    // Enabled check: SplashTextWatcher kind 0 sets hr_space once the number has 11
                    // characters and starts with "09", for example "09123456789"; otherwise a tap
                    // does nothing.
                    if (owner.findViewById(R.id.nextButton1).getBackground().getConstantState().equals(owner.getResources().getDrawable(R.drawable.hr_space).getConstantState())) {
                        AppUtils.showProgressDialog(owner);
                        number = owner.numberEditText.getText().toString();
                        // The typed number is normalized before it is sent with the "check number"
                        // request.
                        owner.requestSender.send("check number", AppUtils.normalizePhone(number).toString());
                        return;
                    }
                    return;
                } else if (owner.layoutFifth.getVisibility() == View.VISIBLE) {
                    // nextButton4 gets hr_space when phoneEditText holds exactly 5 characters.
                    if (owner.findViewById(R.id.nextButton4).getBackground().getConstantState().equals(owner.getResources().getDrawable(R.drawable.hr_space).getConstantState())) {
                        AppUtils.showProgressDialog(owner);
                        FirebaseMessaging messaging = FirebaseMessaging.getInstance();
                        Task tokenTask;
                        // When messaging.peekToken() is null, the token task is already complete with a
                        // null result. Otherwise a single-thread executor fetches the token and
                        // completes the task source.
                        if (messaging.peekToken() == null) {
                            tokenTask = TaskHelper.completedTask(null);
                        } else {
                            TaskCompletionSource source = new TaskCompletionSource();
                            // Each click makes a new single-thread executor whose thread runs
                            // TokenFetchRunnable mode 0.
                            Executors.newSingleThreadExecutor(new LabeledThreadFactory("Firebase-Messaging-Network-Io"))
                                    .execute(new TokenFetchRunnable(messaging, source, 0));
                            tokenTask = source.task;
                        }
                        // FcmTokenCallback 0 marks a fetch started from the layoutFifth step,
                        // and 1 one started from the nextButton3 step.
                        tokenTask.addOnCompleteListener(new FcmTokenCallback(this, 0));
                        return;
                    }
                    return;
                } else if (owner.layoutThird.getVisibility() == View.VISIBLE) {
                    // nextButton2 is enabled when codeEditText holds 1 to 20 characters.
                    if (owner.findViewById(R.id.nextButton2).getBackground().getConstantState().equals(owner.getResources().getDrawable(R.drawable.hr_space).getConstantState())) {
                        Animation loadAnimation2 = AnimationUtils.loadAnimation(owner, R.anim.fadein);
                        owner.layoutThird.startAnimation(loadAnimation2);
                        // SplashAnimationListener kind 1 continues the third step after its fade.
                        loadAnimation2.setAnimationListener(new SplashAnimationListener(this, 1));
                        return;
                    }
                    return;
                } else if (owner.findViewById(R.id.nextButton3).getBackground().getConstantState().equals(owner.getResources().getDrawable(R.drawable.hr_space).getConstantState())) {
                    AppUtils.showProgressDialog(owner);
                    FirebaseMessaging messaging = FirebaseMessaging.getInstance();
                    Task tokenTask;
                    if (messaging.peekToken() == null) {
                        tokenTask = TaskHelper.completedTask(null);
                    } else {
                        TaskCompletionSource source = new TaskCompletionSource();
                        Executors.newSingleThreadExecutor(new LabeledThreadFactory("Firebase-Messaging-Network-Io"))
                                .execute(new TokenFetchRunnable(messaging, source, 0));
                        tokenTask = source.task;
                    }
                    tokenTask.addOnCompleteListener(new FcmTokenCallback(this, 1));
                    return;
                } else {
                    return;
                }
        }
    }
}
