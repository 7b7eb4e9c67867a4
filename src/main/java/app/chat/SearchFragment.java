/*
 * Builds the user search screen. The result list gets 5 placeholder rows of ShimmerAdapter type 2
 * but starts hidden, as does the not-found view. Search results arrive on the shared socket's
 * "search users" event through ScreenSocketListener kind 4. Typing is watched by InputWatcher kind
 * 3 and scrolling by ScrollToggleListener. The socket listener holds this page, so onDestroyView
 * removes it along with the view.
 */
package app.chat;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat2.DocumentAdapter;
import app.chat2.ShimmerAdapter;
import app.chat3.SocketManager;
import app.listener.ScreenSocketListener;
import app.common.ClickListener;

import com.aghajari.emojiview.view.AXEmojiEditText;
import com.facebook.shimmer.ShimmerFrameLayout;

import ir.belnerex.resal.R;

public class SearchFragment extends Fragment {
    public AXEmojiEditText searchInput;
    public ImageView backButton;
    public ImageView clearButton;
    public NestedScrollView scrollView;
    public RecyclerView searchList;
    public LinearLayout notFoundLayout;
    public RecyclerView contactList;
    public DocumentAdapter searchAdapter;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        searchInput = view.findViewById(R.id.inputId);
        backButton = view.findViewById(R.id.backButton);
        clearButton = view.findViewById(R.id.clearSearch);
        scrollView = view.findViewById(R.id.scrollview);
        ShimmerFrameLayout shimmerLayout = view.findViewById(R.id.shimmer_layout);
        searchList = view.findViewById(R.id.searchList);
        // Contact list with its own vertical layout manager; nested scrolling is off so the outer
        // NestedScrollView does the scrolling.
        contactList = view.findViewById(R.id.myContact);
        notFoundLayout = view.findViewById(R.id.notFound);

        getContext().getSharedPreferences("login", Context.MODE_PRIVATE);
        
        contactList.setNestedScrollingEnabled(false);
        contactList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        notFoundLayout.setVisibility(View.GONE);

        // A one-element array lets ScrollToggleListener keep a mutable int between scroll
        // callbacks.
        final int[] scrollState = new int[]{0};

        // Registered on the scroll view's tree observer, so it is called on scroll changes within
        // that view tree.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ScrollToggleListener(this, scrollState));

        // Placeholder rows for the result list; they stay hidden until the list is made visible.
        ShimmerAdapter shimmerAdapter = new ShimmerAdapter(2);
        shimmerAdapter.itemCount = 5;

        searchList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        searchList.setAdapter(shimmerAdapter);
        searchList.setNestedScrollingEnabled(false);
        searchList.setVisibility(View.GONE);

        // Registered each time the view is built, and removed with the view.
        SocketManager.getInstance(getContext()).socket.on("search users", new ScreenSocketListener(4, this));

        // Each change to the search text is passed to InputWatcher kind 3, which holds this page.
        searchInput.addTextChangedListener(new InputWatcher(3, this));

        // The back button uses ClickListener kind 9 with this page.
        backButton.setOnClickListener(new ClickListener(9, this));
        clearButton.setOnClickListener(new EmptyClickListener());

        return view;
    }

    /** onDestroyView: the listener onCreateView added to the shared socket holds this page, so it goes with its view. */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Only ScreenSocketListener instances whose host is this page are removed, so other
        // screens keep their listeners.
        SocketManager.getInstance(getContext()).removeListeners(l -> l instanceof ScreenSocketListener && ((ScreenSocketListener) l).host == this);
    }
}
