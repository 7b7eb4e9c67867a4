// Stand-in for Google Play services' cloud-messaging IPC exception under the name the app's files use.
package P2;

public final class A_2 extends Exception {
    public A_2(String message, Throwable cause) {
        super(message, cause);
    }
}
