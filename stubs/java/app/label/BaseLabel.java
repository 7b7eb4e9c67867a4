// Stand-in for the emoji library's emoji class under the name LabelledMenuItem extends: an EmojiItem with its variants.
package app.label;

import emojimodel.EmojiItem;

import java.util.Arrays;

public class BaseLabel extends EmojiItem {

    public BaseLabel(String label) {
        super(label);
    }

    public BaseLabel(String label, EmojiItem[] variants) {
        super(label);
        labels = Arrays.asList(variants);
    }
}
