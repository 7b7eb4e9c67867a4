// Stand-in for Google Play services' OnCompleteListener under the name the app's files use.
package R1;

public interface c_2 {
    /** onComplete. */
    void k(p_2 task);
}
