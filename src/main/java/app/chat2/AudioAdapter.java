/*
 * Binds AudioTrack items into two-line rows and tints the row at selectedPosition. items must hold
 * AudioTrack objects and listener.fragment must be a MusicFragment, or the casts in
 * onBindViewHolder fail.
 */
package app.chat2;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.chat.MusicFragment;

import callback.ItemCallback;

import java.util.ArrayList;

import model.AudioTrack;

import androidx.recyclerview.widget.RecyclerView;

/** MusicFragment's track list: title over artist; a tap plays the track, the playing one is highlighted. */
public final class AudioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList items;
    public ItemCallback listener;
    /**
     * -1 matches no position, so no row starts highlighted.
     */
    public int selectedPosition = -1;

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Rebinds every row so that both the previously and the newly highlighted rows repaint.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AudioTrack track = (AudioTrack) items.get(position);
        View row = holder.itemView;
        ((TextView) row.findViewById(android.R.id.text1)).setText(track.title);
        ((TextView) row.findViewById(android.R.id.text2)).setText(track.artist);
        row.setBackgroundColor(position == selectedPosition ? 0x334D65FF : Color.TRANSPARENT);
        // A tap hands this row's position to the fragment's audioPlayer. The highlight moves only
        // when setSelectedPosition is called.
        row.setOnClickListener(v -> ((MusicFragment) listener.fragment).audioPlayer.play(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false)) {};
    }
}
