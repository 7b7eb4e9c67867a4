// Stand-in for Firebase components' LazySet: values of providers once results exists, else the providers waiting.
package app.components;

import app.inject.PendingResult;

import java.util.HashSet;
import java.util.Set;

public final class ResultSink {
    public Set<Object> results;
    public final Set<PendingResult> pending = new HashSet<>();
}
