// Stand-in for the emoji library's category bar: one icon per category and a backspace key.
package A0;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.model.TitledIconSource;

import r0.EmojiSession;

import recent.RecentEmojis;

public final class AnimContainer extends LinearLayout implements View.OnClickListener {

    public final AnimView view;
    public final RecentEmojis recents;
    public final LinearLayout icons;

    public AnimContainer(Context context, AnimView view, RecentEmojis recents) {
        super(context);
        this.view = view;
        this.recents = recents;
        icons = new LinearLayout(context);
        addView(icons, new LayoutParams(0, -1, 1F));
        for (TitledIconSource category : EmojiSession.instance.categories) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(category.getIcon());
            icon.setContentDescription(category.getTitle());
            icon.setOnClickListener(this);
            icons.addView(icon, new LayoutParams(0, -1, 1F));
        }
        TextView backspace = new TextView(context);
        backspace.setText("\u232b");
        backspace.setTextSize(20F);
        backspace.setGravity(android.view.Gravity.CENTER);
        backspace.setOnClickListener(this);
        addView(backspace, new LayoutParams(-2, -1));
        backspace.setPadding(24, 0, 24, 0);
        select(0);
    }

    /** Marks the category of the given pager page. */
    public void select(int page) {
        int category = page - (RecentEmojis.entries.isEmpty() ? 0 : 1);
        for (int i = 0; i < icons.getChildCount(); i++) {
            icons.getChildAt(i).setAlpha(i == category ? 1F : 0.4F);
        }
    }

    @Override
    public void onClick(View clicked) {
        int index = icons.indexOfChild(clicked);
        if (index >= 0) {
            view.pager.setCurrentItem(index + (RecentEmojis.entries.isEmpty() ? 0 : 1));
            return;
        }
        EditText editText = view.getEditText();
        if (editText != null) {
            editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        }
    }
}
