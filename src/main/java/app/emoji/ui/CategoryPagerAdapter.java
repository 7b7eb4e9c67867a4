package app.emoji.ui;

import app.core.anim.PageBinder;
import app.core.anim.PageCallbacks;
import app.core.anim.PageView;

import host.EmojiHost;

import pager.PagerAdapter;
import pager.ScrollableRecycler;

import config.EmojiConfig;

import recent.RecentEmojis;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Pager with one page per catalog category, plus a leading recents page when recent entries exist.
 */
public final class CategoryPagerAdapter extends PagerAdapter {

    public final RecentEmojis recents;
    public final ArrayList<Object> pageViews;
    public final PageCallbacks callbacks;
    public final androidx.fragment.app.e_2 fragmentManager;
    public final EmojiHost host;
    public final PageBinder binder;

    public int extraCount = 0;
    public final LinkedList recycledViews = new LinkedList();

    public CategoryPagerAdapter(EmojiHost host,
                         PageCallbacks callbacks,
                         RecentEmojis recents,
                         androidx.fragment.app.e_2 fragmentManager,
                         PageBinder binder) {
        this.host = host;
        this.binder = binder;
        this.callbacks = callbacks;
        this.recents = recents;
        this.fragmentManager = fragmentManager;
        this.pageViews = new ArrayList<>();
    }



    @Override
    public final void destroyItem(ScrollableRecycler container, PageView view) {
        container.removeView(view);
        pageViews.remove(view);
        recycledViews.add(view);
    }

    @Override
    public final int getCount() {
        // Recomputed on every call, so extraCount follows the current recents state. With 8
        // categories and some recents, the count is 9.
        extraCount = !(RecentEmojis.entries.isEmpty()) ? 1 : 0;
        return (EmojiConfig.catalog.categories.length + extraCount);
    }
}
