package app.chat3;

/**
 * Marks MessageActivityCallback where it is handed on as the trim bar's range listener.
 */
public interface ActivityCallback {
}
