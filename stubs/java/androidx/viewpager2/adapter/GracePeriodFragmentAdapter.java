// Stand-in for viewpager2 FragmentStateAdapter's grace-period handling (private there); DispatchTask kind 22 ends the
// grace period.
package androidx.viewpager2.adapter;

import androidx.fragment.app.FragmentActivity;

public abstract class GracePeriodFragmentAdapter extends FragmentStateAdapter {
    public boolean isInGracePeriod;

    public GracePeriodFragmentAdapter(FragmentActivity activity) {
        super(activity);
    }

    /** The real gcFragments is internal to FragmentStateAdapter, which runs it itself. */
    public final void gcFragments() {
    }
}
