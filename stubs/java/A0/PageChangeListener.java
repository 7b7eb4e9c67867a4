// Stand-in for the emoji library's pager listener: marks the shown category in the category bar.
package A0;

import androidx.viewpager.widget.ViewPager;

public final class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    public final AnimView view;

    public PageChangeListener(AnimView view) {
        this.view = view;
    }

    @Override
    public void onPageSelected(int position) {
        if (view.categoryBar != null) {
            view.categoryBar.select(position);
        }
    }
}
