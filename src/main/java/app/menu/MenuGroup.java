/*
 * Mutable holder whose public title, items and iconRes fields are returned as they are by the
 * three TitledIconSource getters, so later writes to the fields show through.
 */
package app.menu;

import emojimodel.EmojiItem;

import app.model.TitledIconSource;

public final class MenuGroup implements TitledIconSource {

    public String title;
    public EmojiItem[] items;
    public int iconRes;

    @Override
    public final EmojiItem[] getChildren() {
        return items;
    }

    @Override
    public final int getIcon() {
        return iconRes;
    }

    @Override
    public final String getTitle() {
        return title;
    }

}
