/*
 * Holds three minutes as milliseconds: 180000.
 */
package app.core;

import java.util.concurrent.TimeUnit;

public abstract class Timeouts {
    public static final long threeMinutesMillis;

    static {
        threeMinutesMillis = TimeUnit.MINUTES.toMillis(3);
    }
}
