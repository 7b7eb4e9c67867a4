// Stand-in for the emoji library's category interface: a titled, iconed list of emojis.
package app.model;

import emojimodel.EmojiItem;

public interface TitledIconSource {

    EmojiItem[] getChildren();

    int getIcon();

    String getTitle();

    default EmojiItem[] getEmojis() {
        return getChildren();
    }
}
