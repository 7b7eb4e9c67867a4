package ui.attributes;

/**
 * Kept in ascending order; any position-based index into this array depends on that order.
 */
public abstract class AttributeIds {
    public static final int[] attributeIds = {
	    16842948, 16842987, 16842993,
	    2130903485, 2130903486, 2130903487,
	    2130903488, 2130903489, 2130903638,
	    2130903920, 2130903995, 2130904001
	};
}
