// Stand-in for the emoji library's emoji model: the emoji's Unicode text, its skin-tone variants and the base it varies.
package emojimodel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EmojiItem {

    public final String key;
    public List<? extends EmojiItem> labels = Collections.emptyList();
    public EmojiItem parent;

    public EmojiItem(String key) {
        this.key = key;
    }

    public ArrayList<EmojiItem> getVariants() {
        return new ArrayList<EmojiItem>(labels);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof EmojiItem && key.equals(((EmojiItem) other).key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }
}
