/*
 * Holds twelve attribute ids: three platform ones, then nine app ones for fast scrolling, layout
 * manager, span count and layout direction settings.
 */
package ui.attributes;

import ir.belnerex.resal.R;

public abstract class AttributeIds {
    public static final int[] attributeIds = {
	    android.R.attr.orientation, android.R.attr.clipToPadding, android.R.attr.descendantFocusability,
	    R.attr.fastScrollEnabled, R.attr.fastScrollHorizontalThumbDrawable, R.attr.fastScrollHorizontalTrackDrawable,
	    R.attr.fastScrollVerticalThumbDrawable, R.attr.fastScrollVerticalTrackDrawable, R.attr.layoutManager,
	    R.attr.reverseLayout, R.attr.spanCount, R.attr.stackFromEnd
	};
}
