// Stand-in for viewpager2 FragmentStateAdapter's grace-period handling under the name the app's files use (i = grace-period flag, o() = gcFragments).
package androidx.viewpager2.adapter;

import androidx.fragment.app.FragmentActivity;

public abstract class e_2 extends FragmentStateAdapter {
    public boolean i;

    public e_2(FragmentActivity activity) {
        super(activity);
    }

    /** gcFragments: the real one is private to FragmentStateAdapter, which runs it itself. */
    public final void o() {
    }
}
