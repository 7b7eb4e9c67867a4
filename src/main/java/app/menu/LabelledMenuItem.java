/*
 * A final menu item that only hands its label string to the BaseLabel constructor.
 */
package app.menu;

import app.label.BaseLabel;

public final class LabelledMenuItem extends BaseLabel {

    public LabelledMenuItem(String label) {
        super(label);
    }

}
