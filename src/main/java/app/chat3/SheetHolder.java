/*
 * Holds one SheetDialog reference and has no behaviour of its own.
 */
package app.chat3;

public final class SheetHolder {
    public final SheetDialog sheet;

    public SheetHolder(SheetDialog sheet) {
        this.sheet = sheet;
    }
}
