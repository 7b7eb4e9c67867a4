/*
 * A clickable span for message text that performs one action on its stored value through a
 * MessageActivity, which serves both as the context for dialogs and as the starter of intents.
 * Each click first sets the first element of the shared clicked array, so whoever holds that array
 * can see that a span took the touch.
 */
package app.chat3;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.chat.util.AppUtils;

import ir.belnerex.resal.MessageActivity;

import org.json.JSONObject;

/**
 * Action numbers differ from ContactLinkSpan. 0 opens the value as a link in the image dialog, 1
 * composes mail, 2 looks up a username, and any other value dials. All actions draw underlined,
 * in the text view's link colour.
 */
public final class MessageLinkSpan extends ClickableSpan {
    public final MessageActivity activity;
    public final boolean[] clicked;
    public final String value;
    public final int action;

    /**
     * The three-argument form always uses action 2, the username lookup.
     */
    public MessageLinkSpan(boolean[] clicked,
                           MessageActivity activity,
                           String value) {
        this.action = 2;
        this.clicked = clicked;
        this.activity = activity;
        this.value = value;
    }

    /**
     * This form takes the action number directly; values beyond 2 all fall to the dial case.
     */
    public MessageLinkSpan(boolean[] clicked, String value, MessageActivity activity, int action) {
        this.action = action;
        this.clicked = clicked;
        this.value = value;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.clicked[0] = true;
                String str = this.value;
                if (!str.startsWith("http://") && !str.startsWith("https://")) {
                    str = "http://".concat(str);
                }
                AppUtils.showImageDialog(this.activity, str);
                break;

            case 1:
                this.clicked[0] = true;
                Intent intent = new Intent("android.intent.action.SENDTO");
                // The value becomes the recipient of a mailto URI for the SENDTO intent.
                intent.setData(Uri.parse("mailto:" + this.value));
                this.activity.startActivity(intent);
                break;

            case 2:
                this.clicked[0] = true;
                MessageActivity activity = this.activity;
                // The progress dialog is shown before the socket request goes out.
                AppUtils.showProgressDialog(activity);
                Object[] args = new Object[1];
                JSONObject jSONObject = new JSONObject();
                args[0] = jSONObject;
                try {
                    AppUtils.putLoginTokens(activity, jSONObject);
                    // Login tokens join the payload and all '@' characters are dropped, so "@sam"
                    // is looked up as "sam"; a JSON error is rethrown unchecked.
                    jSONObject.put("username", this.value.replace("@", ""));
                } catch (Exception e2) {
                    throw new RuntimeException(e2);
                }
                // The request is emitted as "find id" with the JSON object as its only argument.
                SocketManager.getInstance(activity).socket.emit("find id", args);
                break;

            default:
                this.clicked[0] = true;
                Intent intent2 = new Intent("android.intent.action.DIAL");
                // The value is placed after "tel:" and handed to the dial intent, which opens the
                // dialer without placing the call.
                intent2.setData(Uri.parse("tel:" + this.value));
                this.activity.startActivity(intent2);
                break;
        }
    }

    /**
     * Every action takes the text view's link colour, which its bubble sets.
     */
    @Override
    public final void updateDrawState(TextPaint textPaint) {
        switch (this.action) {
            case 0:
                super.updateDrawState(textPaint);
                textPaint.setUnderlineText(true);
                break;

            case 1:
                super.updateDrawState(textPaint);
                textPaint.setUnderlineText(true);
                break;

            case 2:
                super.updateDrawState(textPaint);
                textPaint.setUnderlineText(true);
                break;

            default:
                super.updateDrawState(textPaint);
                textPaint.setUnderlineText(true);
                break;
        }
    }
}
