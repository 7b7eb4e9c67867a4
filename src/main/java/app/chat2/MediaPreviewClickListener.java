/*
 * Handles a tap on a media message preview by looking up filePath in a FileDatabase. If an entry
 * exists, it shows one image view in the MessageViewHolder, hides a few related views and loads
 * the media into that view with Glide. If there is no entry, it starts a download from url with a
 * callback that holds this listener. Modes 0 and 2 treat the file as video and show a thumbnail
 * frame, while mode 1 and the default treat it as an image. The branches differ only in which
 * holder views they touch and which callback they pass.
 */
package app.chat2;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.View;

import androidx.fragment.app.MultiModeInsetsCallback;

import app.chat3.FileDatabase;

import com.bumptech.glide.Glide;
import com.bumptech.glide.ImageFiles;
import com.bumptech.glide.VideoFiles;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.manager.MultiModeCallback;

import ir.belnerex.resal.MessageActivity;
import ir.belnerex.resal.R;

import java.io.File;

public final class MediaPreviewClickListener implements View.OnClickListener {
	public final MessageAdapter owner;
	public final String filePath;
	public final MessageViewHolder holder;
	/**
	 * width and height are passed to Glide's override, so the loaded image is resized to this
	 * pixel size before centerCrop fills the target view.
	 */
	public final int width;
	public final int height;
	public final String url;
	/**
	 * Selects the branch in onClick. Any value other than 0, 1 or 2 falls to the image branch that
	 * targets imageAttach.
	 */
	public final int mode;

	public MediaPreviewClickListener(MessageAdapter adapter, String filePath, MessageViewHolder holder, int width, int height,
                                     String url, int mode) {
		this.mode = mode;
		this.owner = adapter;
		this.filePath = filePath;
		this.holder = holder;
		this.width = width;
		this.height = height;
		this.url = url;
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
				// A non-null entry means the file is stored locally and can be shown now. A null
				// entry sends this branch to the download path instead.
				Object fileEntry1 = fileDatabase1.getFile(activity1, path1);
				if (fileEntry1 != null) {
					MessageViewHolder h1 = this.holder;
					h1.imageFlag.setVisibility(View.VISIBLE);
					h1.layoutReply.setVisibility(View.GONE);
					h1.progressLoading.setVisibility(View.GONE);
					h1.imagePin.setVisibility(View.GONE);

					VideoFiles.getVideoFile(adapter1.activity, path1);
					File file1 = VideoFiles.getVideoFile(adapter1.activity, path1);
					// bitmap1 stays null when no video file is found. As no fallback drawable is
					// set, a null model makes Glide show the error drawable.
					Bitmap bitmap1 = null;
					if (file1 != null) {
						// null comes back when no frame can be decoded.
						bitmap1 = ThumbnailUtils.createVideoThumbnail(file1.getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);
					}

					if (bitmap1 != null) {
						// The frame is scaled to exactly 200 by 200, so its aspect ratio changes
						// here. For example, a 320 by 240 frame becomes square before Glide
						// applies override and centerCrop.
						bitmap1 = Bitmap.createScaledBitmap(bitmap1, 200, 200, true);
					}
					// Requests are sized to width by height and use DiskCacheStrategy.AUTOMATIC.
					Glide.with(adapter1.activity)
							.load(bitmap1)
							.override(this.width, this.height)
							.centerCrop()
							.placeholder(R.drawable.image)
							.error(R.drawable.ic_broken_image)
							.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
							.into(h1.imageFlag);
					return;
				} else {
					// No views change before the download starts. This listener is handed over
					// inside a MultiModeCallback, so the completed download can reach back to it.
					VideoFiles.downloadVideo(adapter1.activity, path1, this.url, new MultiModeCallback(9, this));
					return;
				}
			case 1:
				MessageAdapter adapter2 = this.owner;
				MessageActivity activity3 = adapter2.activity;
				FileDatabase fileDatabase2 = new FileDatabase(activity3);

				String path2 = this.filePath;
				Object fileEntry2 = fileDatabase2.getFile(activity3, path2);
				if (fileEntry2 != null) {
					MessageViewHolder h2 = this.holder;
					// The views are switched before the Glide request, so imageLink shows the
					// placeholder drawable while the file is decoded.
					h2.imageLink.setVisibility(View.VISIBLE);
					h2.layoutMedia.setVisibility(View.GONE);
					h2.progressAux.setVisibility(View.GONE);
					h2.imageMute.setVisibility(View.GONE);
					h2.textSize.setVisibility(View.GONE);

					// Unlike the video branches, the image File itself is the Glide model, so
					// Glide decodes and caches it under the AUTOMATIC disk strategy.
					File file2 = ImageFiles.getImageFile(adapter2.activity, path2);
					Glide.with(adapter2.activity)
							.load(file2)
							.override(this.width, this.height)
							.centerCrop()
							.placeholder(R.drawable.image)
							.error(R.drawable.ic_broken_image)
							.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
							.into(h2.imageLink);
					return;
				} else {
					// This uses the same download pattern as mode 0, but through ImageFiles.
					ImageFiles.downloadImage(adapter2.activity, path2, this.url, new MultiModeCallback(12, this));
					return;
				}
			case 2:
				MessageAdapter adapter3 = this.owner;
				MessageActivity activity5 = adapter3.activity;
				FileDatabase fileDatabase3 = new FileDatabase(activity5);

				String path3 = this.filePath;
				Object fileEntry3 = fileDatabase3.getFile(activity5, path3);
				if (fileEntry3 != null) {
					MessageViewHolder h3 = this.holder;
					h3.imageLock.setVisibility(View.VISIBLE);
					h3.layoutFooter.setVisibility(View.GONE);
					h3.progressSpinner.setVisibility(View.GONE);
					h3.imageStar.setVisibility(View.GONE);

					VideoFiles.getVideoFile(adapter3.activity, path3);
					File file3 = VideoFiles.getVideoFile(adapter3.activity, path3);
					Bitmap bitmap3 = null;
					if (file3 != null) {
						bitmap3 = ThumbnailUtils.createVideoThumbnail(file3.getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);
					}
					if (bitmap3 != null) {
						bitmap3 = Bitmap.createScaledBitmap(bitmap3, 200, 200, true);
					}
					Glide.with(adapter3.activity)
							.load(bitmap3)
							.override(this.width, this.height)
							.centerCrop()
							.placeholder(R.drawable.image)
							.error(R.drawable.ic_broken_image)
							.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
							.into(h3.imageLock);
					return;
				} else {
					// Mode 2 passes a MultiModeInsetsCallback rather than a MultiModeCallback to
					// the video download.
					VideoFiles.downloadVideo(adapter3.activity, path3, this.url, new MultiModeInsetsCallback(14, this));
					return;
				}
			default:
				MessageAdapter adapter4 = this.owner;
				MessageActivity activity7 = adapter4.activity;
				FileDatabase fileDatabase4 = new FileDatabase(activity7);

				String path4 = this.filePath;
				Object fileEntry4 = fileDatabase4.getFile(activity7, path4);
				if (fileEntry4 != null) {
					MessageViewHolder h4 = this.holder;
					// The default branch also hides textTime, alongside its own layout, progress
					// and play views.
					h4.imageAttach.setVisibility(View.VISIBLE);
					h4.layoutText.setVisibility(View.GONE);
					h4.progressExtra.setVisibility(View.GONE);
					h4.imagePlay.setVisibility(View.GONE);
					h4.textTime.setVisibility(View.GONE);

					File file4 = ImageFiles.getImageFile(adapter4.activity, path4);
					Glide.with(adapter4.activity)
							.load(file4)
							.override(this.width, this.height)
							.centerCrop()
							.placeholder(R.drawable.image)
							.error(R.drawable.ic_broken_image)
							.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
							.into(h4.imageAttach);
					return;
				} else {
					ImageFiles.downloadImage(adapter4.activity, path4, this.url, new MultiModeInsetsCallback(17, this));
					return;
				}
		}
	}
}
