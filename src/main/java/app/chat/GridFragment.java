package app.chat;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.Random;

import app.model.ImageItem;
import ir.belnerex.resal.R;

/**
 * Fills a two-column staggered grid with fixed sample images, then randomly sized filler items.
 */
public class GridFragment extends Fragment {
    public ArrayList items;
    public final Random random = new Random();
    public RecyclerView recyclerView;
    public int screenWidth;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View inflate = layoutInflater.inflate(R.layout.fragment_grid, viewGroup, false);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The extra 50 pixels carries into the item width computed below.
        this.screenWidth = displayMetrics.widthPixels + 50;
        this.recyclerView = inflate.findViewById(R.id.gridList);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        this.recyclerView.setLayoutManager(staggeredGridLayoutManager);
        this.recyclerView.setItemAnimator(null);
        int dimensionPixelSize = requireContext().getResources().getDimensionPixelSize(R.dimen.grid_spacing);
        RecyclerView recyclerView = this.recyclerView;
        SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration();
        spacingItemDecoration.spacing = dimensionPixelSize;
        recyclerView.addItemDecoration(spacingItemDecoration);
        this.recyclerView.setHasFixedSize(true);
        this.items = new ArrayList();
        this.items.add(new ImageItem(R.drawable.grid_sample_a, 350));
        this.items.add(new ImageItem(R.drawable.grid_sample_b, 150));
        this.items.add(new ImageItem(R.drawable.grid_sample_c, 150));
        this.items.add(new ImageItem(R.drawable.grid_sample_a, 120));
        this.items.add(new ImageItem(R.drawable.grid_sample_b, 250));
        this.items.add(new ImageItem(R.drawable.grid_sample_c, 180));
        this.items.add(new ImageItem(R.drawable.grid_sample_a, 300));
        this.items.add(new ImageItem(R.drawable.grid_sample_c, 200));
        this.items.add(new ImageItem(R.drawable.grid_sample_b, 220));
        this.items.add(new ImageItem(R.drawable.grid_sample_c, 160));
        this.items.add(new ImageItem(R.drawable.grid_sample_a, 280));
        this.items.add(new ImageItem(R.drawable.grid_sample_b, 190));
        // Adds 18 items, with heights from 150 to 399. The counter value itself is unused.
        for (int i = 13; i <= 30; i++) {
            ArrayList arrayList = this.items;
            int hashCode = this.random.nextInt(250) + 150;
            arrayList.add(new ImageItem(R.drawable.grid_sample_random, hashCode));
        }
        ArrayList arrayList2 = this.items;
        int i2 = this.screenWidth;
        app.chat2.ThumbnailAdapter thumbnailAdapter = new app.chat2.ThumbnailAdapter();
        thumbnailAdapter.items = arrayList2;
        // Two columns share what is left after three spacing widths. A screenWidth of 1130 with
        // spacing 20 gives (1130 - 60) / 2 = 535.
        thumbnailAdapter.width = (i2 - (dimensionPixelSize * 3)) / 2;
        this.recyclerView.setAdapter(thumbnailAdapter);
        return inflate;
    }
}
