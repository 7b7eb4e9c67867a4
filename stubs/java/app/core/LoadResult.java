// Stand-in for a Google Play services Task read by a continuation.
package app.core;

public interface LoadResult {
    Object getResult();
}
