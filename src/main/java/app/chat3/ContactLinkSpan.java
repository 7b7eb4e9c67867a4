/*
 * A clickable text span that acts on one string value, chosen by an action number: it looks up a
 * username over the app socket, dials a number, shows a link or composes an email. Every click
 * first sets the first element of the shared clicked array, so the code holding that array can
 * tell that a span handled the touch. All actions draw the same way.
 */
package app.chat3;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.chat.util.AppUtils;

import ir.belnerex.resal.R;

import org.json.JSONObject;

public final class ContactLinkSpan extends ClickableSpan {
    public final Context context;
    public final boolean[] clicked;
    public final String value;
    public final int action;

    /**
     * This argument order always selects action 0, the username lookup.
     */
    public ContactLinkSpan(boolean[] clicked, Context context, String value) {
        this.action = 0;
        this.clicked = clicked;
        this.context = context;
        this.value = value;
    }

    /**
     * This order takes the action explicitly: 0 is the lookup, 1 dials, 2 shows a link, and any
     * other value composes an email.
     */
    public ContactLinkSpan(
            boolean[] clicked, String value, Context context, int action) {
        this.action = action;
        this.clicked = clicked;
        this.value = value;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.clicked[0] = true;
                Context context = this.context;
                // A progress dialog opens before the "find id" request is emitted.
                AppUtils.showProgressDialog(context);
                Object[] args = new Object[1];
                JSONObject jSONObject = new JSONObject();
                args[0] = jSONObject;
                try {
                    AppUtils.putLoginTokens(context, jSONObject);
                    // Every '@' is removed, so "@sam" is sent as "sam".
                    jSONObject.put("username", this.value.replace("@", ""));
                } catch (Exception e2) {
                    throw new RuntimeException(e2);
                }
                // The payload, which also carries the login tokens added above, goes as the single
                // element of the emit argument array.
                SocketManager.getInstance(context).socket.emit("find id", args);
                break;

            case 1:
                this.clicked[0] = true;
                Intent intent = new Intent("android.intent.action.DIAL");
                intent.setData(Uri.parse("tel:" + this.value));
                this.context.startActivity(intent);
                break;

            case 2:
                this.clicked[0] = true;
                String str = this.value;
                if (!str.startsWith("http://") && !str.startsWith("https://")) {
                    str = "http://".concat(str);
                }
                AppUtils.showImageDialog(this.context, str);
                break;

            default:
                this.clicked[0] = true;
                Intent intent2 = new Intent("android.intent.action.SENDTO");
                intent2.setData(Uri.parse("mailto:" + this.value));
                this.context.startActivity(intent2);
                break;
        }
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        // Each action draws identically: the base link style, then the app's primary colour and an
        // underline.
        switch (this.action) {
            case 0:
                super.updateDrawState(textPaint);
                textPaint.setColor(this.context.getResources().getColor(R.color.primary));
                textPaint.setUnderlineText(true);
                break;

            case 1:
                super.updateDrawState(textPaint);
                textPaint.setColor(this.context.getResources().getColor(R.color.primary));
                textPaint.setUnderlineText(true);
                break;

            case 2:
                super.updateDrawState(textPaint);
                textPaint.setColor(this.context.getResources().getColor(R.color.primary));
                textPaint.setUnderlineText(true);
                break;

            default:
                super.updateDrawState(textPaint);
                textPaint.setColor(this.context.getResources().getColor(R.color.primary));
                textPaint.setUnderlineText(true);
                break;
        }
    }
}
