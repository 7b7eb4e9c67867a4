// Stand-in for a callback taking an int (font request failure reason).
package app.worker;

public interface IntCallback {
    void accept(int value);
}
