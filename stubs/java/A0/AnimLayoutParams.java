// Stand-in for the emoji library's keyboard layout params: a child placed at (left, top) with the given size.
package A0;

import android.widget.FrameLayout;

public final class AnimLayoutParams extends FrameLayout.LayoutParams {

    public AnimLayoutParams(int left, int top, int width, int height) {
        super(width, height);
        leftMargin = left;
        topMargin = top;
    }
}
