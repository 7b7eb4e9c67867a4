// Stand-in for the emoji library's emoji actions: a tap types the emoji and remembers it, a long press steps through its skin tones.
package R2;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import A0.AnimView;

import com.aghajari.emojiview.view.AXEmojiImageView;

import emojimodel.EmojiItem;
import host.EmojiHost;
import recent.RecentEmojis;

import java.util.ArrayList;

public final class PagerController implements EmojiHost {

    public final int kind;
    public final AnimView view;

    public PagerController(int kind, AnimView view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void onEmojiClick(AXEmojiImageView cell, EmojiItem emoji, boolean fromRecent) {
        EditText editText = view.getEditText();
        if (editText != null) {
            int start = Math.max(editText.getSelectionStart(), 0);
            int end = Math.max(editText.getSelectionEnd(), 0);
            editText.getText().replace(Math.min(start, end), Math.max(start, end), emoji.key);
        }
        // A tap on the recents page leaves their order alone while the page is shown.
        if (!fromRecent) {
            boolean first = RecentEmojis.entries.isEmpty();
            view.iconCache.add(emoji);
            if (first) {
                // The recents page is inserted before the categories; the shown category stays.
                int current = view.pager.getCurrentItem();
                view.pager.getAdapter().notifyDataSetChanged();
                view.pager.setCurrentItem(current + 1, false);
            } else {
                // The pages already built are bound again, so an open recents page shows the new order.
                for (int i = 0; i < view.pager.getChildCount(); i++) {
                    ((RecyclerView) view.pager.getChildAt(i)).getAdapter().notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public boolean onEmojiLongClick(AXEmojiImageView cell, EmojiItem emoji) {
        EmojiItem base = emoji.parent != null ? emoji.parent : emoji;
        ArrayList<EmojiItem> tones = base.getVariants();
        if (tones.isEmpty()) {
            return false;
        }
        tones.add(0, base);
        EmojiItem next = tones.get((tones.indexOf(emoji) + 1) % tones.size());
        view.variantManager.choose(next);
        cell.setEmoji(next);
        return true;
    }
}
