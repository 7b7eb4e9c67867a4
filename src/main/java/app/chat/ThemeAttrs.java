/*
 * Holds static arrays of theme attribute ids and nothing else. CONTAINER_ATTRS lists eight
 * attributes, and the other three arrays each hold only R.attr.primary. Being abstract, the class
 * cannot be instantiated.
 */
package app.chat;

import ir.belnerex.resal.R;

public abstract class ThemeAttrs {

    public static final int[] CONTAINER_ATTRS = new int[]{
            R.attr.appbar_container,
            R.attr.box_container,
            R.attr.item_card_class,
            R.attr.layout_margin_container,
            R.attr.text_base_bold,
            R.attr.text_base_bold_70,
            R.attr.text_large,
            R.attr.text_small
    };

    public static final int[] PRIMARY_ATTRS = new int[]{
            R.attr.primary
    };

    public static final int[] SECONDARY_ATTRS = new int[]{
            R.attr.primary
    };

    public static final int[] TERTIARY_ATTRS = new int[]{
            R.attr.primary
    };
}
