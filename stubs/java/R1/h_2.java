// Stand-in for Google Play services' TaskCompletionSource under the name the app's files use: a is its task.
package R1;

public class h_2 {
    public final p_2 a = new p_2();

    public boolean setResult(Object result) {
        return a.set(result, null);
    }

    public boolean setException(Exception e) {
        return a.set(null, e);
    }
}
