package app.core.anim;

import ir.belnerex.resal.app.LoadingDotsView;

/** Holds a LoadingDotsView whose animation core DispatchRunnable 16 starts. */
public final class LoadingDotsHolder {
    public LoadingDotsView dotsView;
}
