/*
 * Flattens all emojis into one RecyclerView list. Index 0 is a null spacer, the recent emojis
 * follow, and each category then adds a null title slot and its emojis. headerPositions records
 * the index of every title slot. getItemViewType uses index 0 and those positions to choose the
 * spacer, title or emoji view type. onBindViewHolder maps a title back to its category by the
 * title's index in headerPositions. items and headerPositions must already be lists before
 * buildItems runs, and buildItems only appends to them.
 */
package app.emoji.ui;

import host.EmojiHost;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import ir.belnerex.resal.R;

import com.aghajari.emojiview.view.AXEmojiImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import r0.EmojiSession;

import emojimodel.EmojiItem;
import app.model.TitledIconSource;

import recent.RecentEmojis;

import util.Dimens;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class EmojiGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public EmojiHost listener;
    /**
     * Flat list of rows. Null marks the spacer and title slots, and every other entry is an
     * EmojiItem.
     */
    public ArrayList items;
    /**
     * Item indices of the category title slots, in category order, stored as Integers.
     */
    public ArrayList headerPositions;
    public RecentEmojis recents;
    public TitledIconSource[] categories;
    public androidx.fragment.app.MultiModeHelper renderer;
    public Context context;


    /**
     * headerCount tracks the index of the last item added, because the spacer occupies index 0.
     * Example with 2 recents and categories of 3 and 4 emojis: the recents sit at indices 1 and 2,
     * the first title at 3 and its emojis at 4 to 6, then the second title at 7 and its emojis at
     * 8 to 11.
     */
    public final void buildItems() {
        List<EmojiItem> categoryEmojis;

        items.add(null); // top spacer
        List<EmojiItem> list = RecentEmojis.emojis;
        // Copies the current recents into a fixed list, so the counting below works on one
        // snapshot of its size.
        List<EmojiItem> recentEmojis = Arrays.asList(list.toArray(new EmojiItem[0]));
        int headerCount = recentEmojis.size();
        items.addAll(recentEmojis);
        for (int i = 0; i < categories.length; i++) {
            headerCount += 1;
            // Adding the int autoboxes it to an Integer, which the Integer lookups in
            // getItemViewType and onBindViewHolder rely on.
            headerPositions.add(headerCount);

            items.add(null); // category title
            EmojiItem[] emojis = categories[i].getEmojis();
            categoryEmojis = Arrays.asList(emojis);
            headerCount += categoryEmojis.size();
            items.addAll(categoryEmojis);
        }
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // The returned types are 2 for the spacer, 1 for a title and 0 for an emoji;
        // onCreateViewHolder builds views by the same codes.
        if (position == 0) {
            return 2;
        } else if (headerPositions.contains(Integer.valueOf(position))) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TitleHolder) {
            // indexOf gets an autoboxed Integer, so it matches by value. Titles were recorded one
            // per category in order, so this index is the category's index.
            int titleIndex = headerPositions.indexOf(position);
            TitledIconSource categoryObj = categories[titleIndex];
            TextView textView = (TextView) ((FrameLayout) holder.itemView).getChildAt(0);
            String title = categoryObj.getTitle().toString();
            // Known English category titles are replaced by localized strings, and any other title
            // is shown unchanged.
            if (title.equals("Smileys and people")) {
                title = context.getString(R.string.smileys_and_people);
            } else if (title.equals("Symbols")) {
                title = context.getString(R.string.symbols);
            } else if (title.equals("Flags")) {
                title = context.getString(R.string.flags);
            } else if (title.equals("Animals and nature")) {
                title = context.getString(R.string.animals_and_nature);
            } else if (title.equals("Food and drink")) {
                title = context.getString(R.string.food_and_drink);
            } else if (title.equals("Travel and places")) {
                title = context.getString(R.string.travel_and_places);
            } else if (title.equals("Activity")) {
                title = context.getString(R.string.activity);
            } else if (title.equals("Objects")) {
                title = context.getString(R.string.objects);
            }
            textView.setText(title);
        } else if (holder instanceof EmojiHolder) {
            AXEmojiImageView imageView = (AXEmojiImageView) ((FrameLayout) holder.itemView).getChildAt(0);
            Object item = items.get(position);
            // A null slot leaves the reused view's previous content as it was.
            if (item != null) {
                imageView.setEmoji(renderer.getVariant((EmojiItem) item));
                // Index 0 is the spacer, so positions 1 up to the recents count are recent emojis.
                // With 2 recents, positions 1 and 2 are flagged.
                boolean recent = position <= RecentEmojis.emojis.size();
                // Hands the view the host listener and the recent flag computed above.
                imageView.s = listener;
                imageView.t = recent;

            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Title row: full span across all columns, 28dp high, styled from EmojiSession.theme.
        if (viewType == 1) {
            FrameLayout frameLayout = new FrameLayout(parent.getContext());
            StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Dimens.dpToPx(parent.getContext(), 28f));
            layoutParams.setFullSpan(true);
            frameLayout.setLayoutParams(layoutParams);
            TextView textView = new TextView(parent.getContext());
            frameLayout.addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            textView.setTextColor(EmojiSession.theme.textColor);
            textView.setTextSize(EmojiSession.theme.textSize);
            textView.setTypeface(EmojiSession.theme.typeface);
            textView.setPadding(Dimens.dpToPx(parent.getContext(), 16f), Dimens.dpToPx(parent.getContext(), 4f),
                    Dimens.dpToPx(parent.getContext(), 16f), Dimens.dpToPx(parent.getContext(), 4f));

            return new TitleHolder(frameLayout);
        } else if (viewType != 2) {

            FrameLayout frameLayout = new FrameLayout(parent.getContext());
            AXEmojiImageView imageView = new AXEmojiImageView(parent.getContext());

            float size = parent.getContext().getResources().getDimension(R.dimen.emoji_size);
            int cellSize = (int) size;
            frameLayout.setLayoutParams(new FrameLayout.LayoutParams(cellSize, cellSize));
            frameLayout.addView(imageView);
            imageView.setPadding(Dimens.dpToPx(parent.getContext(), 6f), Dimens.dpToPx(parent.getContext(), 6f), Dimens.dpToPx(parent.getContext(), 6f), Dimens.dpToPx(parent.getContext(), 6f));

            return new EmojiHolder(frameLayout);
        } else {
            // Spacer at position 0: an empty full-span row 38dp high that pushes the first emojis
            // down.
            FrameLayout frameLayout = new FrameLayout(parent.getContext());
            StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Dimens.dpToPx(parent.getContext(), 38f));
            layoutParams.setFullSpan(true);
            frameLayout.setLayoutParams(layoutParams);
            return new SpacerHolder(frameLayout);
        }
    }
}
