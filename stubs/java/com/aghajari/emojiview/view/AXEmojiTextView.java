// Stand-in for the emoji library's TextView; emoji text is shown with the platform's own emoji font, at the emoji size if set.
package com.aghajari.emojiview.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import r0.EmojiSession;

import java.util.regex.Matcher;

public class AXEmojiTextView extends AppCompatTextView {

    public int emojiSize;

    public AXEmojiTextView(Context context) {
        super(context);
    }

    public AXEmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Emoji size in pixels; the emojis of the text are drawn at it. */
    public void setEmojiSize(int size) {
        emojiSize = size;
        setText(getText());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        EmojiSession session = EmojiSession.instance;
        if (emojiSize > 0 && text != null && session != null && session.pattern != null) {
            SpannableString sized = new SpannableString(text);
            for (EmojiSizeSpan span : sized.getSpans(0, sized.length(), EmojiSizeSpan.class)) {
                sized.removeSpan(span);
            }
            Matcher matcher = session.pattern.matcher(sized);
            while (matcher.find()) {
                sized.setSpan(new EmojiSizeSpan(emojiSize), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            text = sized;
        }
        super.setText(text, type);
    }

    static final class EmojiSizeSpan extends AbsoluteSizeSpan {
        EmojiSizeSpan(int size) {
            super(size);
        }
    }
}
