// Stand-in for Google Play services' OnCompleteListener.
package R1;

public interface OnCompleteListener {
    void onComplete(Task task);
}
