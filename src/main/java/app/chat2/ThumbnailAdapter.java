/*
 * Shows ImageItem drawables in cells with a shared pixel width and a per-item height in dp. width
 * must be set before binding, and items must be non-null because getItemCount does not check it.
 */
package app.chat2;

import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.core.anim.ModeClickListener;
import app.model.ImageItem;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import ir.belnerex.resal.R;

import java.util.ArrayList;

public final class ThumbnailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	public ArrayList items;
	public int width;
	
	
	@Override
	public final int getItemCount()
	{
		return items.size();
	}
	
	
	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		ThumbnailViewHolder h = (ThumbnailViewHolder) holder;
		
		ImageItem item = (ImageItem) ((ArrayList) items).get(position);
		
		View v = h.itemView;
		
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		
		lp.width = width;
		// Converts heightDp to pixels for the current density; for example, 100 dp at density 2.0
		// gives 200 px.
		lp.height = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP,
				item.heightDp,
				v.getContext().getResources().getDisplayMetrics());
				
		v.setLayoutParams(lp);
		
		ImageView iv = h.thumbnail;
		// Cleared so a recycled cell does not show its previous picture while Glide loads.
		iv.setImageBitmap(null);
		
		// Loads the drawable resource imageRes, with the request width matching the cell width.
		Glide.with(v.getContext())
				.as(Drawable.class)
				.load(item.imageRes).override(width, ViewGroup.LayoutParams.WRAP_CONTENT)
				.into(iv);
			
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		
		v.setOnClickListener(new ModeClickListener(1));
	}
	
	
	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View v = LayoutInflater.from(parent.getContext())
			.inflate(R.layout.layout_recitem_header_item, parent, false);
		
		ThumbnailViewHolder h = new ThumbnailViewHolder(v);
		
		h.thumbnail = v.findViewById(R.id.headerImage);
		
		return h;
	}
}
