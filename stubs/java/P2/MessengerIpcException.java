// Stand-in for Google Play services' cloud-messaging IPC exception under the name the app's files use.
package P2;

public final class MessengerIpcException extends Exception {
    public MessengerIpcException(String message, Throwable cause) {
        super(message, cause);
    }
}
