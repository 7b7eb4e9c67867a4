// Stand-in for a merged helper: the emoji skin-tone variant manager (getVariant, choose), a binder Messenger, an insets listener (kind 8) and small holders (kinds 7, 9).
package androidx.fragment.app;

import android.content.Context;
import android.os.IBinder;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.View;

import com.aghajari.emojiview.view.AXEmojiPopupLayout;

import emojimodel.EmojiItem;

import ir.belnerex.resal.MessageActivity;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import ir.belnerex.resal.R;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class MultiModeHelper implements OnApplyWindowInsetsListener {

    public final int kind;
    public final Object a;
    public final Object b;
    public Messenger messenger;
    public List list;
    public AtomicInteger counter;
    /** Chosen skin-tone variant by base emoji text. */
    public final HashMap<String, EmojiItem> variants = new HashMap<>();

    public MultiModeHelper(Context context) {
        this(0, context, null);
    }

    public MultiModeHelper(IBinder binder) throws RemoteException {
        this(1, binder, null);
        messenger = new Messenger(binder);
    }

    public MultiModeHelper(Object a, Object b, int kind) {
        this(kind, a, b);
    }

    public MultiModeHelper(int kind, boolean flag) {
        this(kind, null, null);
    }

    private MultiModeHelper(int kind, Object a, Object b) {
        this.kind = kind;
        this.a = a;
        this.b = b;
    }

    /** The variant last chosen for the emoji's base, or the emoji itself. */
    public EmojiItem getVariant(EmojiItem emoji) {
        EmojiItem chosen = variants.get((emoji.parent != null ? emoji.parent : emoji).key);
        return chosen != null ? chosen : emoji;
    }

    public void choose(EmojiItem variant) {
        variants.put((variant.parent != null ? variant.parent : variant).key, variant);
    }

    /** Kind 8: hides the emoji panel once the soft keyboard takes over. */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        if (insets.getInsets(WindowInsetsCompat.Type.ime()).bottom > insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom) {
            MessageActivity activity = (MessageActivity) a;
            AXEmojiPopupLayout popup = (AXEmojiPopupLayout) b;
            activity.emojiShown = Boolean.FALSE;
            popup.c();
            popup.setVisibility(View.GONE);
            activity.emojiToggleButton.setImageResource(R.drawable.ic_emoji);
        }
        return insets;
    }
}
