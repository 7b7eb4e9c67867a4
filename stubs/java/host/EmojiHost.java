// Stand-in for the emoji library's emoji-actions interface: what a keyboard cell does on a tap or a long press.
package host;

import com.aghajari.emojiview.view.AXEmojiImageView;

import emojimodel.EmojiItem;

public interface EmojiHost {

    void onEmojiClick(AXEmojiImageView view, EmojiItem emoji, boolean fromRecent);

    boolean onEmojiLongClick(AXEmojiImageView view, EmojiItem emoji);
}
