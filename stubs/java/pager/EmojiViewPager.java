// Stand-in for AndroidX ViewPager as the emoji keyboard uses it: pageChangeListeners are told of every page event.
package pager;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class EmojiViewPager extends ViewPager {
    public ArrayList<ViewPager.OnPageChangeListener> pageChangeListeners;

    public EmojiViewPager(Context context) {
        super(context);
        addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                if (pageChangeListeners != null) {
                    for (ViewPager.OnPageChangeListener l : new ArrayList<>(pageChangeListeners)) {
                        l.onPageScrolled(position, offset, offsetPixels);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (pageChangeListeners != null) {
                    for (ViewPager.OnPageChangeListener l : new ArrayList<>(pageChangeListeners)) {
                        l.onPageSelected(position);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListeners != null) {
                    for (ViewPager.OnPageChangeListener l : new ArrayList<>(pageChangeListeners)) {
                        l.onPageScrollStateChanged(state);
                    }
                }
            }
        });
    }

    /** Ends a fake drag or scroll: only idle (0) is asked for. */
    public final void setScrollState(int state) {
        if (state == SCROLL_STATE_IDLE && isFakeDragging()) {
            endFakeDrag();
        }
    }

    /** Lays the pages out again around the current item. */
    public final void populate() {
        setCurrentItem(getCurrentItem(), false);
    }
}
