/*
 * Supplies the ViewPager pages of the emoji picker. An optional first page shows recent emojis,
 * followed by one page per entry of EmojiSession.instance.categories. getCount recomputes
 * extraCount on every call, and instantiateItem reads extraCount to tell the recents page from
 * category pages, so getCount must run before pages are built. Pages removed in destroyItem wait
 * in recycledViews and are reused by instantiateItem, while pageViews tracks the pages currently
 * attached.
 */
package app.emoji.ui;

import A0.AnimCallback;
import A0.AnimView;
import app.core.anim.PageView;

import app.chat2.AttachmentAdapter;

import host.EmojiHost;

import r0.EmojiSession;

import recent.RecentEmojis;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;

public final class CategoryPagerAdapter extends PagerAdapter {

    public final RecentEmojis recents;
    /**
     * Pages currently in the container: added in instantiateItem and removed in destroyItem.
     */
    public final ArrayList<Object> pageViews;
    public final AnimCallback callbacks;
    public final androidx.fragment.app.MultiModeHelper fragmentManager;
    public final EmojiHost host;
    public final AnimView binder;

    /**
     * Holds 1 when a recents page leads the pager and 0 otherwise; only getCount writes it.
     */
    public int extraCount = 0;
    /**
     * FIFO queue of detached pages. Every entry came from instantiateItem, so each one is a
     * PageView.
     */
    public final LinkedList recycledViews = new LinkedList();

    public CategoryPagerAdapter(EmojiHost host,
                         AnimCallback callbacks,
                         RecentEmojis recents,
                         androidx.fragment.app.MultiModeHelper fragmentManager,
                         AnimView binder) {
        this.host = host;
        this.binder = binder;
        this.callbacks = callbacks;
        this.recents = recents;
        this.fragmentManager = fragmentManager;
        this.pageViews = new ArrayList<>();
    }



    @Override
    public final void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView((View) view);
        // The page moves from the live list to the reuse queue, so instantiateItem can rebind it
        // instead of inflating a new one.
        pageViews.remove(view);
        recycledViews.add(view);
    }

    @Override
    public final int getCount() {
        // The check reads the static RecentEmojis.entries list, not the recents field. For
        // example, 8 categories plus recent entries give 9 pages: position 0 is recents and
        // positions 1 to 8 map to categories[position - 1].
        extraCount = !(RecentEmojis.entries.isEmpty()) ? 1 : 0;
        return (EmojiSession.instance.categories.length + extraCount);
    }

    /**
     * One page per category, after the recents page when there is one. Pages that destroyItem
     * recycled are reused.
     */
    public final Object instantiateItem(ViewGroup container, int position) {
        // Takes the oldest recycled page if there is one. Its old adapter is replaced below, so
        // nothing from its previous position survives.
        PageView page = recycledViews.isEmpty() ? new PageView(container.getContext()) : (PageView) recycledViews.poll();
        AttachmentAdapter adapter;
        if (position < extraCount) {
            adapter = new AttachmentAdapter(4);
            adapter.items = recents;
        } else {
            adapter = new AttachmentAdapter(3);
            // Subtracting extraCount shifts past the recents page. With extraCount 1, position 3
            // shows categories[2].
            adapter.items = Arrays.asList(EmojiSession.instance.categories[position - extraCount].getEmojis());
        }
        adapter.extra = host;
        adapter.fragment = fragmentManager;
        page.setAdapter(adapter);
        container.addView(page);
        pageViews.add(page);
        return page;
    }

    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /** Pages are rebuilt on a change, since the recents page shifts every category. */
    public final int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
