package app.chat;

import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import ir.belnerex.resal.R;

public class ChatFragment extends androidx.fragment.app.r_2 {
    @Override
    public final View v(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false, so the returned view is not yet added to the container.
        View view = inflater.inflate(R.layout.fragment_chat, container, false);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        g().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return view;
    }
}
