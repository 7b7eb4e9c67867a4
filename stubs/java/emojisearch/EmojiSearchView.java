// Stand-in for the emoji library's search view of a keyboard; kept by AXEmojiPopupLayout.
package emojisearch;

import android.content.Context;
import android.widget.FrameLayout;

import A0.AnimView;

public final class EmojiSearchView extends FrameLayout {

    public final AnimView keyboard;

    public EmojiSearchView(Context context, AnimView keyboard) {
        super(context);
        this.keyboard = keyboard;
    }
}
