// Stand-in for the emoji library's keyboard view: the category pager under a category bar, typing into the focused bound field.
package A0;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.fragment.app.MultiModeHelper;

import app.emoji.ui.CategoryPagerAdapter;

import host.EmojiHost;

import pager.EmojiViewPager;

import R2.PagerController;

import r0.EmojiSession;

import recent.RecentEmojis;

import y0.DisplayUtils;

import java.util.ArrayList;

public class AnimView extends FrameLayout {

    public PagerController pagerController;
    public EmojiHost emojiListener;
    public AnimCallback callback;
    public View.OnTouchListener touchListener;
    public View.OnClickListener backspaceListener;
    public RecentEmojis iconCache;
    public MultiModeHelper variantManager;
    public EmojiViewPager pager;
    public AnimContainer categoryBar;
    public final ArrayList<EditText> editTexts = new ArrayList<>();

    public AnimView(Context context) {
        super(context);
    }

    /** Binds a field; a view that nobody has built yet builds its pager and bar first. */
    public void setEditText(EditText editText) {
        editTexts.add(editText);
        if (pager == null) {
            build();
        }
    }

    public EditText getEditText() {
        for (EditText editText : editTexts) {
            if (editText.hasFocus()) {
                return editText;
            }
        }
        return editTexts.isEmpty() ? null : editTexts.get(editTexts.size() - 1);
    }

    private void build() {
        Context context = getContext();
        pagerController = new PagerController(1, this);
        callback = new AnimCallback(this);
        iconCache = new RecentEmojis(context);
        variantManager = new MultiModeHelper(context);
        int barHeight = EmojiSession.theme.categoryBarEnabled ? DisplayUtils.dpRounded(context, 39F) : 0;
        addView(pager = new EmojiViewPager(context), new AnimLayoutParams(0, barHeight, -1, -1));
        pager.setAdapter(new CategoryPagerAdapter(pagerController, callback, iconCache, variantManager, this));
        if (barHeight > 0) {
            addView(categoryBar = new AnimContainer(context, this, iconCache), new AnimLayoutParams(0, 0, -1, barHeight));
            categoryBar.setBackgroundColor(EmojiSession.theme.backgroundColor);
        }
        setBackgroundColor(EmojiSession.theme.backgroundColor);
        if (pager.pageChangeListeners == null) {
            pager.pageChangeListeners = new ArrayList<>();
        }
        pager.pageChangeListeners.add(new PageChangeListener(this));
    }
}
