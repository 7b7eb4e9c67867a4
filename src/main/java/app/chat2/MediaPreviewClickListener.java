package app.chat2;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.MultiModeInsetsCallback;

import app.chat3.FileDatabase;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.ImageFiles;
import com.bumptech.glide.VideoFiles;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.manager.MultiModeCallback;

import ir.belnerex.resal.MessageActivity;
import ir.belnerex.resal.R;

import java.io.File;

/**
 * Shows a media preview in the holder: from the stored file when FileDatabase has an entry,
 * otherwise starts a download from url.
 */
public final class MediaPreviewClickListener implements View.OnClickListener {
	public final MessageAdapter owner;
	public final String filePath;
	public final MessageViewHolder holder;
	public final int width;
	public final int height;
	public final String url;
	public final int mode;

	public MediaPreviewClickListener(MessageAdapter adapter, String string2, MessageViewHolder h, int w, int n,
                                     String str, int b) {
		this.mode = b;
		this.owner = adapter;
		this.filePath = string2;
		this.holder = h;
		this.width = w;
		this.height = n;
		this.url = str;
	}

	@Override
	public final void onClick(View v) {
		// Modes 0 and 2 build a video thumbnail through VideoFiles; mode 1 and default load the file
		// itself through ImageFiles. Each mode updates its own set of holder views.
		switch (this.mode) {
			case 0:
				MessageAdapter adapter1 = this.owner;
				MessageActivity activity1 = adapter1.activity;
				FileDatabase fileDatabase1 = new FileDatabase(activity1);

				String path1 = this.filePath;
				Object fe1 = fileDatabase1.getFile(activity1, path1);
				// Show the preview view and hide the surrounding views before the image load
				// starts.
				if (fe1 != null) {
					MessageViewHolder h1 = this.holder;
					h1.imageFlag.setVisibility(View.VISIBLE);
					h1.layoutReply.setVisibility(View.GONE);
					h1.progressLoading.setVisibility(View.GONE);
					h1.imagePin.setVisibility(View.GONE);

					VideoFiles.getVideoFile(adapter1.activity, path1);
					File file1 = VideoFiles.getVideoFile(adapter1.activity, path1);
					Bitmap bitmap1 = null;
					if (file1 != null) {
						// Kind 1 is MINI_KIND; null comes back when no frame can be decoded.
						bitmap1 = ThumbnailUtils.createVideoThumbnail(file1.getAbsolutePath(), 1);
					}

					// Forced to 200x200 regardless of aspect ratio; a null thumbnail passes
					// through unscaled.
					if (bitmap1 != null) {
						bitmap1 = Bitmap.createScaledBitmap(bitmap1, 200, 200, true);
					}
					RequestBuilder<Drawable> req1 = Glide.with(adapter1.activity)
							.load(bitmap1)
							.override(this.width, this.height)
							.centerCrop()
							.placeholder(R.drawable.image)
							.error(R.drawable.ic_broken_image);
					DiskCacheStrategy policy1 = DiskCacheStrategy.AUTOMATIC;
					// Requests are sized to width by height and use DiskCacheStrategy.AUTOMATIC.
					RequestBuilder<Drawable> dc1 = req1.diskCacheStrategy(policy1);

					ImageView grid1 = h1.imageFlag;
					dc1.into(grid1);
					return;
				} else {
					MessageActivity activity2 = adapter1.activity;
					// No stored entry: the file is fetched from url and the callback is given this
					// listener.
					MultiModeCallback cb1 = new MultiModeCallback(9, this);
					VideoFiles.downloadVideo(activity2, path1, this.url, cb1);
					return;
				}
			case 1:
				MessageAdapter adapter2 = this.owner;
				MessageActivity activity3 = adapter2.activity;
				FileDatabase fileDatabase2 = new FileDatabase(activity3);

				String path2 = this.filePath;
				Object fe2 = fileDatabase2.getFile(activity3, path2);
				if (fe2 != null) {
					MessageViewHolder h2 = this.holder;
					h2.imageLink.setVisibility(View.VISIBLE);
					h2.layoutMedia.setVisibility(View.GONE);
					h2.progressAux.setVisibility(View.GONE);
					h2.imageMute.setVisibility(View.GONE);
					h2.textSize.setVisibility(View.GONE);

					// Mode 1 loads the file directly instead of a generated thumbnail.
					File file2 = ImageFiles.getImageFile(adapter2.activity, path2);
					RequestBuilder<Drawable> req2 = Glide.with(adapter2.activity)
							.load(file2)
							.override(this.width, this.height)
							.centerCrop()
							.placeholder(R.drawable.image)
							.error(R.drawable.ic_broken_image);
					DiskCacheStrategy policy2 = DiskCacheStrategy.AUTOMATIC;
					RequestBuilder<Drawable> dc2 = req2.diskCacheStrategy(policy2);
					ImageView grid2 = h2.imageLink;
					dc2.into(grid2);
					return;
				} else {
					MessageActivity activity4 = adapter2.activity;
					MultiModeCallback cb2 = new MultiModeCallback(12, this);
					ImageFiles.downloadImage(activity4, path2, this.url, cb2);
					return;
				}
			case 2:
				MessageAdapter adapter3 = this.owner;
				MessageActivity activity5 = adapter3.activity;
				FileDatabase fileDatabase3 = new FileDatabase(activity5);

				String path3 = this.filePath;
				Object fe3 = fileDatabase3.getFile(activity5, path3);
				if (fe3 != null) {
					MessageViewHolder h3 = this.holder;
					h3.imageLock.setVisibility(View.VISIBLE);
					h3.layoutFooter.setVisibility(View.GONE);
					h3.progressSpinner.setVisibility(View.GONE);
					h3.imageStar.setVisibility(View.GONE);

					VideoFiles.getVideoFile(adapter3.activity, path3);
					File file3 = VideoFiles.getVideoFile(adapter3.activity, path3);
					Bitmap bitmap3 = null;
					if (file3 != null) {
						bitmap3 = ThumbnailUtils.createVideoThumbnail(file3.getAbsolutePath(), 1);
					}
					if (bitmap3 != null) {
						bitmap3 = Bitmap.createScaledBitmap(bitmap3, 200, 200, true);
					}
					RequestBuilder<Drawable> req3 = Glide.with(adapter3.activity)
							.load(bitmap3)
							.override(this.width, this.height)
							.centerCrop()
							.placeholder(R.drawable.image)
							.error(R.drawable.ic_broken_image);
					DiskCacheStrategy policy3 = DiskCacheStrategy.AUTOMATIC;
					RequestBuilder<Drawable> dc3 = req3.diskCacheStrategy(policy3);
					ImageView grid3 = h3.imageLock;
					dc3.into(grid3);
					return;
				} else {
					MessageActivity activity6 = adapter3.activity;
					MultiModeInsetsCallback cb3 = new MultiModeInsetsCallback(14, this);
					VideoFiles.downloadVideo(activity6, path3, this.url, cb3);
					return;
				}
			default:
				MessageAdapter adapter4 = this.owner;
				MessageActivity activity7 = adapter4.activity;
				FileDatabase fileDatabase4 = new FileDatabase(activity7);

				String path4 = this.filePath;
				Object fe4 = fileDatabase4.getFile(activity7, path4);
				if (fe4 != null) {
					MessageViewHolder h4 = this.holder;
					h4.imageAttach.setVisibility(View.VISIBLE);
					h4.layoutText.setVisibility(View.GONE);
					h4.progressExtra.setVisibility(View.GONE);
					h4.imagePlay.setVisibility(View.GONE);
					h4.textTime.setVisibility(View.GONE);

					File file4 = ImageFiles.getImageFile(adapter4.activity, path4);
					RequestBuilder<Drawable> req4 = Glide.with(adapter4.activity)
							.load(file4)
							.override(this.width, this.height)
							.centerCrop()
							.placeholder(R.drawable.image)
							.error(R.drawable.ic_broken_image);
					DiskCacheStrategy policy4 = DiskCacheStrategy.AUTOMATIC;
					RequestBuilder<Drawable> dc4 = req4.diskCacheStrategy(policy4);
					ImageView grid4 = h4.imageAttach;
					dc4.into(grid4);
					return;
				} else {
					MessageActivity activity8 = adapter4.activity;
					MultiModeInsetsCallback cb4 = new MultiModeInsetsCallback(17, this);
					ImageFiles.downloadImage(activity8, path4, this.url, cb4);
					return;
				}
		}
	}
}
