// Stand-in for the emoji library's CheckBox; emoji text is shown with the platform's own emoji font.
package com.aghajari.emojiview.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

public class AXEmojiCheckbox extends AppCompatCheckBox {

    public AXEmojiCheckbox(Context context) {
        super(context);
    }

    public AXEmojiCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
