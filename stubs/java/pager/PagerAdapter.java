// Stand-in for AndroidX PagerAdapter under the name the app's files use; destroyItem gets the pager and the page view.
package pager;

import android.view.ViewGroup;

import app.core.anim.PageView;

public abstract class PagerAdapter extends androidx.viewpager.widget.PagerAdapter {

    public void destroyItem(ScrollableRecycler container, PageView view) {
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        destroyItem((ScrollableRecycler) container, (PageView) object);
    }
}
