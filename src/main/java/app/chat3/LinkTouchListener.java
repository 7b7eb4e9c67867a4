/*
 * A touch listener for a TextView that detects a finger lifted over plain text, not over a
 * clickable span, and reports it to a TextTouchCallback. It turns the touch point into a character
 * offset through the view's Layout and checks for spans at that offset. When it reports, it
 * consumes the event; in every other case it returns false so the view's own touch handling still
 * runs. Both mode values follow the same steps.
 */
package app.chat3;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public final class LinkTouchListener implements View.OnTouchListener {
    public final TextTouchCallback callback;
    public final CharSequence text;
    public final int mode;

    public LinkTouchListener(
            TextTouchCallback textTouchCallback,
            Context context,
            TextView textView,
            CharSequence charSequence,
            int mode) {
        this.mode = mode;
        this.callback = textTouchCallback;
        this.text = charSequence;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.mode) {
            case 0:
                // Only ACTION_UP is examined; down and move events always return false.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    TextView textView = (TextView) view;
                    // The view's text must be a SpannableString, otherwise this cast throws.
                    SpannableString spannableString = (SpannableString) textView.getText();
                    int x = (int) motionEvent.getX();
                    int y = (int) motionEvent.getY();
                    // Padding is removed and scroll added to get layout coordinates: a touch at x
                    // 120 with 16 px of left padding and scrollX 0 gives 104.
                    int totalPaddingLeft = x - textView.getTotalPaddingLeft();
                    int totalPaddingTop = y - textView.getTotalPaddingTop();
                    int scrollX = totalPaddingLeft + textView.getScrollX();
                    int scrollY = totalPaddingTop + textView.getScrollY();
                    Layout layout = textView.getLayout();
                    // Before the first layout pass the layout is null, and the event is passed on.
                    if (layout != null) {
                        // The vertical position picks the line, then the horizontal position picks
                        // the nearest character offset on that line.
                        int offsetForHorizontal =
                                layout.getOffsetForHorizontal(layout.getLineForVertical(scrollY), scrollX);
                        ClickableSpan[] clickableSpanArr =
                                (ClickableSpan[]) spannableString.getSpans(offsetForHorizontal, offsetForHorizontal, ClickableSpan.class);
                        if (clickableSpanArr.length == 0) {
                            this.text.toString();
                            this.callback.onTextTouched(motionEvent);
                            return true;
                        }
                    }
                }
                break;

            default:
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    TextView textView2 = (TextView) view;
                    SpannableString spannableString2 = (SpannableString) textView2.getText();
                    int x2 = (int) motionEvent.getX();
                    int y2 = (int) motionEvent.getY();
                    int totalPaddingLeft2 = x2 - textView2.getTotalPaddingLeft();
                    int totalPaddingTop2 = y2 - textView2.getTotalPaddingTop();
                    int scrollX2 = totalPaddingLeft2 + textView2.getScrollX();
                    int scrollY2 = totalPaddingTop2 + textView2.getScrollY();
                    Layout layout2 = textView2.getLayout();
                    if (layout2 != null) {
                        int offsetForHorizontal2 =
                                layout2.getOffsetForHorizontal(layout2.getLineForVertical(scrollY2), scrollX2);
                        ClickableSpan[] clickableSpanArr2 =
                                (ClickableSpan[]) spannableString2.getSpans(offsetForHorizontal2, offsetForHorizontal2, ClickableSpan.class);
                        if (clickableSpanArr2.length == 0) {
                            this.text.toString();
                            this.callback.onTextTouched(motionEvent);
                            return true;
                        }
                    }
                }
                break;
        }
        return false;
    }
}
