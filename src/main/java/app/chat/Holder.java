package app.chat;

/**
 * Plain holder with two strings and a count.
 */
public final class Holder {
    public String first;
    public String second;
    public int total;
}
