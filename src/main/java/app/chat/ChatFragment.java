/*
 * Supplies the chat screen's view. onCreateView inflates the chat layout without attaching it to
 * the container, because the fragment manager attaches the returned view, and it also fills a
 * DisplayMetrics from the host activity's display.
 */
package app.chat;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import ir.belnerex.resal.R;

public class ChatFragment extends Fragment {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat, container, false);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return view;
    }
}
