/*
 * Clickable text span that opens a web page with an ACTION_VIEW intent started from the tapped
 * view's context. Index 0 opens the rules page, and any other index opens the privacy page.
 */
package app.chat;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

public final class UrlClickSpan extends ClickableSpan {
    /**
     * Set once per span; SplashAnimationListener uses 0 for the rules word and 1 for the privacy
     * word.
     */
    public final int index;

    public UrlClickSpan(int index) {
        super();
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0: {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://messenger.example/rules"));
                view.getContext().startActivity(intent);
                return;
            }
            default: {
                Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://messenger.example/privacy"));
                view.getContext().startActivity(intent2);
                return;
            }
        }
    }

}
